package com.example.testgridview.model;

import android.graphics.drawable.Drawable;

/**
 * A file shown by the file manager or deleted by the cleaner. Types: 1 image, 2 audio or video,
 * 3 APK, 4 folder entry.
 */
public class FileItem {
	/**
	 * name is the file name alone and path the full path. The scanners set both.
	 */
	private String name;
	private String path;
	private int type;
	private Drawable icon;
	/**
	 * Set only for APK entries, where CleanItemLoader makes it equal to path.
	 */
	private String apkPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getApkPath() {
		return apkPath;
	}

	public void setApkPath(String apkPath) {
		this.apkPath = apkPath;
	}
}
