/*
 * Dialog button handler for MainActivity. It dismisses the dialog and then calls
 * MainActivity.markAppLaunchPending, ignoring which button index was pressed.
 */
package com.example.testgridview;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	ConfirmDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.markAppLaunchPending(activity);
	}

}
