/*
 * Scans activity.usbRoot with UsbScanner off the handler's thread and stores the list in
 * activity.imageItems; message 0 goes to messageHandler only when that list is non-null and the
 * image tab is still open.
 */
package com.example.testgridview;

import com.example.testgridview.util.UsbScanner;

final class DeviceFileLoadThread extends Thread {
	final FileManagerActivity activity;

	DeviceFileLoadThread(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UsbScanner scanner = new UsbScanner(
				activity.getApplicationContext());
		// 加载图片列表
		activity.imageItems = scanner.scan(activity.usbRoot);
		if (activity.imageItems != null && activity.imageViewOpen) {
			activity.messageHandler.sendEmptyMessage(0);
		}
	}
}
