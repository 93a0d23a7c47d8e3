package com.example.testgridview.wedgit;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {	
	
	final UpdateProgressDialog dialog;
	
	PositiveClickListener(UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
	    // Forwards a click as button -1, which is DialogInterface.BUTTON_POSITIVE; only attached
	    // once a listener is set.
	    this.dialog.positiveListener.onClick(this.dialog, -1);	
	}		
	
}
