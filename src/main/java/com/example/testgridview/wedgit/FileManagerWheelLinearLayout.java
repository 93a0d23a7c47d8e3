package com.example.testgridview.wedgit;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * The file wheel: a vertical column of full-screen pages made by its adapter. It holds a window of
 * ITEM_NUM + 1 pages from firstPosition and moves one page per scrollByOffset with a Scroller; when
 * the focused page reaches an edge of the window while the adapter has more pages, the window
 * slides by one page, so the D-pad always finds the next page.
 */
public class FileManagerWheelLinearLayout extends LinearLayout {
	// 窗口中的页数为ITEM_NUM + 1: a page shown at slot 4 needs five children
	static final int ITEM_NUM = 4;
	// 翻一页的时长(ms), as long as the selection frame's move
	private static final int SCROLL_DURATION = 300;

	BaseAdapter adapter;
	Scroller scroller;
	// 窗口第一页在adapter中的位置
	int firstPosition = 0;
	// 填充时记录的最后一页的位置
	int lastIndex = 0;
	// 当前页在窗口中的索引
	int currentIndex = 0;
	private DataSetObserver observer;
	private Runnable pendingFill;

	public FileManagerWheelLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
	}

	/**
	 * 设置adapter，从第一页开始显示
	 */
	public void setGridAdapter(BaseAdapter adapter) {
		bindAdapter(adapter, new WheelDataObserver(this));
		refreshViews();
	}

	/**
	 * Shows the adapter from page firstPage and focuses the child focusedChild, scrolled to
	 * pageHeight * focusedChild.
	 */
	public void showAdapterAtPage(BaseAdapter adapter, int firstPage, int pageHeight,
			int focusedChild) {
		bindAdapter(adapter, new WheelPositionObserver(this, pageHeight, focusedChild));
		// Set after binding and before the refill, because the posted task builds the pages from
		// firstPosition.
		firstPosition = firstPage;
		refreshViewsAt(pageHeight, focusedChild);
	}

	private void bindAdapter(BaseAdapter adapter, DataSetObserver observer) {
		// Only the observer of the previous adapter is dropped, so a change in an old adapter no
		// longer rebuilds this wheel.
		if (this.adapter != null && this.observer != null) {
			this.adapter.unregisterDataSetObserver(this.observer);
		}
		this.adapter = adapter;
		this.observer = observer;
		adapter.registerDataSetObserver(observer);
	}

	/**
	 * 重新生成页面，从第一页开始
	 */
	void refreshViews() {
		// The old pages go at once. The new ones are added later by the posted WheelInitTask, so
		// the child count is 0 until it runs.
		removeAllViews();
		firstPosition = 0;
		currentIndex = 0;
		fill(new WheelInitTask(this));
	}

	/**
	 * 从firstPosition重新生成页面，滚动到pageHeight * focusedChild
	 */
	void refreshViewsAt(int pageHeight, int focusedChild) {
		removeAllViews();
		fill(new WheelScrollTask(this, pageHeight, focusedChild));
	}

	// Only the last requested fill runs, so two refreshes in a row do not add the pages twice.
	private void fill(Runnable task) {
		removeCallbacks(pendingFill);
		pendingFill = task;
		post(task);
	}

	/**
	 * 回到第一页的位置
	 */
	public void resetScroll() {
		// Ends any running animation at 0, so computeScroll does not move the view back to the old
		// page.
		scroller.setFinalY(0);
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/**
	 * Moves one page down for a positive offset, one page up for a negative one.
	 */
	public void scrollByOffset(int offset) {
		// offset carries both the direction and the page height. For example, -720 means one 720
		// px page up.
		int pageHeight = Math.abs(offset);
		if (offset > 0) {
			currentIndex++;
			// 到达窗口最后一页且还有下一页时，窗口向下移动一页
			if (currentIndex == getChildCount() - 1
					&& firstPosition + getChildCount() < adapter.getCount()) {
				// The next adapter page is appended before the top one goes, so the window keeps
				// ITEM_NUM + 1 pages and each page moves up one slot.
				addView(adapter.getView(firstPosition + getChildCount(), null, null));
				removeViewAt(0);
				firstPosition++;
				currentIndex--;
				// Removing the top page moved the content up one page. Scrolling back one page
				// keeps the shown page still before the animation starts.
				scrollTo(0, getScrollY() - pageHeight);
			}
		} else {
			currentIndex--;
			// 到达窗口第一页且前面还有页时，窗口向上移动一页
			if (currentIndex == 0 && firstPosition > 0) {
				// Inserted at index 0 before the last child goes, so every page moves down one
				// slot.
				addView(adapter.getView(firstPosition - 1, null, null), 0);
				removeViewAt(getChildCount() - 1);
				firstPosition--;
				currentIndex++;
				// Inserting at the top moved the content down one page. Scrolling on one page
				// keeps the shown page still.
				scrollTo(0, getScrollY() + pageHeight);
			}
		}
		// Animates from the current scroll to the top of the focused page. For example,
		// currentIndex 3 with 720 px pages ends at y 2160.
		scroller.startScroll(0, getScrollY(), 0, currentIndex * pageHeight - getScrollY(),
				SCROLL_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Each frame scrolls to the Scroller's position and asks for another frame until the
			// Scroller reports it has finished.
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
