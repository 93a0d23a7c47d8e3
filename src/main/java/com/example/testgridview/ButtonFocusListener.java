/*
 * Slides the dialog's shared highlight view sideways between the two buttons as focus moves.
 * activity.hoverX holds the highlight's current x offset, so each animation starts where the last
 * one ended.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

import com.example.testgridview.util.AliliveApplication;

import kantv.yingyong.R;

// 按钮处理获得焦点的变化
final class ButtonFocusListener implements View.OnFocusChangeListener {
	final MyDialogActivity activity;

	ButtonFocusListener(MyDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
			case R.id.bt_no:
				if (hasFocus) {
				    // 用于创建一个新的TranslateAnimation对象的构造函数
					TranslateAnimation animation = new TranslateAnimation(activity.hoverX, (int) (AliliveApplication.screenWidth / 1920F * 310F), 0, 0);
					// Fill-after keeps the highlight drawn at its end position once the 200 ms
					// slide finishes.
					animation.setFillAfter(true);
					animation.setDuration(200);
					activity.hoverView.startAnimation(animation);
					activity.hoverX = (int) (AliliveApplication.screenWidth / 1920F * 310F);
				}
				break;
			case R.id.bt_ok:
				// When hoverX is already 0 there is nothing to move, so both gaining and losing
				// focus are ignored.
				if (activity.hoverX == 0) {
					break;
				}
				if (hasFocus) {
					TranslateAnimation animation = new TranslateAnimation(activity.hoverX, 0, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(200);
					activity.hoverView.startAnimation(animation);
					activity.hoverX = 0;
				}
				break;
			default:
				break;
		}
	}
}
