/*
 * Started on its own thread by MessageHandler case 0. It polls fileWheel every 10 ms until a first
 * child exists, and keeps waiting after an interrupt. It then sends message 105 if imageViewOpen
 * still holds; otherwise it hides fileWheel and focuses imageButton.
 */
package com.example.testgridview;

import android.view.View;

final class FocusImageTabTask implements Runnable {
	final MessageHandler handler;
	
	FocusImageTabTask(MessageHandler mh) {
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
		
		
		// 判断当前页是否是图片页面
		if (handler.activity.imageViewOpen) {
			handler.activity.messageHandler.sendEmptyMessage(105);
			
		} else {
			// Views change on the handler's thread, not on this one.
			handler.post(new Runnable() {
				public void run() {
					handler.activity.fileWheel.setVisibility(View.GONE);
					handler.activity.imageButton.requestFocus();
				}
			});
			return;
		}
	}
}
