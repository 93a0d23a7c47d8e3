package com.example.testgridview.wedgit;

import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.animation.TranslateAnimation;

/**
 * Focus listener that slides the owner's hover highlight horizontally to the x offset each
 * focusable view carries in its tag.
 */
final class FocusSlideListener implements OnFocusChangeListener {
	final UpdateDialog owner;

	FocusSlideListener(UpdateDialog dialog) {
		this.owner = dialog;
	}

	public final void onFocusChange(View view, boolean hasFocus) {
		if(hasFocus) {
			// slide the highlight from its previous offset to the offset stored in the focused view's tag
			TranslateAnimation animation = new TranslateAnimation(this.owner.hoverPosition, (Integer) view.getTag(), 0.0F, 0.0F);
			animation.setFillAfter(true);
			animation.setDuration(300L);
			this.owner.hoverView.startAnimation(animation);
			// The stored offset becomes the start of the next slide; every focusable view's tag
			// must hold an Integer.
			this.owner.hoverPosition = (Integer)view.getTag();
		}

	}
}
