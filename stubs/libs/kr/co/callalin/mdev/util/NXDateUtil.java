// Stand-in for the sign-in SDK's NXDateUtil: date formatting.
package kr.co.callalin.mdev.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NXDateUtil {
	public static String getCurrentTimeFormat(String format) {
		return new SimpleDateFormat(format, Locale.US).format(new Date());
	}

	public static String getTodayDateString(String format) {
		return getCurrentTimeFormat(format);
	}

	public static String formattedDate(String date, String fromFormat, String toFormat) {
		try {
			Date d = new SimpleDateFormat(fromFormat, Locale.US).parse(date);
			return new SimpleDateFormat(toFormat, Locale.US).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	/** Moves a date written in the given format by the given number of hours. */
	public static String changeHour(String date, String format, int hours) {
		SimpleDateFormat f = new SimpleDateFormat(format, Locale.US);
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(f.parse(date));
			c.add(Calendar.HOUR_OF_DAY, hours);
			return f.format(c.getTime());
		} catch (ParseException e) {
			return date;
		}
	}
}
