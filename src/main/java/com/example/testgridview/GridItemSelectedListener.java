/*
 * Slides the shared hover image onto each newly selected grid item in 300 ms. It starts from the
 * previously focused item, or from the image's own origin on the first selection, and fillAfter
 * keeps it at the end point.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	GridItemSelectedListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if (view != null)
			if (activity.focusedView == null) {
				TranslateAnimation firstMoveAnimation = new TranslateAnimation(
						0.0F, view.getX(), 0.0F, view.getY());
				firstMoveAnimation.setFillAfter(true);
				firstMoveAnimation.setDuration(300L);
				activity.hoverImage.startAnimation(firstMoveAnimation);
			} else {
				TranslateAnimation moveAnimation = new TranslateAnimation(
						activity.focusedView.getX(), view.getX(),
						activity.focusedView.getY(), view.getY());
				moveAnimation.setFillAfter(true);
				moveAnimation.setDuration(300L);
				activity.hoverImage.startAnimation(moveAnimation);
			}
		// Stored even when null, so the next selection animates from the origin again.
		activity.focusedView = view;
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
