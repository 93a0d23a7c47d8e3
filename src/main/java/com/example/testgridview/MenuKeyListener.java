/*
 * Handles two keys on an app grid. Left on the first column opens the left panel. Menu opens the
 * menu dialog in a mode chosen by the current tab, and on tab 2 also by whether the selected app
 * is protected.
 */
package com.example.testgridview;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.example.testgridview.model.AppInfo;

final class MenuKeyListener implements View.OnKeyListener {
	final MainActivity activity;

	MenuKeyListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final boolean onKey(View theView, int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
			GridView gridView = (GridView) theView;
			// With 5 columns, positions 0, 5 and 10 are leftmost; elsewhere the key is left to the
			// grid to move the selection.
			if (gridView.getSelectedItemPosition() % 5 == 0) {
				MainActivity.showLeftPanel(activity);
				return true;
			}
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_MENU)) {
			int currentTab = ((Integer) activity.wheelLayout.getTag()).intValue();
			if (currentTab == 0) {
				activity.isQuickCleanMode = true;
				MainActivity.showMenuDialog(activity, true);
				return true;
			}
			if (currentTab == 2) {
				int currentPage = ((Integer) activity.gridView.getTag())
						.intValue();
				int selectedIndex = activity.gridView.getSelectedItemPosition();
				// No selected entry (-1, as in touch mode): there is no app to offer.
				if (selectedIndex < 0)
					return true;
				// Each page holds 5 x 3 = 15 apps, so position 3 on page 1 is app 18 in
				// displayedApps.
				int itemIndex = currentPage * 5 * 3 + selectedIndex;
				AppInfo app = activity.displayedApps
						.get(itemIndex);
				if (activity.appStore.isProtected(app.packageName))
					activity.isQuickCleanMode = true;
				else
					activity.isQuickCleanMode = false;
				MainActivity.showMenuDialog(activity, false);
			}
			// Menu is consumed on every tab, even where no dialog opens.
			return true;
		}
		return false;
	}
}
