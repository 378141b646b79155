/*
 * Turns a past Date, epoch milliseconds or a date string into Chinese text saying how long ago it
 * was. durationToNow gives a detailed breakdown down to minutes, while the _fromToday overloads
 * give one rounded unit. fromToday parses a string and hands the resulting Date to _fromToday.
 * Both styles count a month as 30 days and a year as 12 such months.
 */
package com.oblatix.petdog.utils;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

public class MyDateUtils {
	public static Calendar calendar;

	/**
	 * All durations here are in seconds: ONE_MONTH is 30 × 86400 and ONE_YEAR is 12 × ONE_MONTH,
	 * which is 360 days.
	 */
	private static final long ONE_MINUTE = 60L;
	private static final long ONE_HOUR = 3600L;
	private static final long ONE_DAY = 86400L;
	private static final long ONE_MONTH = 2592000L;
	private static final long ONE_YEAR = 31104000L;

	static {
		calendar = Calendar.getInstance();
	}

	/** 距今时长，精确到分钟 */
	public static String durationToNow(Date date) {
		long time = date.getTime() / 1000;
		long now = new Date().getTime() / 1000;
		// Both times are cut to whole seconds. A future date gives a negative ago, which falls
		// into the first branch.
		long ago = now - time;
		if (ago <= ONE_HOUR) {
			return ago / ONE_MINUTE + "分钟";
		} else if (ago <= ONE_DAY) {
			// Example: ago = 5400 s is over an hour but under a day, so 5400 / 3600 = 1 and 1800 /
			// 60 = 30 give 1小时30分钟.
			return ago / ONE_HOUR + "小时" + (ago % ONE_HOUR) / ONE_MINUTE + "分钟";
		} else if (ago <= 172800) {
			return "昨天"
					+ (ago - ONE_DAY) / ONE_HOUR
					+ "点"
					+ ((ago - ONE_DAY) % ONE_HOUR)
					/ ONE_MINUTE + "分";
		} else if (ago <= 259200) {
			return "前天" + (ago - 172800) / ONE_HOUR + "点" + ((ago - 172800) % ONE_HOUR) / ONE_MINUTE + "分";
		} else if (ago <= ONE_MONTH) {
			long day = ago / ONE_DAY;
			long hour = ago % ONE_DAY / ONE_HOUR;
			long minnute = ago % ONE_DAY % ONE_HOUR / ONE_MINUTE;
			return day + "天前" + hour + "点" + minnute + "分";
		} else if (ago <= ONE_YEAR) {
			long month = ago / ONE_MONTH;
			long day = ago % ONE_MONTH / ONE_DAY;
			long hour = ago % ONE_MONTH % ONE_DAY / ONE_HOUR;
			long minutes = ago % ONE_MONTH % ONE_DAY % ONE_HOUR / ONE_MINUTE;
			return month + "个月" + day + "天" + hour + "点" + minutes + "分前";
		} else {
			long year = ago / ONE_YEAR;
			long month = ago % ONE_YEAR / ONE_MONTH;
			long day = ago % ONE_YEAR % ONE_MONTH / ONE_DAY;
			return year + "年前" + month + "月" + day + "天";
		}
	}

	/** 距今的大致时间 */
	public static String _fromToday(Date time) {
		String target = "";

		// Math.abs makes a future time read the same as a past time the same distance away.
		int ct = (int) Math.abs((System.currentTimeMillis() - time.getTime()) / 1000);
		if (ct == 0) {
			target = "刚刚";
		} else if (ct > 0 && ct < ONE_MINUTE) {
			target = "1分钟内";
		} else if (ct >= ONE_MINUTE && ct < ONE_HOUR) {
			target = (Math.max(ct / ONE_MINUTE, 1)) + "分钟前";
		} else if (ct >= ONE_HOUR && ct < ONE_DAY) {
			target = (ct / ONE_HOUR) + "小时前";
		} else if (ct >= ONE_DAY && ct < ONE_MONTH) {
			target = (ct / ONE_DAY) + "天前";
		} else if (ct >= ONE_MONTH && ct < ONE_YEAR) {
			target = (ct / ONE_MONTH) + "月前";
		} else {
			target = (ct / ONE_YEAR) + "年前";
		}

		return target;
	}

	public static String _fromToday(long timestamp) {
		return _fromToday(new Date(timestamp));
	}

	public static String fromToday(String ct) {
		String target = "";
		try {
			if (TextUtils.isEmpty(ct)) {
				return target;
			}
			Date date = null;
			try {
				// Every ".0" in the string is removed before parsing, such as a trailing
				// fraction-of-second suffix. An empty or unparseable string yields "".
				ct = ct.replace(".0", "");
				date = CommentData.sdf.parse(ct);
			} catch (Exception e) {
				return target;
			}
			return _fromToday(date);

		} catch (Exception e) {
			return target;
		}
	}

}
