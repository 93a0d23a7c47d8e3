package com.example.testgridview.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

import com.example.testgridview.model.ProcessInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the free memory and the running processes for the cleaner.
 */
public class AppListLoader {

	/**
	 * Free memory in bytes, read before and after the processes are ended.
	 */
	public static long getAvailableMemory(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		manager.getMemoryInfo(info);
		// The same call is used for both readings, so the two values compare directly.
		return info.availMem;
	}

	/**
	 * The running app processes other than this app's own, as ProcessInfo; never null.
	 */
	public static List loadProcesses(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ProcessInfo> list = new ArrayList<ProcessInfo>();
		// The system may return null here. An empty list comes back then.
		List<RunningAppProcessInfo> running = manager.getRunningAppProcesses();
		if (running == null)
			return list;
		for (RunningAppProcessInfo process : running) {
			// Only the process named exactly as the package is left out. Other processes of this
			// app stay in the list.
			if (!context.getPackageName().equals(process.processName))
				list.add(new ProcessInfo(process.processName));
		}
		return list;
	}
}
