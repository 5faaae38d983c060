/*
 * Formats the current local time as a 17-digit string from year to milliseconds with no
 * separators; a new formatter per call means none is shared between threads.
 */
package com.cmic.sso.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class TimeUtils {

	public static String formatTimestamp()
	{
		Date curDate = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");
		return formatter.format(curDate);
	}
}
