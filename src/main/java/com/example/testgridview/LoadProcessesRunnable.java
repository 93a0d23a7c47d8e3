/*
 * Records the free memory and the list of running processes on the clean activity, then sends
 * message 3 to cleanHandler. The message is sent whether the process list is empty or not.
 */
package com.example.testgridview;

import com.example.testgridview.util.AppListLoader;

//开始执行加载程序
final class LoadProcessesRunnable implements Runnable {
	final CleanActivity activity;

	LoadProcessesRunnable(CleanActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Available memory is read first, before the process list is loaded.
		this.activity.memoryBefore = AppListLoader.getAvailableMemory(this.activity.getApplicationContext());
		this.activity.runningProcesses = AppListLoader.loadProcesses(this.activity.getApplicationContext());
		if ((this.activity.runningProcesses == null) || (this.activity.runningProcesses.size() == 0))
			this.activity.cleanHandler.sendEmptyMessage(3);
		else
			this.activity.cleanHandler.sendEmptyMessage(3);
		return;
	}
}
