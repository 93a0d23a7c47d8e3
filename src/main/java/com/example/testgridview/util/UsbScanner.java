package com.example.testgridview.util;

import android.content.Context;

import com.example.testgridview.model.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扫描目录下的所有图片(png jpg jpeg bmp gif)，生成类型为1的FileItem列表
 */
public class UsbScanner {

	public UsbScanner(Context context) {
	}

	/**
	 * Walks the folder and its subfolders, hidden entries left out, as the folder view does.
	 */
	public List<FileItem> scan(File root) {
		List<FileItem> items = new ArrayList<FileItem>();
		walk(root, "png|jpg|jpeg|bmp|gif", 1, items);
		return items;
	}

	/**
	 * Adds the files under dir whose extension is one of extensions (as "a|b"), as FileItems of
	 * the given type. VideoScanner walks with it too.
	 */
	static void walk(File dir, String extensions, int type, List<FileItem> items) {
		// listFiles returns null for an unreadable folder, which is skipped
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			// Hidden folders are not entered either.
			if (f.isHidden())
				continue;
			if (f.isDirectory()) {
				walk(f, extensions, type, items);
			} else if (f.getName().toLowerCase().matches(".*\\.(" + extensions + ")")) {
				FileItem item = new FileItem();
				item.setName(f.getName());
				// getPath, not the absolute path, so a relative root gives relative paths.
				item.setPath(f.getPath());
				item.setType(type);
				items.add(item);
			}
		}
	}
}
