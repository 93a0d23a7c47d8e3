/*
 * Polls every 10 ms until wheelLayout has a child at row, then hands itself to
 * ScrollToItemRunnable on the UI thread, which reads row and position from it.
 */
package com.example.testgridview;

// 等待目标行创建完成后再跳转到选中应用，实现了延时效果
final class ScrollToItemThread extends Thread {
	final MainActivity activity;
	int row, position;

	public ScrollToItemThread(MainActivity activity, int row, int position) {
		this.activity = activity;
		this.row = row;
		this.position = position;
	}

	@Override
	public final void run() {
		// The loop ends only when the row exists; an interrupt is printed and polling continues.
		while (activity.wheelLayout.getChildAt(this.row) == null) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		activity.runOnUiThread(new ScrollToItemRunnable(this));
	}
}
