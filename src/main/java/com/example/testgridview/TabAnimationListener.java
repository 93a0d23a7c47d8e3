/*
 * When the left panel's animation ends, clears it so no filled-after transform stays on the view,
 * then hides the panel and shows leftImage in its place. Start and repeat events are ignored.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.Animation;

final class TabAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	TabAnimationListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onAnimationEnd(Animation anim) {
		activity.leftPanel.clearAnimation();
		activity.leftPanel.setVisibility(View.GONE);
		activity.leftImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation anim) {
	}

	@Override
	public final void onAnimationStart(Animation anim) {
	}
}
