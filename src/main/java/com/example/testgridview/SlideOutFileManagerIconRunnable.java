/*
 * Deferred task that starts the stored animation on MainActivity's leftFileManagerIcon when run,
 * so it can be queued as a Runnable.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideOutFileManagerIconRunnable implements Runnable {
	private final Animation animation;
	final MainActivity activity;

	SlideOutFileManagerIconRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		activity.leftFileManagerIcon.startAnimation(animation);
	}

}
