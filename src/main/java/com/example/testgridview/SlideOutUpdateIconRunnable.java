/*
 * Deferred task that starts the stored animation on MainActivity's leftUpdateIcon when run, so it
 * can be queued as a Runnable.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideOutUpdateIconRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideOutUpdateIconRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation=animation;
	}

	@Override
	public final void run() {
		activity.leftUpdateIcon.startAnimation(animation);
	}

}
