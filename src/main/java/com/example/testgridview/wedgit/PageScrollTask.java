/*
 * Runnable that rebuilds the layout's children starting at firstVisibleIndex, then scrolls to and
 * focuses the page passed at construction.
 */
package com.example.testgridview.wedgit;

final class PageScrollTask implements Runnable {
	private final int pageHeight;
	private final int pageIndex;
	final PageWheelLinearLayout layout;

	PageScrollTask(PageWheelLinearLayout layout, int pageHeight, int pageIndex) {
		this.layout = layout;
		this.pageHeight = pageHeight;
		this.pageIndex = pageIndex;
	}

	public final void run() {
		int count = this.layout.adapter.getCount();
		int i;
		// Builds pageSize + 1 views while enough items remain past firstVisibleIndex; otherwise it
		// builds only the remaining items up to the last one.
		if(count > this.layout.firstVisibleIndex + PageWheelLinearLayout.pageSize + 1) {
			for(i = 0; i < PageWheelLinearLayout.pageSize + 1; ++i) {
				this.layout.addView(this.layout.adapter.getView(this.layout.firstVisibleIndex + i, null, null), i);
				this.layout.lastVisibleIndex = this.layout.firstVisibleIndex + PageWheelLinearLayout.pageSize - 1;
			}
		} else {
			for(i = 0; i < count - this.layout.firstVisibleIndex; ++i) {
				this.layout.addView(this.layout.adapter.getView(this.layout.firstVisibleIndex + i, null, null), i);
				this.layout.lastVisibleIndex = count - 1;
			}
		}

		// The target Y is pageHeight times pageIndex, so 200 and 3 give 600; pageIndex also
		// becomes the child index to focus.
		this.layout.scroller.setFinalY(this.pageHeight * this.pageIndex);
		this.layout.focusIndex = this.pageIndex;
		this.layout.getChildAt(this.layout.focusIndex).requestFocus();
	}
}
