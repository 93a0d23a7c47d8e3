package com.example.testgridview;

/**
 * Polls every 10 ms until the USB view has a first child, then posts message 6.
 */
final class ListReadyThread extends Thread
{
	final FileManagerActivity activity;

	ListReadyThread(FileManagerActivity activity) {
		this.activity = activity;
	}

  @Override
  public final void run()
  {
    // Wait until the USB view has laid out its first child
    while (true)
    {
      if (activity.usbView.getChildAt(0) != null)
      {
        activity.messageHandler.sendEmptyMessage(6);
        return;
      }
      try
      {
        // An interrupt stops the polling.
        Thread.sleep(10L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
        return;
      }
    }
  }
}
