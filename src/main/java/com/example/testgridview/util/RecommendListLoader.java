package com.example.testgridview.util;

import com.example.testgridview.MainActivity;
import com.example.testgridview.model.AppInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.util.ArrayList;

import kantv.yingyong.R;

/**
 * Reads the recommended apps from recommend.json at the server_url setting.
 */
public class RecommendListLoader {

	/**
	 * Each entry carries its package in extra, its label in remoteLabel, its icon address in url,
	 * its footer in remoteFooter and its APK address in downloadUrl; relative addresses are resolved
	 * against server_url. Returns null when the list cannot be read.
	 */
	public static ArrayList<AppInfo> loadList() {
		try {
			// Needs AliliveApplication to have run onCreate. Before that the call fails, and the
			// catch returns null.
			URL server = new URL(AliliveApplication.getInstance().getString(
					R.string.server_url));
			// Resolved as a URL, so a server_url without a trailing "/" loses its last segment
			// here.
			byte[] bytes = MainActivity.downloadBytes(new URL(server,
					"recommend.json").toString());
			if (bytes == null)
				return null;
			JSONArray apps = new JSONObject(new String(bytes, "UTF-8"))
					.getJSONArray("apps");
			ArrayList<AppInfo> list = new ArrayList<AppInfo>();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				// optString gives "" for a missing key, so an entry without icon or apk resolves
				// to server_url itself.
				appInfo.extra = app.optString("package");
				appInfo.remoteLabel = app.optString("label");
				appInfo.url = new URL(server, app.optString("icon")).toString();
				appInfo.remoteFooter = app.optString("footer");
				appInfo.downloadUrl = new URL(server, app.optString("apk")).toString();
				list.add(appInfo);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
