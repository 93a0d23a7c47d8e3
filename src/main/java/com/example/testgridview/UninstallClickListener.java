/*
 * Opens the system uninstall screen for the app selected in the current grid, then hides the
 * bottom bar.
 */
package com.example.testgridview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.example.testgridview.model.AppInfo;

final class UninstallClickListener implements View.OnClickListener {
	final MainActivity activity;

	UninstallClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onClick(View unused) {
		// With no entry selected (-1) there is no app to act on.
		if (activity.gridView != null && activity.gridView.getSelectedItemPosition() >= 0) {
			int currentPage = ((Integer) activity.gridView.getTag()).intValue();
			int selectedIndex = activity.gridView.getSelectedItemPosition();
			// Pages hold 15 apps each, so position 4 on page 2 maps to index 34 in displayedApps.
			int itemIndex = currentPage * 5 * 3 + selectedIndex;
			AppInfo app = activity.displayedApps.get(itemIndex);
			if (app.installed) {
				Uri packageUri = Uri.parse("package:" + app.packageName);
				Intent uninstallIntent = new Intent("android.intent.action.DELETE",
						packageUri);
				activity.startActivity(uninstallIntent);
			} else if (!app.packageName.equals("")) {
				Uri packageUri = Uri.parse("package:" + app.packageName);
				Intent uninstallIntent = new Intent("android.intent.action.DELETE",
						packageUri);
				activity.startActivity(uninstallIntent);
			}
			activity.hideBottomBar();
		}
	}
}
