/*
 * Holds a page's GridView, kept as the page view's tag for reuse.
 */
package com.example.testgridview.wedgit;

import android.widget.GridView;

final class PageViewHolder {
	/**
	 * 展示gridView.
	 */
	GridView gridView;
}
