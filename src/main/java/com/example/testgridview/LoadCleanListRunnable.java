/*
 * Background task that scans activity.externalDir with the given CleanItemLoader, stores the
 * result in activity.junkFiles, and then sends message 0 to cleanHandler. The same message is sent
 * whether or not anything was found.
 */
package com.example.testgridview;

import com.example.testgridview.util.CleanItemLoader;

final class LoadCleanListRunnable implements Runnable {
	final CleanActivity activity;
	private final CleanItemLoader cleanItemLoader; 

	LoadCleanListRunnable(CleanActivity activity, CleanItemLoader cleanItemLoader) {
		this.activity = activity;
		this.cleanItemLoader = cleanItemLoader;
	}

	public final void run() {
		// junkFiles is set on this worker thread before the message is sent, so the handler sees
		// the result.
		this.activity.junkFiles = this.cleanItemLoader.scan(this.activity.externalDir);
		if ((this.activity.junkFiles == null) || (this.activity.junkFiles.size() == 0))
			this.activity.cleanHandler.sendEmptyMessage(0);
		else
			this.activity.cleanHandler.sendEmptyMessage(0);
	}
}
