package com.example.testgridview;

import com.example.testgridview.util.RecommendListLoader;

final class LoadListRunnable implements Runnable {
	final MainActivity activity;

	LoadListRunnable(MainActivity activity2) {
		activity = activity2;
	}

	@Override
	public final void run() {
		activity.pageItems = RecommendListLoader.loadList();
		if (activity.pageItems == null || activity.pageItems.size() == 0) {
			return;
		}
		activity.messageHandler.sendEmptyMessage(11);
	}
}
