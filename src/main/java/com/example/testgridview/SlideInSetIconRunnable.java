/*
 * When run, starts the given animation on the activity's leftSetIcon, so the start can be posted
 * to run later.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideInSetIconRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideInSetIconRunnable(MainActivity mainActivity, Animation theAnimation) {
		this.activity = mainActivity;
		this.animation = theAnimation;
	}

	public final void run() {
		activity.leftSetIcon.startAnimation(animation);
	}
}
