package com.example.testgridview.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.testgridview.model.ItemProvider;

/**
 * The row of USB buttons on the file manager's first panel, one per attached drive, each 303x130
 * design pixels of a 1920x1080 screen. A click records the button's path and position and sends
 * message 102.
 */
public class UsbView extends LinearLayout {
	// 点击选中的U盘路径与位置
	String selectedPath;
	int selectedIndex;
	Handler handler;

	// 底部按钮的焦点框,与第一层图标的焦点框
	ImageView focusIndicator;
	ImageView animatedHighlight;
	// 焦点框上次停留的x
	float lastFocusX;

	public UsbView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Replaces the buttons with one child per adapter entry; the entries are the drives'
	 * ItemProviders.
	 */
	public void setUsbAdapter(BaseAdapter adapter, int screenWidth, int screenHeight,
			Handler handler, ImageView focusIndicator, ImageView animatedHighlight) {
		this.handler = handler;
		this.focusIndicator = focusIndicator;
		this.animatedHighlight = animatedHighlight;
		// The old buttons go first, so a second call replaces the row rather than adding to it.
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			// The listener gets the drive's ItemProvider and position i. A click records them as
			// selectedPath and selectedIndex.
			child.setOnClickListener(new UsbItemClickListener(this,
					(ItemProvider) adapter.getItem(i), i));
			child.setOnFocusChangeListener(new FocusHighlightListener(this));
			// Scaled from 303x130 on a 1920x1080 screen. On 1280x720 the button is 202x86, because
			// the cast drops the 0.67.
			addView(child, new LinearLayout.LayoutParams(
					(int) (303 * (screenWidth / 1920f)),
					(int) (130 * (screenHeight / 1080f))));
		}
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	public int getSelectedPosition() {
		return selectedIndex;
	}
}
