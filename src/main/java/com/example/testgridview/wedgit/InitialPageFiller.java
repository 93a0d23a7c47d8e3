/*
 * Runnable that loads the first adapter items into the wheel layout as child views, then gives
 * focus to the child at the layout's focusIndex.
 */
package com.example.testgridview.wedgit;

import android.util.Log;
final class InitialPageFiller implements Runnable {
	final PageWheelLinearLayout layout;

	InitialPageFiller(PageWheelLinearLayout layout) {
		this.layout = layout;
	}

	public final void run() {
		int count = this.layout.adapter.getCount();
		Log.w("######laughing", "count:" + count);
		int i;
		// With more than pageSize + 1 items, only pageSize + 1 views are built, each from getView
		// with no view to reuse and no parent; otherwise every item gets a view.
		if(count > PageWheelLinearLayout.pageSize + 1) {
			Log.w("######laughing", "lh | if view:");

			for(i = 0; i < PageWheelLinearLayout.pageSize + 1; ++i) {
				this.layout.addView(this.layout.adapter.getView(i, null, null), i);
				this.layout.lastVisibleIndex = PageWheelLinearLayout.pageSize - 1;
			}
		} else {
			Log.w("######laughing", "lh | else view:");

			for(i = 0; i < count; ++i) {
				this.layout.addView(this.layout.adapter.getView(i, null, null), i);
				this.layout.lastVisibleIndex = count - 1;
			}
		}

		// With zero items there is no child to focus.
		if (count > 0)
			this.layout.getChildAt(this.layout.focusIndex).requestFocus();
	}
}
