/*
 * Acts on the grid's currently selected tile when the action view is clicked, then hides the
 * bottom bar. In mode 0, an installed app is removed from the store and from both lists, and the
 * grid is rebuilt on the same page. For an entry that is not installed, only its package name is
 * cleared, in memory and in prefs. In mode 2, isQuickCleanMode decides whether the app is removed
 * from or added to the store and installedApps.
 */
package com.example.testgridview;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.BitmapLoader;
import com.example.testgridview.wedgit.AppPageAdapter;

import kantv.yingyong.R;

final class ItemActionClickListener implements View.OnClickListener {
	final MainActivity activity;

	ItemActionClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no entry selected (-1) there is no app to act on.
		if (activity.gridView != null && activity.gridView.getSelectedItemPosition() >= 0) {
			Log.i("######laughing","必然进来了");
			// The grid's tag is its page number. With 15 tiles per page, page 1, index 2 is
			// displayedApps item 17.
			int pageNo = (Integer) activity.gridView.getTag();
			int index = activity.gridView.getSelectedItemPosition();
			// 每页15个应用
			AppInfo info = activity.displayedApps.get(pageNo * 5 * 3 + index);
			int i = (Integer)activity.wheelLayout.getTag();
			if (i == 0) {
				Log.i("######laughing","进来了第二个if");
				if (info.installed) {
					Log.i("######laughing","进来了第三个if");
					// Pages are removed before the lists shrink, and a new adapter is built below
					// from the updated list.
					activity.wheelLayout.removePages();
					activity.appStore.removeApp(info.packageName);
					activity.displayedApps.remove(info);
					activity.installedApps.remove(info);
					// The title is stored under its own title as key, and summaryText reads that
					// value straight back.
					activity.prefsEditor.putString(info.title, info.title);
					activity.prefsEditor.commit();
					activity.summaryText = activity.prefs.getString(info.title, "");
					Log.w("######laughing","info.typeName:"+activity.summaryText);
					// 计算页数
					int pageCount = (activity.computePageCount(activity.displayedApps.size()));
					// 计算停留页
					int pageLists[] = BitmapLoader.computePages(pageCount, pageNo + 1);
					// computePages gets the new page count and the current page counted from 1.
					// Its first result is bindAdapter's start page, its second is the row the
					// scroll thread waits for, and their sum is currentPage.
					activity.currentPage = pageLists[0] + pageLists[1];
					activity.gridAdapter = new AppPageAdapter(activity, activity.displayedApps, activity.recommendList, activity.focusListener, activity.itemSelectedListener, activity.itemClickListener, activity.keyListener);
					activity.hoverImage.setBackgroundResource(R.drawable.transparent);
					activity.wheelLayout.bindAdapter(activity.gridAdapter, pageLists[0],AliliveApplication.screenHeight, pageLists[1]);
					activity.updatePageIndicator(activity.currentPage);
					// Once that row has been created, the scroll thread selects the same in-page
					// index again.
					ScrollToItemThread scrollthread=new ScrollToItemThread(activity, pageLists[1], index);
					scrollthread.start();				
				} else {	
					Log.i("######laughing","进来了第二个if里的else");
					// The entry stays in displayedApps; only its package name is blanked.
					info.packageName = "";
					SharedPreferences.Editor prefsEditor = activity.prefs.edit();
					prefsEditor.putString(info.title, "");
					prefsEditor.commit();
				}
			} else if (i == 2) {			
				Log.i("######laughing","进来了else if");
				// When isQuickCleanMode is set the app is removed; otherwise it is added.
				if (activity.isQuickCleanMode) {
					Log.i("######laughing","进来了else if里的if");
					activity.appStore.removeApp(info.packageName);
					activity.installedApps.remove(info);
				} else {
					Log.i("######laughing","进来了else if里的else");
					activity.appStore.addApp(info);
					activity.installedApps.add(info);
				}
			} 

			// Runs in every mode, as long as a tile is selected.
			activity.hideBottomBar();
		}
	}
}
