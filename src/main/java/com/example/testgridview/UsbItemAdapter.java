/*
 * Builds usbView's row of device entries from activity.usbPaths, one view per entry labelled
 * R.string.UP plus its 1-based number. selectedPosition chooses the single entry drawn with
 * up_focus; it starts at 0, so the first entry is highlighted unless setSelectedPosition is called
 * before the adapter is attached, as MessageHandler case 102 does.
 */
package com.example.testgridview;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import kantv.yingyong.R;

final class UsbItemAdapter extends BaseAdapter {
	private int selectedPosition;
	final FileManagerActivity activity;

	UsbItemAdapter(FileManagerActivity activity) {
		this.activity = activity;
	}

	public final void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public final int getCount() {
		int count;
		// A null usbPaths counts as zero entries, the same as an empty list.
		if (activity.usbPaths != null && activity.usbPaths.size() != 0) {
			count = activity.usbPaths.size();
		} else {
			count = 0;
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return activity.usbPaths.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		// Inflates a new view each call and never reuses convertView; the list is only as long as
		// the attached devices.
		View view = activity.inflater.inflate(
				R.layout.usb_item, null);
		if (this.selectedPosition == position) {
			view.setBackgroundResource(R.drawable.up_focus);
		} else {
			view.setBackgroundResource(R.drawable.up_normal);
		}

		TextView textView = (TextView) view
				.findViewById(R.id.tv_usb);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		// The left margin scales 40 by screenWidth/1920, so it is 26 px on a 1280-wide screen.
		layoutParams.setMargins((int) (40 * (activity.screenWidth / 1920f)), 0, 0, 0);

		textView.setText(activity.getString(R.string.UP) + (position + 1));
		// 30 dp scaled by fontScale.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0F * activity.fontScale);
		return view;
	}
}
