/*
 * Closes the given UpdateProgressDialog when the view it is attached to is clicked.
 */
package com.example.testgridview.wedgit;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {		
	
	final UpdateProgressDialog dialog;
	
	DismissClickListener(UpdateProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}			
	
}
