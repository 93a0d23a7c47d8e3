/*
 * Handles a click on an app tile in the paged grid, choosing an action by the mode number stored
 * as wheelLayout's tag. Mode 0 opens the app and mode 2 starts its launch intent directly. Modes 1
 * and 3 change the app lists, rebuild displayedApps in the order user apps, installed apps,
 * special items, and bind a new AppPageAdapter to wheelLayout. Both then switch back to mode 0.
 * After rebinding, a ScrollToItemThread waits for the target row view and selects the tile on the
 * UI thread.
 */
package com.example.testgridview;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;
import com.example.testgridview.wedgit.AppPageAdapter;

import kantv.yingyong.R;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final MainActivity activity;

	GridItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each grid page carries its page number as its tag. For example, page 2, position 4 maps
		// to displayedApps index 2 * 15 + 4 = 34.
		int pageNum = (Integer) parent.getTag();
		// 每页15个应用
		activity.apkInfo = activity.displayedApps.get(pageNum * 5 * 3 + position);
		// The mode tag decides the action; any value other than 0 to 3 does nothing.
		int tag = (Integer)activity.wheelLayout.getTag();
		switch (tag) {
			// 正常模式
			case 0:
				MainActivity.openApp(activity, activity.apkInfo);
				break;
			// Mode 1 adds the clicked app to the store and to installedApps, then restores normal
			// mode with the logo and a rebuilt list.
			case 1:
				activity.appStore.addApp(activity.apkInfo);
				activity.installedApps.add(activity.apkInfo); 
				activity.resetWheel();

				activity.wheelLayout.setTag(0);
				activity.logoText.setBackgroundResource(R.drawable.launcher_logo);
				activity.displayedApps.clear();
				activity.displayedApps.addAll(activity.userApps);
				activity.displayedApps.addAll(activity.installedApps);
				activity.displayedApps.addAll(activity.specialItems);

				// pageCount covers the new list and oldPageCount covers a list two items shorter.
				// computePages turns these into two values: the first is bindAdapter's start page,
				// the second is the row the scroll thread waits for, and their sum becomes
				// currentPage.
				int pageCount = activity.computePageCount(activity.displayedApps.size());
				int oldPageCount = activity.computePageCount(activity.displayedApps.size() - 2);
				int pageLists[] = BitmapLoader.computePages(pageCount, oldPageCount);
				activity.currentPage = pageLists[0] + pageLists[1];
				activity.gridAdapter = new AppPageAdapter(activity, activity.displayedApps, activity.recommendList, activity.focusListener, activity.itemSelectedListener, activity.itemClickListener, activity.keyListener);
				activity.wheelLayout.bindAdapter(activity.gridAdapter, pageLists[0],AliliveApplication.screenHeight, pageLists[1]);
				activity.hoverImage.setBackgroundResource(R.drawable.transparent);
				
				activity.updatePageIndicator(oldPageCount - 1);
				// The in-page index comes from MainActivity.lastIndexInPage for the list size
				// minus two; the scroll thread selects it once that row exists.
				position = MainActivity.lastIndexInPage(activity.displayedApps.size() - 2);
				ScrollToItemThread scrollthread=new ScrollToItemThread(activity, pageLists[1], position);
				scrollthread.start();
				break;
			// Any exception thrown while getting or starting the launch intent is caught, and
			// nothing else happens.
			case 2: {
				try {
					Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.apkInfo.packageName);
					activity.startActivity(intent);
				} catch (Exception e) {

				}
				break;
			}
			// Mode 3 gives the user slot at userAppIndex the clicked app's package name, saves the
			// pair title → package in prefs, and rebuilds the grid starting on page 0.
			case 3:
			{			
				activity.resetWheel();
				activity.wheelLayout.setTag(0);
				activity.logoText.setBackgroundResource(R.drawable.launcher_logo);
				activity.displayedApps.clear();
				AppInfo appInfo = activity.userApps.get(activity.userAppIndex);
				appInfo.packageName = activity.apkInfo.packageName;
				//存入到SharedPreferences文件内
				SharedPreferences.Editor prefsEditor = activity.prefs.edit();
				prefsEditor.putString(appInfo.title, appInfo.packageName);
				// commit writes synchronously, so the saved mapping is stored before the grid is
				// rebuilt.
				prefsEditor.commit();
				Log.v("RECOMMEND_PAGE",appInfo.title+"|"+appInfo.packageName);
				activity.displayedApps.addAll(activity.userApps);
				activity.displayedApps.addAll(activity.installedApps);
				activity.displayedApps.addAll(activity.specialItems);
				activity.currentPage = 0;
				activity.gridAdapter = new AppPageAdapter(activity, activity.displayedApps, activity.recommendList, activity.focusListener, activity.itemSelectedListener, activity.itemClickListener, activity.keyListener);
				activity.wheelLayout.bindAdapter(activity.gridAdapter, 0,AliliveApplication.screenHeight, 0);
				activity.hoverImage.setBackgroundResource(R.drawable.transparent);
				activity.updatePageIndicator(0);
				// Row 0 and userAppIndex are passed because user apps are added first in
				// displayedApps.
				ScrollToItemThread scrollToItemThread= new ScrollToItemThread(activity, 0, activity.userAppIndex);
				scrollToItemThread.start();
				break;
			}
			default:
				break;
		}
	}
}
