package com.example.testgridview.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The home wheel: a vertical column of full-screen pages made by its adapter. It holds a window of
 * pageSize + 1 pages starting at page firstVisibleIndex, and moves one page per focus change.
 */
public class PageWheelLinearLayout extends LinearLayout {
	// Pages held besides the extra one below them: a page found at slot 4 needs five children.
	static final int pageSize = 4;
	BaseAdapter adapter;
	int firstVisibleIndex = 0;
	int lastVisibleIndex = 0;
	// Index of the child whose page is shown.
	int focusIndex = 0;
	Scroller scroller;
	private DataSetObserver observer;
	private Runnable pendingFill;

	public PageWheelLinearLayout(Context context) {
		this(context, null);
	}

	public PageWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
	}

	/**
	 * Shows the adapter from its first page; a notifyDataSetChanged rebuilds the pages.
	 */
	public void setAdapter(BaseAdapter adapter) {
		observe(adapter, new LayoutDataObserver(this));
		refill();
	}

	/**
	 * Shows the adapter with firstPage as the first child, scrolled to and focused on child
	 * focusedChild; a notifyDataSetChanged reopens it there.
	 */
	public void bindAdapter(BaseAdapter adapter, int firstPage, int pageHeight,
			int focusedChild) {
		observe(adapter, new RangeDataObserver(this, pageHeight, focusedChild));
		// Set before reloadPage, whose posted task fills the pages from firstVisibleIndex.
		firstVisibleIndex = firstPage;
		reloadPage(pageHeight, focusedChild);
	}

	private void observe(BaseAdapter adapter, DataSetObserver observer) {
		// Only the observer of the previous adapter is unregistered, so later changes in the old
		// adapter no longer refill this wheel.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(this.observer);
		this.adapter = adapter;
		this.observer = observer;
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * Builds the pages again from the first one, after the views in hand are laid out.
	 */
	final void refill() {
		fill(new InitialPageFiller(this));
	}

	/**
	 * Builds the pages again from firstVisibleIndex, scrolled to pageHeight * pageIndex.
	 */
	final void reloadPage(int pageHeight, int pageIndex) {
		fill(new PageScrollTask(this, pageHeight, pageIndex));
	}

	// Only the last requested fill runs, so two requests in a row do not add the pages twice.
	private void fill(Runnable task) {
		// The old pages go at once. The new ones arrive only when the posted task runs, so
		// getChildCount() is 0 in between.
		removeAllViews();
		removeCallbacks(pendingFill);
		pendingFill = task;
		post(task);
	}

	/**
	 * Index of the child whose page is shown.
	 */
	public int getCurrentPage() {
		return focusIndex;
	}

	/**
	 * Back to the first page, before another list is shown; a later data change also rebuilds
	 * from the first page, as the activity has left the page a bindAdapter opened.
	 */
	public void reset() {
		// The adapter is observed again with a LayoutDataObserver, so a later data change no
		// longer reopens the page a bindAdapter chose.
		if (adapter != null)
			observe(adapter, new LayoutDataObserver(this));
		firstVisibleIndex = 0;
		lastVisibleIndex = 0;
		focusIndex = 0;
		// Stops a running page animation before the jump to 0, so computeScroll does not carry the
		// view on.
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	public void removePages() {
		removeAllViews();
	}

	/**
	 * Moves one page down (offset > 0) or up, offset being the page height. When focus reaches the
	 * last child while pages follow, the first child gives way to the next page, and the other way
	 * round at the first child, so the focused page always has a neighbour to move to.
	 */
	public void scrollBy(int offset) {
		int pageHeight = Math.abs(offset);
		if (offset > 0) {
			focusIndex++;
			// Adapter position of the page after the last child. For example, firstVisibleIndex 2
			// with five children gives 7.
			int nextPage = firstVisibleIndex + getChildCount();
			if (focusIndex == getChildCount() - 1 && nextPage < adapter.getCount()) {
				// The top page goes and the next one is appended, keeping pageSize + 1 children.
				removeViewAt(0);
				addView(adapter.getView(nextPage, null, null));
				firstVisibleIndex++;
				lastVisibleIndex++;
				focusIndex--;
				// Removing the top page moved the content up one page. Scrolling back one page
				// keeps the shown page where it was before the animation.
				scrollTo(0, getScrollY() - pageHeight);
			}
		} else {
			focusIndex--;
			if (focusIndex == 0 && firstVisibleIndex > 0) {
				removeViewAt(getChildCount() - 1);
				// Decreased before the insert, so the page put at index 0 is the one before the
				// old first page.
				firstVisibleIndex--;
				lastVisibleIndex--;
				addView(adapter.getView(firstVisibleIndex, null, null), 0);
				focusIndex++;
				// Inserting at the top pushed the content down one page. Scrolling on one page
				// keeps the shown page still.
				scrollTo(0, getScrollY() + pageHeight);
			}
		}
		// Animates over 400 ms from the current scroll to focusIndex * pageHeight.
		scroller.startScroll(0, getScrollY(), 0, focusIndex * pageHeight - getScrollY(), 400);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// x always stays 0, because the wheel only moves vertically.
			scrollTo(0, scroller.getCurrY());
			postInvalidate();
		}
	}
}
