/*
 * Worker thread that gives itself a Looper, runs AppScanner.loadApps for the activity with the
 * refresh flag, and then stays in Looper.loop handling messages posted to this thread.
 */
package com.example.testgridview;

import android.os.Looper;

import com.example.testgridview.util.AppScanner;

final class LooperTaskThread extends Thread {
	final MainActivity activity;
	private boolean refresh;

	public LooperTaskThread(MainActivity activity, boolean refresh) {
		this.activity=activity;
		this.refresh=refresh;
	}

	public final void run(){
		// Looper.prepare must run before anything on this thread creates a Handler; Looper.loop
		// does not return until the looper is quit.
		Looper.prepare();
		super.run();
		// 开始装载应用列表并处理
		AppScanner appScanner = new AppScanner(activity, refresh);
		appScanner.loadApps();
        Looper.loop();
	}
}
