/*
 * Restores the app wheel to its default: resets appStore, drops installed apps, and rebuilds
 * displayedApps from user apps and special items. It then reattaches the adapter, returns to page
 * 0, clears every preference, refreshes the grid and hides the bottom bar.
 */
package com.example.testgridview;

import android.view.View;

import kantv.yingyong.R;

final class ResetClickListener implements View.OnClickListener {
	final MainActivity activity;

	ResetClickListener(MainActivity paramMainActivity){
		activity = paramMainActivity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.resetWheel();
        activity.appStore.reset();
        activity.displayedApps.removeAll(activity.installedApps);
        activity.installedApps.clear();
        activity.resetWheel();
        activity.wheelLayout.setTag(Integer.valueOf(0));
        activity.logoText.setBackgroundResource(R.drawable.launcher_logo);
        activity.displayedApps.clear();
        activity.displayedApps.addAll(activity.userApps);
        activity.displayedApps.addAll(activity.installedApps);
        activity.displayedApps.addAll(activity.specialItems);
        activity.wheelLayout.setAdapter(activity.gridAdapter);
        activity.updatePageIndicator(0);
        // Clearing preferences also removes the title-to-package and skip entries that message 11
        // reads.
        activity.prefsEditor.clear().commit();
        activity.gridAdapter.notifyDataSetChanged();
        activity.hideBottomBar();
	}
}
