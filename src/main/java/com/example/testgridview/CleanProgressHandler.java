package com.example.testgridview;

import android.os.Handler;
import android.os.Message;
import android.view.animation.RotateAnimation;

final class CleanProgressHandler extends Handler {
	final CleanActivity activity;

	CleanProgressHandler(CleanActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.arg1 == -1) {
			activity.finish();
		} else {
			int i = message.arg1;
			int j = i % 10;
			RotateAnimation animation = new RotateAnimation(36F * (float)j, 36F * (1.0F + (float)j), 1, 0.5F, 1, 0.5F);
			animation.setDuration(100L);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			activity.goView.startAnimation(animation);
		}
	}
}
