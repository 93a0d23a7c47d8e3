/*
 * Keeps MainActivity in step with system broadcasts. A connectivity change swaps the network icon,
 * an install builds an AppInfo and appends it, and a removal drops the app. packageNames and
 * allApps are kept parallel, so an index found in one is used in the other. Visible changes are
 * followed by resetWheel, notifyDataSetChanged and updatePageIndicator(0).
 */
package com.example.testgridview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;

import com.example.testgridview.model.AppInfo;
import com.example.testgridview.util.BitmapLoader;

final class PackageChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	PackageChangeReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 网络变化广播
			// getNetworkState returns an index into networkIcons, so the two must agree in range.
			int i = BitmapLoader.getNetworkState(context);
			activity.networkStateIcon.setImageResource(activity.networkIcons[i]);
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			String app = intent.getDataString();
			PackageManager manager = activity.getPackageManager();
			int i;

			try {
				// 去掉 "package:" 前缀
				app = app.substring(8, app.length());
				AppInfo newApp = new AppInfo();
				PackageInfo packageInfo;
				// getApplicationInfo throws NameNotFoundException if the package cannot be found;
				// the outer catch then skips the whole addition.
				ApplicationInfo appInfo = manager.getApplicationInfo(app, 0);
				newApp.name = appInfo.loadLabel(manager).toString();
				newApp.packageName = app;
				newApp.icon = BitmapLoader.toBitmap(appInfo.loadIcon(manager));
				try {
					// A failure here only blanks the version fields; the app is still added.
					packageInfo = manager.getPackageInfo(newApp.packageName,0);
					newApp.versionCode = String.valueOf(packageInfo.versionCode);
					newApp.versionName = packageInfo.versionName;

				} catch (NameNotFoundException e) {
					newApp.versionCode = "";
					newApp.versionName = "";
					e.printStackTrace();
				}	
				//新安装了软件,包名列表中需加入该软件的包名，总列表中要加入该软件
				activity.packageNames.add(newApp.packageName);
				activity.allApps.add(newApp);

				// Both full lists are updated before the mode check, so they change in every mode.
				i = (Integer)activity.wheelLayout.getTag();
				//只在模式1和模式2下显示新安装的软件
				if (i != 2 && i != 1) {
					return;
				}
				activity.displayedApps.add(newApp);			
				activity.resetWheel();
				activity.gridAdapter.notifyDataSetChanged();
				activity.updatePageIndicator(0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			String packageName = intent.getDataString();
			// Strips the 8-character "package:" prefix, so "package:a.b" becomes "a.b".
			packageName = packageName.substring(8, packageName.length());
			// An unknown package gives -1, and then nothing is changed.
			int i = activity.packageNames.indexOf(packageName);
			if (i >= 0) {
				// The index from packageNames picks the matching AppInfo. Removal by object then
				// lets each list drop its own entry.
				AppInfo appInfo = activity.allApps.get(i);
				activity.allApps.remove(appInfo);
				activity.packageNames.remove(packageName);
				// Only apps held in installedApps are also removed from the store.
				if ((activity.installedApps).contains(appInfo)) {
					activity.installedApps.remove(appInfo);
					activity.appStore.removeApp(packageName);
				}
				activity.resetWheel();	
				activity.displayedApps.remove(appInfo);
				activity.gridAdapter.notifyDataSetChanged();
				activity.updatePageIndicator(0);
			}
		}
	}
}
