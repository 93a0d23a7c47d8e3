/*
 * Click handler that finishes the dialog activity it was built with, so clicking its view closes
 * the dialog.
 */
package com.example.testgridview;

import android.view.View;

final class CloseDialogListener implements View.OnClickListener {
	final MyDialogActivity activity;

	CloseDialogListener(MyDialogActivity myDialogActivity) {
		activity = myDialogActivity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
