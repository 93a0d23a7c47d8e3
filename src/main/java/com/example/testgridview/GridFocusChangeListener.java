package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.example.testgridview.util.AliliveApplication;

import kantv.yingyong.R;

/**
 * Each page of the wheel is a GridView of 8 whose tag is its page index; focus moving between
 * pages scrolls the wheel and moves the selection frame.
 */
final class GridFocusChangeListener extends IconFocusListener {
	final FileManagerActivity activity2;
	GridFocusChangeListener(FileManagerActivity paramPlayerActivity) {
		super(paramPlayerActivity, (byte) 0);
		this.activity2 = paramPlayerActivity;
	}

	@Override
	public final void onFocusChange(View paramView, boolean focused) {
		
		if (focused) {
			int position = (Integer) paramView.getTag();
			GridView gridView = (GridView) paramView;

			// 分页
			int pageNumber;
			// Rounds up, so 17 items give 3 pages; an empty pathList gives page 0.
			if((activity2.pathList.size()) % 8 == 0) {
				pageNumber = activity2.pathList.size() / 8;
			} else {
				pageNumber = activity2.pathList.size() / 8 + 1;
				
			}
			
			activity2.pageText.setText(activity2.getApplicationContext().getString(R.string.di)
					+ (position + 1) + "/" + pageNumber
					+ activity2.getApplicationContext().getString(R.string.ye));
			
			
			// Moving forward a page scrolls one page down; backwardIndex picks the matching cell. If
			// it is already selected, onItemSelected will not fire, so the frame is animated here.
			if(position > activity2.selectedIndex) {
				activity2.fileWheel.scrollByOffset(AliliveApplication.screenHeight);
				
				int newPosition = FileManagerActivity.backwardIndex(activity2.fileGrid.getSelectedItemPosition(), position, activity2.pathList.size());
				
				if(gridView.getSelectedItemPosition() == newPosition) {
					View v = gridView.getSelectedView();
					TranslateAnimation translateAnimation = new TranslateAnimation(activity2.selectedView.getX(), v.getX(), activity2.selectedView.getY(), v.getY());
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300L);
					activity2.selectFrame.startAnimation(translateAnimation);
					
					activity2.selectedView = v;
				} else {
					gridView.setSelection(newPosition);
				}
				
				
			} else if(position < activity2.selectedIndex) {
				// Moving back a page; forwardIndex maps the previous cell onto this page.
				activity2.fileWheel.scrollByOffset(-AliliveApplication.screenHeight);
				
				int newPosition = FileManagerActivity.forwardIndex(activity2.fileGrid.getSelectedItemPosition());
				if(gridView.getSelectedItemPosition() == newPosition)   {
					
					View v = gridView.getSelectedView();
					TranslateAnimation translateAnimation = new TranslateAnimation(activity2.selectedView.getX(), v.getX(), activity2.selectedView.getY(), v.getY());
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300L);
					activity2.selectFrame.startAnimation(translateAnimation);
					
					activity2.selectedView = v;
				} else {
					gridView.setSelection(newPosition);
				}
				
			}  else {
				// Same page (first focus): selects the slot saved as defaultMode, which is
				// 1-based, hence minus 1.
				gridView.setSelection(activity2.defaultMode - 1);
			}
			
			activity2.selectedIndex = position;
			activity2.fileGrid = gridView;
		}

	}
}
