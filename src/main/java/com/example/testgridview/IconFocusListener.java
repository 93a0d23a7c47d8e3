/*
 * Moves a highlight image under whichever main-panel icon gains focus. hoverX holds the x offset
 * at which hoverImage was last drawn. Each focus on the video, APK or folder icon animates from
 * hoverX to that icon's offset over 200 ms and stores the new offset, while focus on the image
 * icon slides back to 0. Offsets are design values for a 1920-wide screen, scaled by screenWidth.
 * The iv_d icon hides hoverImage and shows usbHoverImage instead.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;

import kantv.yingyong.R;

class IconFocusListener implements View.OnFocusChangeListener {
	final FileManagerActivity activity;

	IconFocusListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.iv_img:
			// The slide back only runs when hoverX is nonzero; at 0 the image is already in place
			// and only its visibility is set below.
			if ((activity.hoverX != 0.0F) && (hasFocus)) {
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage.setVisibility(View.GONE);
				TranslateAnimation animation = new TranslateAnimation(activity.hoverX, 0.0F, 0.0F, 0.0F);
				// A TranslateAnimation does not move the view's layout, so fillAfter keeps the
				// image drawn at the end position, and hoverX records it as the start of the next
				// slide.
				animation.setFillAfter(true);
				animation.setDuration(200L);
				activity.hoverImage.startAnimation(animation);
				activity.hoverX = 0.0F;
			}
			if (hasFocus) {
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.iv_video:
			if (hasFocus) {
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				// Example: screenWidth 1280 gives 444 × 1280/1920 = 296 px; at 1920 it stays 444.
				// APK and folder scale 888 and 1332 the same way, to 592 and 888.
				TranslateAnimation animation = new TranslateAnimation(activity.hoverX, (int) (444.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(200L);
				activity.hoverImage.startAnimation(animation);
				activity.hoverX = ((int) (444.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_apk:
			if (hasFocus) {
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(activity.hoverX, (int) (888.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(200L);
				activity.hoverImage.startAnimation(animation);
				activity.hoverX = ((int) (888.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_all:
			if (hasFocus) {
				activity.usbHoverImage.clearAnimation();
				activity.usbHoverImage.setVisibility(View.GONE);
				activity.hoverImage.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(activity.hoverX, (int) (1332.0F * (activity.screenWidth / 1920.0F)), 0.0F, 0.0F);
				animation.setFillAfter(true);
				animation.setDuration(200L);
				activity.hoverImage.startAnimation(animation);
				activity.hoverX = ((int) (1332.0F * (activity.screenWidth / 1920.0F)));
			}
			break;
		case R.id.iv_d:
			if (hasFocus) {
				activity.hoverImage.clearAnimation();
				activity.hoverImage.setVisibility(View.GONE);
				activity.usbHoverImage.setVisibility(View.VISIBLE);
				// With no USB paths, usbHoverImage is shown but not positioned.
				if ((activity.usbPaths == null) || (activity.usbPaths.size() == 0))
					return;
				// Start and end x are equal, so this places the image rather than sliding it, at
				// the scaled 303 per path. Example: 2 paths at width 1920 give 606.
				TranslateAnimation translateAnimation = new TranslateAnimation((int) (303.0F * (activity.screenWidth / 1920.0F)) * activity.usbPaths.size(), (int) (303.0F * (activity.screenWidth / 1920.0F)) * activity.usbPaths.size(), 0.0F, 0.0F);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(200L);
				activity.usbHoverImage.startAnimation(translateAnimation);
				return;
			}
			// Losing focus on iv_d hides usbHoverImage; the other icons ignore focus loss.
			activity.usbHoverImage.setVisibility(View.GONE);
			return;
		default:
			return;
		}
	}
}
