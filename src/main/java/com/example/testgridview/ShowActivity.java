/*
 * Shows the splash layout and, 5000 ms after onCreate, sends message 1 to a ShowActivityHandler
 * built with this activity.
 */
package com.example.testgridview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import kantv.yingyong.R;

public class ShowActivity extends Activity {
	Intent launchIntent;
	private Handler splashHandler = new ShowActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		splashHandler.sendEmptyMessageDelayed(1, 5000);

	}

}
