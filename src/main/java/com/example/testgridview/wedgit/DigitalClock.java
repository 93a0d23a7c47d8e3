/*
 * A clock text view: each attach registers a new settings observer, sets the format and starts the
 * ticker at once; each detach sets tickerStopped and unregisters that observer, so attaches and
 * detaches must alternate.
 */
package com.example.testgridview.wedgit;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Shows the time, ticked each second by ClockTicker while attached; the 12 or 24 hour format
 * follows the system setting through ClockSettingsObserver.
 */
public class DigitalClock extends TextView {
	Calendar calendar;
	String format;
	Handler handler;
	Runnable ticker;
	boolean tickerStopped = false;
	private ClockSettingsObserver settingsObserver;

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		calendar = Calendar.getInstance();
	}

	@Override
	protected void onAttachedToWindow() {
		// Reset on every attach, because a view detached earlier still has the flag set.
		tickerStopped = false;
		super.onAttachedToWindow();
		settingsObserver = new ClockSettingsObserver(this);
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, settingsObserver);
		// Set before the ticker's first run.
		updateFormat();
		handler = new Handler();
		ticker = new ClockTicker(this);
		ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		tickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(settingsObserver);
	}

	void updateFormat() {
		// At 13:05 the 12 hour format shows 1:05 PM.
		format = DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm aa";
	}
}
