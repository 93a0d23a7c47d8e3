package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

/**
 * Observer bound to a fixed page, so a change reloads the wheel at that page.
 */
final class RangeDataObserver extends DataSetObserver {
	private final int pageHeight;
	private final int pageIndex;
	final PageWheelLinearLayout layout;

	RangeDataObserver(PageWheelLinearLayout layout, int pageHeight, int pageIndex) {
		this.layout = layout;
		this.pageHeight = pageHeight;
		this.pageIndex = pageIndex;
	}

	public final void onChanged() {
		super.onChanged();
		// The page is captured at construction and never updated.
		this.layout.reloadPage(this.pageHeight, this.pageIndex);
	}

	public final void onInvalidated() {
		super.onInvalidated();
		this.layout.invalidate();
	}
}
