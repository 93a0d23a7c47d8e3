package com.example.testgridview.wedgit;

import android.database.DataSetObserver;

/**
 * Observer bound to a fixed index range, so a change reloads only that page.
 */
final class RangeDataObserver extends DataSetObserver {
	private final int firstIndex;
	private final int lastIndex;
	final PageWheelLinearLayout layout;

	RangeDataObserver(PageWheelLinearLayout layout, int firstIndex, int lastIndex) {
		this.layout = layout;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
	}

	public final void onChanged() {
		super.onChanged();
		// The range is captured at construction and never updated.
		this.layout.reloadPage(this.firstIndex, this.lastIndex);
	}

	public final void onInvalidated() {
		super.onInvalidated();
		this.layout.invalidate();
	}
}
