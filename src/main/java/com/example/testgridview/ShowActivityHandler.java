/*
 * Handler for ShowActivity. On message 1 it builds an explicit Intent for MainActivity, stores it
 * in activity.launchIntent and starts it; every other message is ignored.
 */
package com.example.testgridview;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class ShowActivityHandler extends Handler {
	final ShowActivity activity;

	ShowActivityHandler(ShowActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message)  {
		switch (message.what)
		{
			case 1: 
				activity.launchIntent = new Intent();
				activity.launchIntent.setClass(activity.getApplicationContext(), MainActivity.class);
				activity.startActivity(activity.launchIntent);
				break;
			default:
				;
		}
	}
}
