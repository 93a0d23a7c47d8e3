/*
 * Handles a click on a grid cell by mapping the page tag and cell position back to the full item
 * list, then acting on the item's type. A missing or unreadable file posts message 103 to the
 * adapter's handler. A directory posts message 104 with its path under "folderPath". Files open
 * through an ACTION_VIEW intent whose MIME type comes from the extension, and APKs open as package
 * archives.
 */
package com.example.testgridview.wedgit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.example.testgridview.model.FileItem;

import java.io.File;

final class ItemClickListener implements AdapterView.OnItemClickListener{
	final FileGridAdapter adapter;
	
	ItemClickListener(FileGridAdapter adapter){
		this.adapter=adapter;
	}
	
	/**
	 * 当点击GridView中的目录或者文件时，此对象被呼叫.
	 * 如果是文件，我们打开对应此文件的应用程序
	 * 如果是目录，我们更新目录，切换列表..
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		
		// This is the page index set as the tag by FileGridAdapter.getView, and it must be an
		// Integer for the unboxing.
		int pos = (Integer) parent.getTag();
		
		// With eight cells per page, page 2 cell 3 maps to list index 19.
		FileItem item = (FileItem) adapter.items.get(pos*4*2 + position);
		File f;
		// Types 1 and 2 are only checked here, then fall through to the viewer intent at the end.
		if (item.getType() == 1
				|| item.getType() == 2) {
			f = new File(item.getPath());
			
			if (!f.exists() || !f.canRead()) {
				adapter.handler.sendEmptyMessage(103);
				return;
			}
			
		} else if (item.getType() == 3) {
			// Type 3 opens the item's APK path, not its path.
			String content = item.getApkPath();
			
			File appFile = new File(content);
			// 如果文件判断文件是否存在，如果存在，则使用readable函数判断文件是否可读，相应的提示。
			if (!appFile.exists() || !appFile.canRead()) {
				adapter.handler.sendEmptyMessage(103);
				return;
			}
			// 为APK文件设置对应的Intent.
			Intent i = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets startActivity run from a non-Activity context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 加载文件APK包
			i.setDataAndType(Uri.parse("file://" + appFile.getAbsolutePath()),
					"application/vnd.android.package-archive");
			adapter.context.startActivity(i);

			return;
		}else if (item.getType() == 4) {
			// 判断此文件是否是目录
			f = new File(item.getPath());

			if (f.isDirectory()) {
				// The listener only reports the path; the handler's owner does the navigation.
				Message message = adapter.handler.obtainMessage();
				Bundle bundle = new Bundle();
				bundle.putString("folderPath", f.toString());
				message.setData(bundle);
				message.what = 104;
				adapter.handler.sendMessage(message);
				return;
			} else {                                    ///点击文件时
				
				if (!f.exists() || !f.canRead()) {
					adapter.handler.sendEmptyMessage(103);
					return;
				}
				
				String content = f.getName().toLowerCase();

				
				if (content.endsWith(".apk")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(
							Uri.parse("file://" + f.getAbsolutePath()),
							"application/vnd.android.package-archive");
					adapter.context.startActivity(intent);
					return;
				} else {
					
					
					
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					String filename = f.getName();
					// 取得文件名
					String end = filename.substring(
							filename.lastIndexOf(".") + 1, filename.length())
							.toLowerCase();
					// 取得文件名格式
					String fileType = null;
					if (end.equals("m4a") || end.equals("mp3")
							|| end.equals("wav")) {
						fileType = "audio";
					} else if (end.equals("mp4") || end.equals("3gp")
								|| end.equals("mkv") || end.equals("rmvb") 
								|| end.equals("avi") || end.equals("flv")
								|| end.equals("mkv")) {
						fileType = "video";
					} else if (end.equals("jpg") || end.equals("png")
								|| end.equals("jpeg") || end.equals("bmp")
								|| end.equals("gif")) {
						fileType = "image";
					} else {
						fileType = "*";
					}
					fileType += "/*";
					// 设置intent的数据和类型属性。
					intent.setDataAndType(Uri.fromFile(f), fileType);
					adapter.context.startActivity(intent);
					return;
				}
			}
		} else {
			// Items of any other type are ignored.
			return;
		}
		
		
		//根据sd卡中的文件所对应的格式，调用运行程序处理
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		String filename = f.getName();
		// This applies the same extension-to-MIME mapping to type 1 and 2 items.
		String end = filename.substring(filename.lastIndexOf(".") + 1,
				filename.length()).toLowerCase();

		String type = null;
		if (end.equals("m4a") || end.equals("mp3") || end.equals("wav")) {
			type = "audio";
		} else if (end.equals("mp4") || end.equals("3gp") || end.equals("mkv")
					|| end.equals("rmvb") || end.equals("avi")
					|| end.equals("flv") || end.equals("mkv")) {
			type = "video";
		} else if (end.equals("jpg") || end.equals("png") || end.equals("jpeg")
					|| end.equals("bmp") || end.equals("gif")) {
			type = "image";
		} else {
			type = "*";
		}
		type += "/*";

		intent.setDataAndType(Uri.fromFile(f), type);
		adapter.context.startActivity(intent);

	
	}
	
};
