package com.example.testgridview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.example.testgridview.model.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

final class MainMessageHandler extends Handler {
	final MainActivity activity;

	MainMessageHandler(MainActivity paramMainActivity){
		activity = paramMainActivity;
	}
	
	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		// Message 11 builds entries for remote apps, each taking the package chosen for its title when
		// one is stored, skipping any package already recorded in preferences.
		case 11:
			activity.initViews();
			activity.loadApps();
			activity.appMap = activity.prefs.getAll();
			Iterator<AppInfo> iterator = ((List<AppInfo>) activity.pageItems).iterator();
            while (true) {
              if (iterator.hasNext()) {
                AppInfo localAppInfo1 = iterator.next();
                new AppInfo();
                activity.extraText = localAppInfo1.extra;
                activity.labelText = localAppInfo1.remoteLabel;
                activity.hintText = localAppInfo1.url;
                activity.footerText = localAppInfo1.remoteFooter;
                try {
                	// A download failure is only logged, so the entry is still built, without an
                	// icon.
                	activity.imageBytes = MainActivity.downloadBytes(activity.hintText);
                	activity.backgroundBitmap = BitmapFactory.decodeByteArray(activity.imageBytes, 0, activity.imageBytes.length);
                    // Icon side is 106 pixels at 720 high; on 1080 high this gives 159.
                    activity.iconBitmap = Bitmap.createScaledBitmap(activity.backgroundBitmap,
                    		(int)(106 * activity.screenHeight/720.0F), (int)(106 * activity.screenHeight/720.0F),
                    		true);//创建并缩放
                } catch (Exception localException) {
                localException.printStackTrace();
                activity.iconBitmap = null;
                }
                activity.pendingApp = new AppInfo();
                activity.pendingApp.installed = false;
                // The label is both the shown name and the title, which marks the entry for download
                activity.pendingApp.name = activity.pendingApp.title = activity.labelText;//应用名
                activity.pendingApp.packageName = activity.extraText;//包名
                if (activity.appMap.containsKey(activity.pendingApp.title))
                  activity.pendingApp.packageName = (String) activity.appMap.get(activity.pendingApp.title);
                activity.pendingApp.appId = activity.extraText;//应用 id
                activity.pendingApp.icon = activity.iconBitmap;//应用图标
                activity.pendingApp.footer = activity.footerText;//备注
                activity.pendingApp.downloadUrl = localAppInfo1.downloadUrl;
                // Packages present in appMap are skipped so they are not listed twice.
                if (activity.appMap.containsKey(activity.pendingApp.packageName))
                  continue;
                activity.userApps.add(activity.pendingApp);
                continue;
              }
              break;
            }
			break;
		case 12:
            // Order of the wheel list is user apps, then installed apps, then special items.
            activity.displayedApps.addAll(activity.userApps);
            activity.displayedApps.addAll(activity.installedApps);
            activity.displayedApps.addAll(activity.specialItems);
            activity.wheelLayout.setTag(Integer.valueOf(0));
            activity.updatePageIndicator(0);//更新页指示点
			break;
		case 13:
			MobclickAgent.onEvent(activity, "download",activity.apkInfo.extra);
			MainActivity.installApk(activity);
			break;
		default:
			break;
		}
	}
}
