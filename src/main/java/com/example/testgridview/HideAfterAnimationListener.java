/*
 * Animation callback for MainActivity. When the animation ends it removes bottomPanel from the
 * layout and shows tipImage; start and repeat events are ignored.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.Animation;

// 动画结束后隐藏底部面板并显示提示图
final class HideAfterAnimationListener implements Animation.AnimationListener {
	final MainActivity activity;

	HideAfterAnimationListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The animation is cleared before hiding, so no finished animation stays attached to the
		// panel.
		activity.bottomPanel.clearAnimation();
		activity.bottomPanel.setVisibility(View.GONE);
		activity.tipImage.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

	@Override
	public final void onAnimationStart(Animation animation) {}

}
