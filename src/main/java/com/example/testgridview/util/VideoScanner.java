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
		scan(root, items);
		return items;
	}

	private void scan(File dir, List<FileItem> items) {
		// listFiles returns null for an unreadable folder, which is skipped
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isHidden())
				continue;
			if (f.isDirectory()) {
				scan(f, items);
			} else if (f.getName().toLowerCase().matches(".*\\.(mp3|wav|m4a|mp4|avi|3gp|rmvb|mkv|flv)")) {
				FileItem item = new FileItem();
				item.setName(f.getName());
				item.setPath(f.getPath());
				item.setType(2);
				items.add(item);
			}
		}
	}
}
