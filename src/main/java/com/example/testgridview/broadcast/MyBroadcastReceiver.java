package com.example.testgridview.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.example.testgridview.MyDialogActivity;

/**
 * Declared in the manifest for media mounted and unmounted, it records the drives in the private
 * preferences "USBPath" ("number", then "path1".."pathN", each the intent's data string such as
 * file:///mnt/usb/sda1) and announces them as kantv.filemanager.action.yes or .no. Registered by
 * FileManagerActivity with its Handler, it turns those two into messages 100 and 101.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
	private Handler handler;

	/**
	 * The manifest instance has no Handler, so it must receive only the media actions. The two
	 * kantv actions call the Handler.
	 */
	public MyBroadcastReceiver() {
	}

	public MyBroadcastReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("kantv.filemanager.action.yes".equals(action)) {
			handler.sendEmptyMessage(100);
		} else if ("kantv.filemanager.action.no".equals(action)) {
			handler.sendEmptyMessage(101);
		} else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
			SharedPreferences prefs = context.getSharedPreferences("USBPath", 0);
			// A drive already recorded, for example after a restart, keeps its one record.
			if (findRecord(prefs, intent.getDataString()) == 0) {
				// Records are numbered from 1 and "number" is the highest used. With number at 2,
				// the new drive goes to path3.
				int number = prefs.getInt("number", 0) + 1;
				prefs.edit().putInt("number", number)
						.putString("path" + number, intent.getDataString()).commit();
			}
			// This is announced whether or not the drive was new.
			context.sendBroadcast(new Intent("kantv.filemanager.action.yes"));
			Intent dialog = new Intent(context, MyDialogActivity.class);
			dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
		} else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
			SharedPreferences prefs = context.getSharedPreferences("USBPath", 0);
			// "number" stays as it is; loadUsbPaths skips the gap.
			prefs.edit().remove("path" + findRecord(prefs, intent.getDataString())).commit();
			context.sendBroadcast(new Intent("kantv.filemanager.action.no"));
		}
	}

	/**
	 * The N of the "pathN" that holds the drive, or 0 when it is not recorded.
	 */
	private static int findRecord(SharedPreferences prefs, String data) {
		// Returns the first match. Removed records read as null and never match.
		int number = prefs.getInt("number", 0);
		for (int i = 1; i <= number; i++) {
			if (data.equals(prefs.getString("path" + i, null))) {
				return i;
			}
		}
		return 0;
	}
}
