package com.example.testgridview.util;

import android.content.Context;

import com.example.testgridview.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描目录下的所有音频和视频(mp3 wav m4a mp4 avi 3gp rmvb mkv flv)，生成类型为2的FileItem列表
 */
public class VideoScanner {

	public VideoScanner(Context context) {
	}

	/**
	 * Walks the folder and its subfolders, hidden entries left out, as the folder view does.
	 */
	public List<FileItem> scan(File root) {
		List<FileItem> items = new ArrayList<FileItem>();
		// UsbScanner.walk adds each match under root to items with type 2. The extensions are
		// given as one pipe-separated list.
		UsbScanner.walk(root, "mp3|wav|m4a|mp4|avi|3gp|rmvb|mkv|flv", 2, items);
		return items;
	}
}
