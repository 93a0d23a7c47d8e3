/*
 * Deferred task that starts the stored animation on MainActivity's leftPanel when run, so the
 * slide can be queued as a Runnable.
 */
package com.example.testgridview;

import android.view.animation.Animation;

final class SlideOutLeftPanelRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	SlideOutLeftPanelRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		activity.leftPanel.startAnimation(animation);
	}

}
