/*
 * Consumes a right D-pad press to hide the left panel; every other key and action returns false so
 * normal handling continues.
 */
package com.example.testgridview;

import android.view.KeyEvent;
import android.view.View;

// 处理右方向键
final class RightKeyListener implements View.OnKeyListener {
	final MainActivity activity;

	RightKeyListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int key, KeyEvent event) {
		// Only the press is acted on; the matching ACTION_UP still returns false.
		if (key == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
			activity.hideLeftPanel();
			return true;
		}
		return false;
	}
}
