/*
 * Drives the cleaning as a chain of messages on the activity's cleanHandler. Messages 0 and 3 each
 * mark one finished scan and schedule check 8, which starts message 4 once both scans are in. Then
 * 4 kills the listed processes, 5 shows the freed memory, 1 deletes the junk files, 2 shows how
 * many were deleted and 6 marks the work as done; 7 closes the activity. Each step reads and
 * writes the activity's shared fields.
 */
package com.example.testgridview;

import android.os.Handler;
import android.os.Message;

import com.example.testgridview.model.FileItem;
import com.example.testgridview.model.ProcessInfo;
import com.example.testgridview.util.AppListLoader;

import java.io.File;
import java.util.Iterator;

import kantv.yingyong.R;

final class CleanHandler extends Handler {
	final CleanActivity activity;

	CleanHandler(CleanActivity cleanActivity) {
		this.activity = cleanActivity;
	}

	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 扫描sdcard
			// 扫描完成，检查服务是否停止，同时停止大图标旋转
			activity.scanDoneCount++;
			// A missing or empty list leaves the second row's icon and text unchanged.
			if (activity.junkFiles != null && activity.junkFiles.size() != 0) {// 完成扫描sdcard
				activity.iconView2.setBackgroundResource(R.drawable.clean_icon);
				activity.searchText2.setText(activity.getString(R.string.dd));
			}
			// One check is pending at a time, so the cleaning starts once.
			activity.cleanHandler.removeMessages(8);
			activity.cleanHandler.sendEmptyMessageDelayed(8, 2000);
			break;

		case 1:// sdcard扫描完成，清理apk
			if (activity.junkFiles == null || activity.junkFiles.size() == 0) {
				// With nothing to delete, the report follows after a shorter 1 s delay.
				activity.cleanHandler.sendEmptyMessageDelayed(2, 1000);
				break;
			}
			for (Iterator iterator = activity.junkFiles.iterator(); iterator.hasNext();) {
				FileItem file = (FileItem) iterator.next();
				// A file that cannot be deleted leaves the list, so message 2 counts only the
				// deleted ones.
				if (!new File(file.getPath()).delete())
					iterator.remove();
			}
			activity.cleanHandler.sendEmptyMessageDelayed(2, 2000);
			break;

		case 2:// 清理apk完成
			activity.iconView2.setBackgroundResource(R.drawable.ok_icon);
			activity.cleanDoneCount++;
			if (activity.junkFiles == null || activity.junkFiles.size() == 0)
				activity.searchText2.setText(activity.getString(R.string.tosi));
			else
				activity.searchText2.setText(activity.getString(R.string.clean)
						+ activity.junkFiles.size()
						+ activity.getString(R.string.apk));
			activity.cleanHandler.sendEmptyMessage(6);
			break;

		case 3:// 扫描完成
			activity.scanDoneCount++;
			activity.iconView1.setBackgroundResource(R.drawable.clean_icon);
			activity.searchText1.setText(activity.getString(R.string.dd));
			// One check is pending at a time, so the cleaning starts once.
			activity.cleanHandler.removeMessages(8);
			activity.cleanHandler.sendEmptyMessageDelayed(8, 2000);
			break;

		case 4:// 清理进程
			// killBackgroundProcesses is called for each listed name, and the available-memory
			// reading is taken only after all of those calls.
			for (Iterator iterator = activity.runningProcesses.iterator(); iterator
					.hasNext();) {
				ProcessInfo pro = (ProcessInfo) iterator.next();
				activity.activityManager.killBackgroundProcesses(pro
						.getProcessName());
			}
			activity.memoryAfter = AppListLoader
					.getAvailableMemory(activity.getApplicationContext());
			activity.cleanHandler.sendEmptyMessageDelayed(5, 1000);
			break;

		case 5:// 进程清理完成
			activity.iconView1.setBackgroundResource(R.drawable.ok_icon);
			// Each reading is cut to whole MB before subtracting. With 900 MB available after and
			// 850 MB before, the text shows 50MB; a drop in available memory shows 0MB rather than
			// a negative number.
			int freedMemory = (int) (activity.memoryAfter / 1024 / 1024)
					- (int) (activity.memoryBefore / 1024 / 1024);
			if (freedMemory > 0)
				activity.searchText1.setText(activity
						.getString(R.string.sfnc) + freedMemory + "MB");
			else
				activity.searchText1.setText(activity.getString(R.string.sfnc)
						+ "0MB");
			// Process cleaning comes first, and junk-file deletion runs only after it.
			activity.cleanHandler.sendEmptyMessage(1);
			break;

		case 6:
			activity.active = false;
			activity.cleaningView.setBackgroundResource(R.drawable.clean_ok);
			break;

		case 7:
			activity.finish();
			break;

		case 8:
			// Both 0 and 3 schedule this check. While scanDoneCount is 1 it does nothing, and the
			// check scheduled by the later scan starts the cleaning.
			if (activity.scanDoneCount == 2) {
				activity.cleaningView.setBackgroundResource(R.drawable.cleaning);
				activity.cleanHandler.sendEmptyMessage(4);
			}
			break;
		}
	}
}
