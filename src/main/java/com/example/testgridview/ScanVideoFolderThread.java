package com.example.testgridview;

import com.example.testgridview.util.VideoScanner;

/**
 * Same video scan as the storage variant, but over the USB root, shared through the same
 * videoItems field.
 */
final class ScanVideoFolderThread extends Thread { 
	final FileManagerActivity activity;

	ScanVideoFolderThread(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run(){
    VideoScanner scanner = new VideoScanner(this.activity.getApplicationContext());
    this.activity.videoItems = scanner.scan(this.activity.usbRoot);
    // No message is posted for a null result, so the progress bar is not cleared from here.
    if (this.activity.videoItems == null) return; 
    if (this.activity.videoViewOpen) {
    	this.activity.messageHandler.sendEmptyMessage(1);
    }
  }
}
