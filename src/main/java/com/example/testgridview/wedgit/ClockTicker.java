/*
 * Sets a DigitalClock's text from the current time, then posts the clock's ticker again for the
 * next whole second of uptime, until tickerStopped is set.
 */
package com.example.testgridview.wedgit;

import android.os.SystemClock;
import android.text.format.DateFormat;

final class ClockTicker implements Runnable {	
	
	final DigitalClock clock;
	
	/**
	 * Ticker接口实现类
	 */
	ClockTicker(DigitalClock clock) {
		this.clock = clock;
	}

	@Override
	public final void run() {
		if(!clock.tickerStopped) {
			clock.calendar.setTimeInMillis(System.currentTimeMillis());
            clock.setText(DateFormat.format(clock.format, clock.calendar));
            clock.invalidate();
            long now = SystemClock.uptimeMillis();		
			// 在下一个整秒时再次执行
			long next = now + (1000 - now % 1000);
			clock.handler.postAtTime(clock.ticker, next);
		}	
	}    
    
}
