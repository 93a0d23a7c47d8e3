/*
 * Moves the bottom bar's hover icon sideways to whichever item gains focus. Each item's tag holds
 * its target x offset as an Integer.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class HorizontalFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	HorizontalFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Every view using this listener must carry an Integer tag. Starting from
			// bottomHoverOffset and then saving the tag keeps each slide continuous with the last.
			TranslateAnimation animation = new TranslateAnimation(activity.bottomHoverOffset, (Integer) view.getTag(), 0, 0);
			animation.setDuration(200);
			animation.setFillAfter(true);
			activity.bottomHoverIcon.startAnimation(animation);
			activity.bottomHoverOffset = (Integer) view.getTag();
		}
	}

}
