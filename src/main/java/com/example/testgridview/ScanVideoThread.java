package com.example.testgridview;

import com.example.testgridview.util.VideoScanner;

/**
 * Scans the storage root for videos off the UI thread and stores the result in videoItems.
 */
final class ScanVideoThread extends Thread {
	final FileManagerActivity activity;

	ScanVideoThread(FileManagerActivity activity) {
		this.activity = activity;
	}

  @Override
  public final void run()
  {
    VideoScanner scanner = new VideoScanner(this.activity.getApplicationContext());
    this.activity.videoItems = scanner.scan(this.activity.storageRoot);
    // A null result leaves the view untouched; message 1 is sent only if the video view is open.
    if (this.activity.videoItems == null) {
    	return;
    }
    if (this.activity.videoViewOpen) {
      this.activity.messageHandler.sendEmptyMessage(1);
    }
  }
}
