package com.welvitro.testing;

import android.text.format.Time;

import java.util.TimeZone;

/** 
 * Returns the current time in milliseconds shifted by the raw offset of the current time zone
 */
public class SystemTimeTask extends TextAnswerTask {
	  @Override
	  protected void execute() {
		  TimeZone timeZone = TimeZone.getTimeZone(Time.getCurrentTimezone());
		  long time = System.currentTimeMillis();
		  // The raw offset excludes daylight saving. A zone at UTC+2 adds 7,200,000 ms all year.
		  time += timeZone.getRawOffset();
		  answer.addValue(time, long.class.getName());
		  completionLatch.open();
  	}
}
