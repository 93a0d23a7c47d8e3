/*
 * Click handler that finishes the dialog activity and then opens FileManagerActivity through the
 * application context.
 */
package com.example.testgridview;

import android.content.Intent;
import android.view.View;

// 跳转到文件管理器
final class GoFileManagerListener implements View.OnClickListener {
	final MyDialogActivity activity;

	GoFileManagerListener(MyDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The next screen is started from the application context rather than from this finishing
		// activity.
		activity.finish();
		Intent intent = new Intent(activity.getApplicationContext(), FileManagerActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  // 一定要加上，否则不能跳转
		activity.getApplicationContext().startActivity(intent);
	}
}
