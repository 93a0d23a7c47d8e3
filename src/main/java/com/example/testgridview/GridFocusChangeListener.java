/*
 * Handles focus landing on one page grid inside fileWheel, whose tag holds that page's index. The
 * tag sets the page label, and comparing it with activity.selectedIndex decides whether fileWheel
 * scrolls one screen down, one screen up, or not at all. The grid selection is then moved to the
 * matching cell on the new page through FileManagerActivity.backwardIndex or forwardIndex. Finally
 * the page index and grid are recorded for the next focus change.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.GridView;

import com.example.testgridview.util.AliliveApplication;

import kantv.yingyong.R;

final class GridFocusChangeListener extends IconFocusListener {
	GridFocusChangeListener(FileManagerActivity activity) {
		super(activity);
	}

	@Override
	public final void onFocusChange(View paramView, boolean focused) {
		
		if (focused) {
			int position = (Integer) paramView.getTag();
			GridView gridView = (GridView) paramView;

			// 分页
			int pageNumber;
			// Rounds up, so 17 items give 3 pages; an empty shownItems gives page 0.
			if((activity.shownItems.size()) % 8 == 0) {
				pageNumber = activity.shownItems.size() / 8;
			} else {
				pageNumber = activity.shownItems.size() / 8 + 1;
				
			}
			
			// The label is R.string.di, then the 1-based page, a slash, the page total, then
			// R.string.ye; for example, tag 1 with 17 items shows 2/3 between the two strings.
			activity.pageText.setText(activity.getApplicationContext().getString(R.string.di)
					+ (position + 1) + "/" + pageNumber
					+ activity.getApplicationContext().getString(R.string.ye));
			
			
			// Moving forward a page scrolls one page down; backwardIndex picks the matching cell. If
			// it is already selected, onItemSelected will not fire, so the frame is animated here.
			if(position > activity.selectedIndex) {
				activity.fileWheel.scrollByOffset(AliliveApplication.screenHeight);
				
				int newPosition = FileManagerActivity.backwardIndex(activity.fileGrid.getSelectedItemPosition(), position, activity.shownItems.size());
				
				if(gridView.getSelectedItemPosition() == newPosition) {
					View v = gridView.getSelectedView();
					TranslateAnimation translateAnimation = new TranslateAnimation(activity.selectedView.getX(), v.getX(), activity.selectedView.getY(), v.getY());
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300L);
					activity.selectFrame.startAnimation(translateAnimation);
					
					activity.selectedView = v;
				} else {
					gridView.setSelection(newPosition);
				}
				
				
			} else if(position < activity.selectedIndex) {
				// Moving back a page; forwardIndex maps the previous cell onto this page.
				activity.fileWheel.scrollByOffset(-AliliveApplication.screenHeight);
				
				int newPosition = FileManagerActivity.forwardIndex(activity.fileGrid.getSelectedItemPosition());
				if(gridView.getSelectedItemPosition() == newPosition)   {
					
					View v = gridView.getSelectedView();
					TranslateAnimation translateAnimation = new TranslateAnimation(activity.selectedView.getX(), v.getX(), activity.selectedView.getY(), v.getY());
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300L);
					activity.selectFrame.startAnimation(translateAnimation);
					
					activity.selectedView = v;
				} else {
					gridView.setSelection(newPosition);
				}
				
			}  else {
				// Same page as last time, so the selection goes to cell defaultMode - 1;
				// defaultMode therefore counts cells from 1 on the page.
				gridView.setSelection(activity.defaultMode - 1);
			}
			
			// These are stored only after the scroll decision, so the next focus change compares
			// against this page and maps from this grid's selected position.
			activity.selectedIndex = position;
			activity.fileGrid = gridView;
		}

	}
}
