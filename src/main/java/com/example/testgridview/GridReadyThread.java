/*
 * Polls every 10 ms on a background thread until the activity's fileWheel has laid out a first
 * child, then sends message 3 once and ends.
 */
package com.example.testgridview;

final class GridReadyThread extends Thread
{
	final FileManagerActivity activity;

	GridReadyThread(FileManagerActivity activity) {
		this.activity = activity;
	}

  @Override
  public final void run()
  {
    // Wait until the grid has laid out its first child
    while (true)
    {
      if (activity.fileWheel.getChildAt(0) != null)
      {
    	  activity.messageHandler.sendEmptyMessage(3);
        return;
      }
      try
      {
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
        // An interrupt is only printed and polling continues.
        e.printStackTrace();
      }
    }
  }
}
