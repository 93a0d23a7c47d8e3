/*
 * When a view gains focus, the owner's focus indicator slides horizontally from the previous
 * focused x to this view and the animated highlight is hidden. When the view loses focus, the
 * indicator is hidden.
 */
package com.example.testgridview.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class FocusHighlightListener implements View.OnFocusChangeListener{
	final UsbView owner;
	FocusHighlightListener(UsbView view){
		this.owner = view;
	}
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (hasFocus) {
			owner.animatedHighlight.clearAnimation();
			owner.animatedHighlight.setVisibility(View.GONE);
			owner.focusIndicator.setVisibility(View.VISIBLE);
			
			TranslateAnimation anim = new TranslateAnimation(owner.lastFocusX,
					v.getX(), 0, 0);
			anim.setFillAfter(true);
			anim.setDuration(200);
			owner.focusIndicator.startAnimation(anim);
			// The next animation starts from this position.
			owner.lastFocusX = v.getX();
		} else {
			owner.focusIndicator.setVisibility(View.GONE);
		}
	}

}
