package com.example.testgridview;

import com.example.testgridview.util.UsbScanner;

/**
 * Scans storageRoot with UsbScanner into imageItems and posts message 0 only when the image tab
 * is still open.
 */
final class DeviceLoadThread extends Thread {
	final FileManagerActivity activity;
	
	DeviceLoadThread(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UsbScanner scanner = new UsbScanner(
				activity.getApplicationContext());
		//　加载图片list
		activity.imageItems = scanner.scan(activity.storageRoot);
		if (activity.imageItems != null && activity.imageViewOpen) {
			activity.messageHandler.sendEmptyMessage(0);
		}
	}
}
