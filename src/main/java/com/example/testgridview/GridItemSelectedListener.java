package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

/**
 * Slides the hover image from the last selected cell to the new one over 300 ms.
 */
final class GridItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final MainActivity activity;

	GridItemSelectedListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onItemSelected(AdapterView theView, View nullView, int position, long id) {
		if (nullView != null)
			if (activity.focusedView == null) {
				TranslateAnimation firstMoveAnimation = new TranslateAnimation(
						0.0F, nullView.getX(), 0.0F, nullView.getY());
				firstMoveAnimation.setFillAfter(true);
				firstMoveAnimation.setDuration(300L);
				activity.hoverImage.startAnimation(firstMoveAnimation);
			} else {
				TranslateAnimation moveAnimation = new TranslateAnimation(
						activity.focusedView.getX(), nullView.getX(),
						activity.focusedView.getY(), nullView.getY());
				moveAnimation.setFillAfter(true);
				moveAnimation.setDuration(300L);
				activity.hoverImage.startAnimation(moveAnimation);
			}
		// A null view is also stored, so the next selection slides from the origin again.
		activity.focusedView = nullView;
	}

	@Override
	public final void onNothingSelected(AdapterView theView) {
	}
}
