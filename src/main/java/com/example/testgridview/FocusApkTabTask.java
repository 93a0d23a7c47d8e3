/*
 * Started on its own thread by MessageHandler case 2. It polls fileWheel every 10 ms until the
 * wheel has a first child, and keeps polling after an interrupt. Then it sends message 107 if the
 * APK tab is still open; otherwise it hides fileWheel and focuses apkButton.
 */
package com.example.testgridview;

import android.view.View;

final class FocusApkTabTask implements Runnable {
	
	final MessageHandler handler;
	
	FocusApkTabTask(MessageHandler mh) {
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
		if (handler.activity.apkViewOpen) {
			handler.activity.messageHandler.sendEmptyMessage(107);
		} else {
			// Views change on the handler's thread, not on this one.
			handler.post(new Runnable() {
				public void run() {
					handler.activity.fileWheel.setVisibility(View.GONE);
					handler.activity.apkButton.requestFocus();
				}
			});
			return;
		}
	}
	
}
