/*
 * Moves the shared selectFrame overlay onto the cell just selected in a page grid. If a cell was
 * selected before, the frame animates over 300 ms from that cell's offset to the new one. On a
 * first selection it animates from the origin when defaultMode is 1, and otherwise jumps to the
 * cell's screen position and sets defaultMode to 1. The new view, even null, is then stored in
 * activity.selectedView.
 */
package com.example.testgridview;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

final class ItemSelectionListener implements AdapterView.OnItemSelectedListener {
	final FileManagerActivity activity;

	ItemSelectionListener(FileManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View selectedView,
			int position, long id) {
		if(selectedView != null) {
			int location[] = new int[2];
			selectedView.getLocationOnScreen(location);
			if(activity.selectedView == null) {
				

				if(activity.defaultMode == 1) {
				// The base spot scales 70 by screenWidth/1920 and 250 by screenHeight/1080, so
				// 1280x720 gives (46, 166); the animation offsets are added on top of it.
				activity.selectFrame.setX((int) (70 * (activity.screenWidth / 1920f)));
				activity.selectFrame.setY((int) (250 * (activity.screenHeight / 1080f)));
					
				TranslateAnimation translateAnimation = new TranslateAnimation(0f, selectedView.getX(), 0f, selectedView.getY());
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300L);
				activity.selectFrame.startAnimation(translateAnimation);
				} else {
					activity.selectFrame.clearAnimation(); 
					activity.selectFrame.setX(location[0]);
					// Screen Y is wrapped into [0, screenHeight) so a cell on a scrolled-off page
					// maps into view.
					activity.selectFrame.setY(location[1] % activity.screenHeight >= 0 ? (location[1] % activity.screenHeight) : (location[1] % activity.screenHeight + activity.screenHeight));
					activity.defaultMode = 1;
				}
			} else {
				activity.selectFrame.setX((int) (70 * (activity.screenWidth / 1920f)));
				activity.selectFrame.setY((int) (250 * (activity.screenHeight / 1080f)));
				int []cLocation = new int[2];
				activity.selectedView.getLocationOnScreen(cLocation);
				// The frame stays at the base spot, and the animation carries it from the old
				// cell's position in its grid to the new one; setFillAfter keeps it at the end
				// point.
				TranslateAnimation translateAnimation = new TranslateAnimation(activity.selectedView.getX(), selectedView.getX(), activity.selectedView.getY(), selectedView.getY());
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300L);
				activity.selectFrame.startAnimation(translateAnimation);
			}
		}
		activity.selectedView = selectedView;
		
			
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
	
	
}
