/*
 * When run, starts the given animation on the activity's leftCleanIcon, so the start can be posted
 * to run later.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideInCleanIconRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideInCleanIconRunnable(MainActivity mainActivity, Animation animation) {
		this.activity = mainActivity;
		this.animation = animation;
	}

	public final void run() {
		activity.leftCleanIcon.startAnimation(animation);
	}
}
