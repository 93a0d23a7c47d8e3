/*
 * Click handler that stores the provider's path and the item's position on the owning view, then
 * signals that view's handler with message 102.
 */
package com.example.testgridview.wedgit;

import android.view.View;
import android.view.View.OnClickListener;
import com.example.testgridview.model.ItemProvider;

final class UsbItemClickListener implements OnClickListener {
	private final int position;
	private final ItemProvider provider;
	final UsbView view;

	UsbItemClickListener(UsbView view, ItemProvider provider, int position) {
		this.view = view;
		this.provider = provider;
		this.position = position;
	}

	public final void onClick(View clicked) {
		// Both fields are written before the message is sent, so they are already set when it is
		// dispatched.
		this.view.selectedPath = this.provider.getPath();
		this.view.selectedIndex = this.position;
		this.view.handler.sendEmptyMessage(102);
	}
}
