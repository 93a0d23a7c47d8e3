package com.example.testgridview.wedgit;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {	
	
	final UpdateProgressDialog dialog;
	
	PositiveClickListener(UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
	    // Forwards a click as the positive button; only attached once a listener is set.
	    this.dialog.positiveListener.onClick(this.dialog, DialogInterface.BUTTON_POSITIVE);	
	}		
	
}
