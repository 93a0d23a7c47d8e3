/*
 * Turns numbered timer messages into a spinning icon. Each step rotates goView a further 36
 * degrees about its centre, and an arg1 of -1 closes the clean screen instead.
 */
package com.example.testgridview;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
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
			// Ten steps of 36 degrees make one full turn. For example, arg1 23 gives step 3, which
			// rotates from 108 to 144 degrees.
			int step = message.arg1 % 10;
			RotateAnimation animation = new RotateAnimation(36F * step, 36F * (1.0F + step),
					Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(100L);
			animation.setRepeatCount(0);
			animation.setFillAfter(true);
			activity.goView.startAnimation(animation);
		}
	}
}
