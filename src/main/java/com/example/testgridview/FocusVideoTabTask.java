/*
 * Started on its own thread by MessageHandler case 1. It polls fileWheel every 10 ms until a first
 * child exists. It then sends message 106 if videoViewOpen still holds; otherwise it hides
 * fileWheel and focuses videoButton.
 */
package com.example.testgridview;

import android.view.View;

final class FocusVideoTabTask implements Runnable {
	
	final MessageHandler handler;
	
	FocusVideoTabTask(MessageHandler mh) {
		this.handler = mh;
	}

	@Override
	public final void run() {
		// 等待列表中出现第一个子视图
		while (handler.activity.fileWheel.getChildAt(0) == null) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (handler.activity.videoViewOpen) {
			handler.activity.messageHandler.sendEmptyMessage(106);
		} else {
			// Views change on the handler's thread, not on this one.
			handler.post(new Runnable() {
				public void run() {
					handler.activity.fileWheel.setVisibility(View.GONE);
					handler.activity.videoButton.requestFocus();
				}
			});
			return;
		}
	}
}
