/*
 * Deferred task that starts the stored animation on MainActivity's leftCleanIcon when run, so the
 * animation can be queued as a Runnable.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideOutCleanIconRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideOutCleanIconRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		activity.leftCleanIcon.startAnimation(animation);
	}
}
