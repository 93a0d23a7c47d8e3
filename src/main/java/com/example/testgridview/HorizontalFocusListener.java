package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class HorizontalFocusListener implements View.OnFocusChangeListener {
	final MainActivity activity;

	HorizontalFocusListener(MainActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void onFocusChange(View view, boolean flag) {
		if (flag) {
			TranslateAnimation animation = new TranslateAnimation(activity.bottomHoverOffset, (Integer) view.getTag(), 0, 0);
			animation.setDuration(200);
			animation.setFillAfter(true);
			activity.bottomHoverIcon.startAnimation(animation);
			activity.bottomHoverOffset = (Integer) view.getTag();
		}
	}

}
