/*
 * Adapter observer that rebuilds the wheel layout's children through refill when the data changes,
 * and only requests a redraw when the data is invalidated.
 */
package com.example.testgridview.wedgit;

import android.database.DataSetObserver;
import android.util.Log;

final class LayoutDataObserver extends DataSetObserver {
	final PageWheelLinearLayout layout;

	LayoutDataObserver(PageWheelLinearLayout layout) {
		this.layout = layout;
	}

	public final void onChanged() {
		super.onChanged();
		Log.v("lipan#####onChanged", "onChanged");
		this.layout.refill();
	}

	public final void onInvalidated() {
		super.onInvalidated();
		this.layout.invalidate();
	}
}
