/*
 * Dispatches three message codes for MainActivity on the handler's thread. Message 11 sets up
 * views and apps, reads every preference into appMap, and turns each recommendList entry into an
 * uninstalled AppInfo appended to userApps. Message 12 appends userApps, installedApps and
 * specialItems, in that order, to displayedApps without clearing it, then resets the wheel tag and
 * page indicator to 0. Message 13 logs a "download" analytics event and installs the APK.
 */
package com.example.testgridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.testgridview.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;

final class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 11 builds entries for remote apps, each taking the package chosen for its title when
		// one is stored, skipping any package already recorded in preferences.
		case 11:
			activity.initViews();
			activity.loadApps();
			activity.appMap = activity.prefs.getAll();
			Iterator<AppInfo> iterator = activity.recommendList.iterator();
            while (true) {
              if (iterator.hasNext()) {
                AppInfo recommended = iterator.next();
                // Per-entry values go through activity fields rather than locals, so after the
                // loop they still hold the last entry's data.
                activity.recommendPackage = recommended.extra;
                activity.recommendLabel = recommended.remoteLabel;
                activity.iconUrl = recommended.url;
                activity.recommendFooter = recommended.remoteFooter;
                try {
                	// A download failure is only logged, so the entry is still built, without an
                	// icon.
                	activity.imageBytes = MainActivity.downloadBytes(activity.iconUrl);
                	// Undecodable bytes give a null bitmap, which makes the scaling throw and land
                	// in the catch below.
                	activity.downloadedIcon = BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length);
                    // The icon is 106 px at a height of 720, scaled by screenHeight; at 1080 it
                    // becomes a 159 × 159 bitmap.
                    activity.iconBitmap = Bitmap.createScaledBitmap(activity.downloadedIcon,
                    		(int)(106 * activity.screenHeight/720.0F), (int)(106 * activity.screenHeight/720.0F),
                    		true);//创建并缩放
                } catch (Exception e) {
                e.printStackTrace();
                activity.iconBitmap = null;
                }
                activity.recommendApp = new AppInfo();
                activity.recommendApp.installed = false;
                // The label is both the shown name and the title, which marks the entry for download
                activity.recommendApp.name = activity.recommendApp.title = activity.recommendLabel;//应用名
                activity.recommendApp.packageName = activity.recommendPackage;//包名
                if (activity.appMap.containsKey(activity.recommendApp.title))
                  activity.recommendApp.packageName = (String) activity.appMap.get(activity.recommendApp.title);
                // appId keeps the recommended package even when packageName was replaced from
                // preferences.
                activity.recommendApp.appId = activity.recommendPackage;//应用 id
                activity.recommendApp.icon = activity.iconBitmap;//应用图标
                activity.recommendApp.footer = activity.recommendFooter;//备注
                activity.recommendApp.downloadUrl = recommended.downloadUrl;
                // The skip test uses the possibly replaced packageName, so a stored
                // title-to-package pair can suppress an entry under its new name.
                if (activity.appMap.containsKey(activity.recommendApp.packageName))
                  continue;
                activity.userApps.add(activity.recommendApp);
                continue;
              }
              break;
            }
			break;
		case 12:
            activity.displayedApps.addAll(activity.userApps);
            activity.displayedApps.addAll(activity.installedApps);
            activity.displayedApps.addAll(activity.specialItems);
            activity.wheelLayout.setTag(Integer.valueOf(0));
            activity.updatePageIndicator(0);//更新页指示点
			break;
		case 13:
			// apkInfo must be set before message 13 is sent, since its extra is read here before
			// the install runs.
			MobclickAgent.onEvent(activity, "download",activity.apkInfo.extra);
			MainActivity.installApk(activity);
			break;
		default:
			break;
		}
	}
}
