/*
 * Downloads the file at activity.apkInfo.downloadUrl into a qipotv folder under the app's files
 * directory, naming it from apkInfo.name. After each read it updates downloadProgress and the
 * progress bar. Reaching the end of the stream sends message 13 to messageHandler, while
 * appLaunchPending stops the copy early. The progress dialog is dismissed after success or after a
 * caught I/O error.
 */
package com.example.testgridview;

import android.text.Html;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class UpdateDownloadTask implements Runnable {
	final MainActivity activity;

	UpdateDownloadTask(MainActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		try {
			String filePath = activity.getFilesDir().toString() + "/";
			activity.apkDirPath = filePath + "qipotv";
			Log.w("######laughing", "path:" + activity.apkInfo.downloadUrl);
			// Html.fromHtml decodes HTML entities in the stored URL, such as &amp; back to &,
			// before the URL is parsed.
			URL url = new URL(Html.fromHtml(activity.apkInfo.downloadUrl).toString());
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			int count = connection.getContentLength();
			InputStream inputStream = connection.getInputStream();
			File file = new File(activity.apkDirPath);
			if (!file.exists()) {
				file.mkdir();
				MainActivity.makeExecutable(file.getAbsolutePath());
			}
			// 文件保存路径
			File outfile = new File(activity.apkDirPath, activity.apkInfo.name.trim());
			// isInside compares canonical paths, so a name like ../x that resolves outside
			// apkDirPath is rejected before any file is created.
			if (!isInside(file, outfile)) {
				inputStream.close();
				throw new IOException("Invalid file name: " + activity.apkInfo.name);
			}
			outfile.createNewFile();
			MainActivity.makeExecutable(outfile.getAbsolutePath());
			FileOutputStream outputStream = new FileOutputStream(outfile);
			int total = 0;
			byte[] buffer = new byte[1024];
			while (true) {
				int read = inputStream.read(buffer);
				total += read;
				// Progress is bytes so far over the content length: 512000 of 1024000 bytes gives
				// 50.
				activity.downloadProgress = ((int) (((float) total / count)*100));
				activity.updateProgress.setProgress(activity.downloadProgress);
				if (read <= 0) {
					activity.messageHandler.sendEmptyMessage(13);
					break;
				}
				outputStream.write(buffer, 0, read);
				// Checked after each written chunk, so the copy stops as soon as the flag is set,
				// leaving a partial file.
				if (activity.appLaunchPending) {
					break;
				}
			}
			outputStream.close();
			inputStream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		activity.progressDialog.dismiss();
	}

	/**
	 * Adding a separator to the base keeps a sibling folder such as qipotv2 from passing as inside
	 * qipotv.
	 */
	private static boolean isInside(File dir, File child) throws IOException {
		String base = dir.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return child.getCanonicalPath().startsWith(base);
	}
}
