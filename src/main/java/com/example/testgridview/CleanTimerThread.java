/*
 * Background ticker that posts a numbered message to the clean screen's progress handler about
 * every 101 ms while activity.active stays true. Once that flag turns false, it asks for the
 * screen to close two seconds later.
 */
package com.example.testgridview;

import android.os.Message;

// 用于进度条Icon旋转，它开启了另外一个线程
final class CleanTimerThread extends Thread {
	final CleanActivity activity;

	CleanTimerThread(CleanActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		int i = 0;
		super.run();
		while (this.activity.active) {
			Message message2 = new Message();   // 重新创建一个Message
			message2.arg1 = i;
			i++;
			this.activity.progressHandler.sendMessage(message2);
			try {
				sleep(101L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Message message1 = new Message();
		message1.arg1 = -1;
		// An arg1 of -1 is the value CleanProgressHandler treats as the signal to finish the
		// activity.
		this.activity.progressHandler.sendMessageDelayed(message1, 2000L);
		return;
	}
}
