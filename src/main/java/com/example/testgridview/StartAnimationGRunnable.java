package com.example.testgridview;

import android.view.animation.Animation;

final class StartAnimationGRunnable implements Runnable {
	final MainActivity activity;
	private final Animation animation;

	StartAnimationGRunnable(MainActivity activity, Animation animation) {
		this.activity = activity;
		this.animation=animation;
	}

	@Override
	public final void run() {
		activity.leftUpdateIcon.startAnimation(animation);
	}

}
