/*
 * Loads the recommendation list into activity.recommendList and sends message 11 to messageHandler
 * only when the list is non-empty.
 */
package com.example.testgridview;

import com.example.testgridview.util.RecommendListLoader;

final class LoadListRunnable implements Runnable {
	final MainActivity activity;

	LoadListRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.recommendList = RecommendListLoader.loadList();
		// A null or empty list sends no message at all.
		if (activity.recommendList == null || activity.recommendList.size() == 0) {
			return;
		}
		activity.messageHandler.sendEmptyMessage(11);
	}
}
