/*
 * Handles focus moving to another page's GridView; each grid carries its page index as its tag.
 * Moving to a later page scrolls wheelLayout down one screen height and an earlier page scrolls it
 * up. Either way, it picks the item to select in the new grid, moves the hover image and swaps the
 * lit page indicator. gridView, currentGrid and currentPage are updated on every gain of focus,
 * and focusedView whenever the hover image is moved here.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.testgridview.util.AliliveApplication;

import kantv.yingyong.R;

final class GridFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	GridFocusListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	public final void onFocusChange(View gridView, boolean hasFocus) {
		if (hasFocus) {
			int targetPageIndex = ((Integer) gridView.getTag()).intValue();
			activity.gridView = ((GridView) gridView);
			if (targetPageIndex > activity.currentPage) {
				TranslateAnimation moveAnimation;
				activity.wheelLayout.scrollBy(AliliveApplication.screenHeight);
				// The target index comes from the old grid's selection, the target page and the
				// number of displayed apps.
				int nextIndex = MainActivity.wrapIndex(
						activity.currentGrid.getSelectedItemPosition(),
						targetPageIndex,
						activity.displayedApps.size());
				// Selecting the position that is already selected raises no selection event. So
				// the hover animation that the item listener would run is done here instead.
				if (activity.gridView.getSelectedItemPosition() != nextIndex) {
					activity.gridView.setSelection(nextIndex);
				} else {
					View selectedView = activity.gridView.getSelectedView();
					moveAnimation = new TranslateAnimation(
							activity.focusedView.getX(),
							selectedView.getX(),
							activity.focusedView.getY(),
							selectedView.getY());
					moveAnimation.setFillAfter(true);
					moveAnimation.setDuration(300L);
					activity.hoverImage.startAnimation(moveAnimation);
					activity.focusedView = selectedView;
				}
				((ImageView) activity.pageIndicatorLayout
						.getChildAt(targetPageIndex))
						.setImageResource(R.drawable.light);
				((ImageView) activity.pageIndicatorLayout
						.getChildAt(activity.currentPage))
						.setImageResource(R.drawable.unlight);
			} else if (targetPageIndex < activity.currentPage) {
				TranslateAnimation moveAnimation;
				activity.wheelLayout.scrollBy(-AliliveApplication.screenHeight);
				int previousIndex = MainActivity.offsetIndex(activity.currentGrid
						.getSelectedItemPosition());
				if (activity.gridView.getSelectedItemPosition() != previousIndex) {
					activity.gridView.setSelection(previousIndex);
				} else {
					View selectedView = activity.gridView.getSelectedView();
					moveAnimation = new TranslateAnimation(
							activity.focusedView.getX(),
							selectedView.getX(),
							activity.focusedView.getY(),
							selectedView.getY());
					moveAnimation.setFillAfter(true);
					moveAnimation.setDuration(300L);
					activity.hoverImage.startAnimation(moveAnimation);
					activity.focusedView = selectedView;
				}
				((ImageView) activity.pageIndicatorLayout
						.getChildAt(targetPageIndex))
						.setImageResource(R.drawable.light);
				((ImageView) activity.pageIndicatorLayout
						.getChildAt(activity.currentPage))
						.setImageResource(R.drawable.unlight);
			}
			// Updated last, because the indicator code above still needs the old page to turn its
			// dot off. Focus within the same page only refreshes the grid references.
			activity.currentPage = targetPageIndex;
			activity.currentGrid = activity.gridView;
		}
	}
}
