/*
 * When a button gains focus, slides the dialog's hover image horizontally over 300 ms. It moves
 * from the stored hoverX to the button's Integer tag, stays there, and that tag becomes the new
 * hoverX.
 */
package com.example.testgridview.wedgit;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class HoverFocusListener implements View.OnFocusChangeListener {
	
	final UpdateProgressDialog dialog;
	
	HoverFocusListener(UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
            TranslateAnimation ta = new TranslateAnimation(this.dialog.hoverX, ((Integer)v.getTag()).intValue(), 0,
                    0);
            ta.setFillAfter(true);
            ta.setDuration(300);
            this.dialog.hoverView.startAnimation(ta);
            this.dialog.hoverX = (Integer) v.getTag();
		}				
	}	
	
}
