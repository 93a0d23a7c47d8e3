package com.example.testgridview;

import com.example.testgridview.util.CleanItemLoader;

/**
 * Scans storageRoot with CleanItemLoader into apkItems and posts message 2 only if the APK
 * tab is still open.
 */
final class DirectoryLoadThread extends Thread {
	final FileManagerActivity activity;
	
	DirectoryLoadThread(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		CleanItemLoader scanner = new CleanItemLoader(
				activity.getApplicationContext());
		// 加载Apk list
		activity.apkItems = scanner.scan(activity.storageRoot);
		// A null result or a closed tab sends nothing, leaving the progress bar as it is.
		if (activity.apkItems != null && activity.apkViewOpen) {
			activity.messageHandler.sendEmptyMessage(2);
		}
	}
}
