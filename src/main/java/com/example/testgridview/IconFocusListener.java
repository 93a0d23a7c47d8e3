package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

import kantv.yingyong.R;

/**
 * Slides the hover highlight between icons when focus moves; offsets are designed for a 1920 pixel
 * wide screen and scaled to the real width.
 */
class IconFocusListener implements View.OnFocusChangeListener {
	final FileManagerActivity activity;

	IconFocusListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View paramView, boolean paramBoolean) {
		switch (paramView.getId()) {
		case R.id.iv_img:
			// hoverX of 0 means the highlight already sits on the first icon, so no slide is
			// needed.
			if ((activity.hoverX != 0.0F) && (paramBoolean)) {
				activity.hoverBukImage.clearAnimation();
				activity.hoverBukImage.setVisibility(View.GONE);
				TranslateAnimation localTranslateAnimation1 = new TranslateAnimation(activity.hoverX, 0.0F, 0.0F, 0.0F);
				localTranslateAnimation1.setFillAfter(true);
				localTranslateAnimation1.setDuration(200L);
				activity.hoverImage.startAnimation(localTranslateAnimation1);
				activity.hoverX = 0.0F;
			}
			if (paramBoolean) {
				activity.hoverBukImage.clearAnimation();
				activity.hoverBukImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_video:
			if (paramBoolean) {
				activity.hoverBukImage.clearAnimation();
				activity.hoverBukImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				// Each icon is 444 design pixels apart; on a 1280 wide screen this target is
				// (int)(444 * 0.667) = 296.
				TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(activity.hoverX, (int) (444.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				localTranslateAnimation2.setFillAfter(true);
				localTranslateAnimation2.setDuration(200L);
				activity.hoverImage.startAnimation(localTranslateAnimation2);
				// hoverX stores the new position so the next slide starts from here.
				activity.hoverX = ((int) (444.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_apk:
			if (paramBoolean) {
				activity.hoverBukImage.clearAnimation();
				activity.hoverBukImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				TranslateAnimation localTranslateAnimation3 = new TranslateAnimation(activity.hoverX, (int) (888.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				localTranslateAnimation3.setFillAfter(true);
				localTranslateAnimation3.setDuration(200L);
				activity.hoverImage.startAnimation(localTranslateAnimation3);
				activity.hoverX = ((int) (888.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_all:
			if (paramBoolean) {
				activity.hoverBukImage.clearAnimation();
				activity.hoverBukImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				TranslateAnimation localTranslateAnimation4 = new TranslateAnimation(activity.hoverX, (int) (1332.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				localTranslateAnimation4.setFillAfter(true);
				localTranslateAnimation4.setDuration(200L);
				activity.hoverImage.startAnimation(localTranslateAnimation4);
				activity.hoverX = ((int) (1332.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_d:
			if (paramBoolean) {
				activity.hoverImage.clearAnimation();
				activity.hoverImage.setVisibility(View.GONE);
				activity.hoverBukImage.setVisibility(View.VISIBLE);
				// Without any USB paths there is no offset to compute, so the highlight is shown
				// unmoved.
				if ((activity.usbPaths == null) || (activity.usbPaths.size() == 0))
					return;
				// Start and end are equal, so this places the highlight at 303 scaled pixels per
				// USB path instead of animating; fill-after keeps it there.
				TranslateAnimation translateAnimation = new TranslateAnimation((int) (303.0F * (activity.screenWidth / 1920.0F)) * activity.usbPaths.size(), (int) (303.0F * (activity.screenWidth / 1920.0F)) * activity.usbPaths.size(), 0.0F, 0.0F);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(200L);
				activity.hoverBukImage.startAnimation(translateAnimation);
				return;
			}
			activity.hoverBukImage.setVisibility(View.GONE);
			return;
		default:
			return;
		}
	}
}
