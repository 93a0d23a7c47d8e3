/*
 * Runs on the UI thread once the wanted row exists. It treats that row's first child as a
 * GridView, selects the saved position in it and shows the hover highlight.
 */
package com.example.testgridview;

import android.view.ViewGroup;
import android.widget.GridView;

import kantv.yingyong.R;

final class ScrollToItemRunnable implements Runnable {
	final ScrollToItemThread thread;

	ScrollToItemRunnable(ScrollToItemThread thread) {
		this.thread = thread;
	}

	@Override
	public final void run() {
		((GridView)((ViewGroup)thread.activity.wheelLayout.getChildAt(thread.row)).getChildAt(0)).setSelection(thread.position);
		// The tile-click paths set the highlight to transparent before rebinding; it is turned
		// back on here, after the selection.
		thread.activity.hoverImage.setBackgroundResource(R.drawable.app_hover);
	}
}
