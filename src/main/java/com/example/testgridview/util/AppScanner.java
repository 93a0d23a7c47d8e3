package com.example.testgridview.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.example.testgridview.MainActivity;
import com.example.testgridview.model.AppInfo;
import com.example.testgridview.wedgit.UpdateDialog;
import com.example.testgridview.wedgit.UpdateProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import kantv.yingyong.R;

/**
 * Update check: asks the update server which installed apps have a newer versionCode than the
 * PackageManager gives, offers the first in an UpdateDialog, and on yes downloads it under an
 * UpdateProgressDialog and hands the APK to the installer. It runs on LooperTaskThread, whose
 * Looper then carries the download and is quit once nothing is left to do; the dialogs live on
 * the UI thread.
 */
public class AppScanner implements View.OnClickListener, DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	// Kept in its own preferences: MainActivity reads every entry of "yingyong" as a slot.
	private static final String NO_PROMPT = "noPrompt";
	final MainActivity activity;
	// true for the automatic check on resume, which alone offers "no prompt"
	final boolean refresh;
	final SharedPreferences prefs;
	Looper looper;
	Handler handler;
	AppInfo update;
	UpdateDialog updateDialog;
	UpdateProgressDialog progressDialog;
	volatile boolean cancelled = false;

	public AppScanner(MainActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
		this.prefs = activity.getSharedPreferences("update", 0);
	}

	/**
	 * Reads update.json ({"apps":[{"package","versionCode","apk"}]}, apk relative to server_url)
	 * and hands the list to the UI thread. The automatic check stays silent
	 * after "no prompt".
	 */
	public void loadApps() {
		// Must run on a thread with a Looper. The no-argument Handler binds to it, and every path
		// below ends by quitting it.
		looper = Looper.myLooper();
		handler = new Handler();
		// The manual check, with refresh false, ignores the no-prompt flag.
		if (refresh && prefs.getBoolean(NO_PROMPT, false)) {
			looper.quit();
			return;
		}
		try {
			// server_url must end with "/", since "update.json" is appended to it as plain text.
			String serverUrl = activity.getString(R.string.server_url);
			// downloadBytes gives null for any answer but 200, which ends here too
			JSONArray apps = new JSONObject(new String(MainActivity.downloadBytes(serverUrl
					+ "update.json"), "UTF-8")).getJSONArray("apps");
			final List<AppInfo> updates = new ArrayList<AppInfo>();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				appInfo.packageName = app.getString("package");
				// A missing or non-numeric versionCode throws and drops the whole list.
				appInfo.versionCode = app.getInt("versionCode") + "";
				// Resolved as a URL against server_url. An absolute apk address is kept as it is.
				appInfo.downloadUrl = new URL(new URL(serverUrl), app.getString("apk")).toString();
				updates.add(appInfo);
			}
			// The dialog is built on the UI thread. This Looper stays alive for a possible
			// download.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					offerUpdate(updates);
				}
			});
		} catch (Exception e) {
			// Any failure, such as no answer or bad JSON, ends the check and quits the Looper.
			e.printStackTrace();
			looper.quit();
		}
	}

	/**
	 * Offers the first listed app whose versionCode is above the installed one. Runs on the UI
	 * thread.
	 */
	void offerUpdate(List<AppInfo> updates) {
		for (AppInfo appInfo : updates) {
			try {
				// Equal versionCodes are not offered. Only a strictly higher one is.
				if (activity.getPackageManager().getPackageInfo(appInfo.packageName, 0).versionCode
						< Integer.parseInt(appInfo.versionCode)) {
					update = appInfo;
					updateDialog = new UpdateDialog(activity, refresh);
					updateDialog.setYesListener(this);
					updateDialog.setCancelListener(this);
					updateDialog.setNoPromptListener(this);
					updateDialog.setOnCancelListener(this);
					updateDialog.show();
					// At most one update is offered per check, and the rest of the list is
					// ignored.
					return;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// not installed: nothing to update
			}
		}
		// With no candidate, the Looper is quit so its thread can end.
		looper.quit();
	}

	/**
	 * The UpdateDialog's buttons: yes starts the download on this scanner's Looper, cancel and no
	 * prompt close the dialog, no prompt also silencing later automatic checks.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_update_text_yes) {
			// dismiss, not cancel, so onCancel does not quit the Looper the download needs.
			updateDialog.dismiss();
			progressDialog = new UpdateProgressDialog(activity);
			progressDialog.setPositiveListener(this);
			progressDialog.show();
			// Posted to the scanner's own thread, which keeps the network off the UI thread.
			handler.post(new Runnable() {
				public void run() {
					download();
				}
			});
		} else {
			if (v.getId() == R.id.dialog_update_text_noprompt)
				prefs.edit().putBoolean(NO_PROMPT, true).commit();
			// cancel, not dismiss, so onCancel quits the Looper.
			updateDialog.cancel();
		}
	}

	/**
	 * The progress dialog's positive button stops the download; its other button only hides the
	 * dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Read by the download loop on the scanner's thread. Being volatile makes the change
		// visible there.
		cancelled = true;
		dialog.dismiss();
	}

	/** The UpdateDialog closed without yes: nothing is left for the Looper. */
	@Override
	public void onCancel(DialogInterface dialog) {
		looper.quit();
	}

	/**
	 * Saves the APK where UpdateDownloadTask saves its downloads, with the progress following the
	 * bytes read, then opens the installer on it as MainActivity.installApk does.
	 */
	void download() {
		try {
			URL url = new URL(update.downloadUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			int count = connection.getContentLength();
			InputStream inputStream = connection.getInputStream();
			File dir = new File(activity.getFilesDir(), "qipotv");
			if (!dir.exists()) {
				dir.mkdir();
				MainActivity.makeExecutable(dir.getAbsolutePath());
			}
			// Named after the last segment of the URL path, so a same-named APK overwrites the
			// earlier file.
			final File apkFile = new File(dir, new File(url.getPath()).getName());
			FileOutputStream outputStream = new FileOutputStream(apkFile);
			MainActivity.makeExecutable(apkFile.getAbsolutePath());
			byte[] buffer = new byte[1024];
			int total = 0;
			int read;
			// A cancel takes effect between 1024-byte reads. The partial file stays on disk.
			while (!cancelled && (read = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, read);
				total += read;
				// 100L keeps the product in long. 31457280 of 62914560 bytes gives 50, while in
				// int, 3145728000 would overflow.
				progressDialog.setProgress((int) (total * 100L / count));
			}
			outputStream.close();
			inputStream.close();
			// A cancelled download opens no installer.
			if (!cancelled) {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.dismiss();
						Intent intent = new Intent("android.intent.action.VIEW");
						intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
								"application/vnd.android.package-archive");
						activity.startActivity(intent);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The progress dialog is also closed on failure. The Looper is quit below either way.
			progressDialog.dismiss();
		}
		// Every path ends here, so the thread running this Looper can finish.
		looper.quit();
	}
}
