/*
 * Started by MessageHandler case 4 after the wheel is positioned on a previous folder. It polls
 * fileWheel every 10 ms until a first child exists. It then sends message 109, which unlike 108
 * starts no GridReadyThread, while isFolderView holds; otherwise it hides fileWheel and focuses
 * allButton.
 */
package com.example.testgridview;

import android.view.View;

final class FocusRestoredFolderTask implements Runnable {
	
	final MessageHandler handler;
	
	FocusRestoredFolderTask(MessageHandler mh) {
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
		if (handler.activity.isFolderView) {
			handler.activity.messageHandler.sendEmptyMessage(109);
		} else {
			// Views change on the handler's thread, not on this one.
			handler.post(new Runnable() {
				public void run() {
					handler.activity.fileWheel.setVisibility(View.GONE);
					handler.activity.allButton.requestFocus();
				}
			});
			return;
		}
	}
	
}
