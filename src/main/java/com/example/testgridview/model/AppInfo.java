package com.example.testgridview.model;

import android.graphics.Bitmap;

/**
 * One entry of the home list: an installed app, a recommended app, or a special entry.
 * name is the shown label; title is the entry's preference key (a recommended entry's label).
 */
public class AppInfo {
	public String name = "";
	/**
	 * Unlike name and packageName, this field starts null.
	 */
	public String title;
	public String packageName = "";
	public String versionCode = "";
	public String versionName = "";
	/**
	 * Null until an icon is set. AppStore.getAll leaves it null.
	 */
	public Bitmap icon;
	public boolean isFolder;
	public boolean installed = true;
	public boolean customIcon;
	public String customName;
	public String appId;
	public String footer;
	// Fields of the recommend list, as RecommendListLoader reads them.
	public String extra;
	public String remoteLabel;
	public String url;
	public String remoteFooter;
	public String downloadUrl;
}
