package com.example.testgridview.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class BitmapLoader {

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap decodeFile(Context context, File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * The drawable as a bitmap of its own size: an app icon may be adaptive or a vector, not only a
	 * bitmap.
	 */
	public static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 0 when no network is connected, 1 for Wi-Fi, 2 for Ethernet or any other connection.
	 */
	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected())
			return 0;
		// Mobile and any other non-Wi-Fi type count as 2, along with Ethernet.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/**
	 * For the 1-based page among pageCount pages, returns the first page the wheel holds and the
	 * index of the focused child: the page sits in slot 2 when two pages follow it, nearer the end
	 * otherwise. A page past the last one gives the last page.
	 */
	public static int[] computePages(int pageCount, int page) {
		// With 7 pages, page 1 gives {0,0}, page 4 gives {1,2}, page 6 gives {2,3} and page 7
		// gives {2,4}. The first value is 0-based.
		page = Math.min(page, pageCount);
		// A page of 0 or less gives {0,0}.
		if (page < 3)
			return new int[] { 0, Math.max(page - 1, 0) };
		if (pageCount - page >= 2)
			return new int[] { page - 3, 2 };
		if (pageCount >= 5) {
			int slot = 4 - (pageCount - page);
			return new int[] { page - 1 - slot, slot };
		}
		// With fewer than five pages, the wheel starts at the first page and the slot is page - 1.
		// For example, 4 pages and page 4 give {0,3}.
		return new int[] { 0, pageCount == 4 && page == 4 ? 3 : 2 };
	}
}
