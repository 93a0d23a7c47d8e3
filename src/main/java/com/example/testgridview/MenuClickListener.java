/*
 * Handles clicks on the left menu. It first hides the left panel, then opens settings, the clean
 * screen or the file manager depending on which icon was clicked. Any other view reloads the app
 * list.
 */
package com.example.testgridview;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

// 用于处理菜单点击事件
final class MenuClickListener implements View.OnClickListener {
	final MainActivity activity;

	MenuClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideLeftPanel();
		if (v == activity.leftSetIcon) {
			try {
				// If this launch fails with an exception, a second settings package is tried; a
				// toast appears if that also fails.
				Intent intent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.android.settings");
				activity.startActivity(intent);
			} catch (Exception e) {
				try {
					Intent intent = activity.getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.pptv.setting");
					activity.startActivity(intent);
				} catch (Exception e1) {
					Toast.makeText(activity, "亲,找不到系统设置哟", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == activity.leftCleanIcon) {
			Intent intent = new Intent(activity, CleanActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.leftFileManagerIcon) {
			// 跳转到文件管理器
			Intent intent = new Intent(activity, FileManagerActivity.class);
			activity.startActivity(intent);
		} else {
			// 刷新应用程序
			LooperTaskThread thread = new LooperTaskThread(activity, false);
			// The refresh flag is false here; the apps are loaded on the thread's own looper.
			thread.start();
		}
	}
}
