package com.example.testgridview;

import android.view.animation.Animation;

final class StartAnimationHRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	StartAnimationHRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation = animation;
	}

	@Override
	public final void run() {
		activity.leftPanel.startAnimation(animation);
	}

}
