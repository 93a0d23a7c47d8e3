/*
 * Scans activity.usbRoot with CleanItemLoader on its own thread and stores the result in
 * activity.apkItems; message 2 is sent only when that list is non-null and the APK tab is still
 * open, and MessageHandler case 2 then fills the grid from it.
 */
package com.example.testgridview;

import com.example.testgridview.util.CleanItemLoader;

final class DirectoryFileLoadThread extends Thread {
	final FileManagerActivity activity;
	
	DirectoryFileLoadThread(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CleanItemLoader scanner = new CleanItemLoader(
				activity.getApplicationContext());
		// 加载Apk list
		activity.apkItems = scanner.scan(activity.usbRoot);

		if (activity.apkItems != null && activity.apkViewOpen) {
		activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
