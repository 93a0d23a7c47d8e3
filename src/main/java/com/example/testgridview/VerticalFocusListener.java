/*
 * Moves the left panel's hover icon up or down to whichever item gains focus. Each item's Integer
 * tag is its target y offset.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class VerticalFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	VerticalFocusListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// The slide starts at leftHoverOffset, and that field is then set to the tag, so the
			// next slide begins where this one ended.
			TranslateAnimation animation = new TranslateAnimation(0, 0, activity.leftHoverOffset, (Integer) view.getTag());
			animation.setDuration(200);
			animation.setFillAfter(true);
			activity.leftHoverIcon.startAnimation(animation);
			activity.leftHoverOffset = (Integer) view.getTag();
		}
	}
}
