/*
 * On a content change, asks DigitalClock to reload its time format; the callbacks run on the
 * looper of the thread that built the observer.
 */
package com.example.testgridview.wedgit;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockSettingsObserver extends ContentObserver {
	
	final DigitalClock clock;

	public ClockSettingsObserver(DigitalClock clock) {
		super(new Handler());
		
		this.clock = clock;
	}

	@Override
	public final void onChange(boolean selfChange) {
		clock.updateFormat();
	}

	
}
