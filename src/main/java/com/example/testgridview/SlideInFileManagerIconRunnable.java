/*
 * When run, starts the given animation on the activity's leftFileManagerIcon, so the start can be
 * posted to run later.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideInFileManagerIconRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideInFileManagerIconRunnable(MainActivity mainActivity, Animation theAnimation) {
		this.activity = mainActivity;
		this.animation = theAnimation;
	}

	public final void run() {
		activity.leftFileManagerIcon.startAnimation(animation);
	}
}
