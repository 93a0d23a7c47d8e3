package com.example.testgridview.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.example.testgridview.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the APK files under a folder: the file manager's APK tab shows them and the cleaner
 * deletes them.
 */
public class CleanItemLoader {
	private final Context context;

	public CleanItemLoader(Context context) {
		this.context = context;
	}

	/**
	 * Walks dir and its subfolders into FileItems of type 3; null when dir is not a folder.
	 */
	public List scan(File dir) {
		// A null, missing or plain-file argument gives null. An empty folder gives an empty list.
		if (dir == null || !dir.isDirectory())
			return null;
		List<FileItem> items = new ArrayList<FileItem>();
		walk(dir, items);
		return items;
	}

	private void walk(File dir, List<FileItem> items) {
		File[] files = dir.listFiles();
		// An unreadable folder is skipped.
		if (files == null)
			return;
		for (File file : files) {
			// Hidden files and folders are included here, unlike in UsbScanner.
			if (file.isDirectory())
				walk(file, items);
			else if (file.getName().toLowerCase().endsWith(".apk"))
				items.add(toItem(file));
		}
	}

	/**
	 * The APK's own icon is read from the archive; a file that cannot be read keeps no icon.
	 */
	private FileItem toItem(File file) {
		FileItem item = new FileItem();
		// apkPath and path both hold the same absolute path.
		item.setType(3);
		item.setName(file.getName());
		item.setPath(file.getAbsolutePath());
		item.setApkPath(file.getAbsolutePath());
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (info != null && info.applicationInfo != null) {
			ApplicationInfo app = info.applicationInfo;
			// Resources of an archive are found only through its source paths.
			app.sourceDir = file.getAbsolutePath();
			app.publicSourceDir = file.getAbsolutePath();
			item.setIcon(app.loadIcon(pm));
		}
		return item;
	}
}
