/*
 * Stateless helpers that turn arbitrary values into display strings, parse numbers and dates
 * leniently, do day arithmetic in the default time zone and derive a device identifier. None of
 * them throw on bad input: each falls back to a default, null, zero, an empty string or its input.
 * The date helpers build a new SimpleDateFormat on every call, so no formatter is shared between
 * threads. getDateFlag and currentTime build on getDate and formatDate, and getDeviceId builds on
 * hashDeviceId.
 */
package com.lorlatra.vintegration.utils;

import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

/**
 * 字符串及日期工具类
 */
public class StringUtils {

	/**
	 * 空值（null或空串）时返回默认值
	 */
	public static String valueOrDefault(Object value, String def) {
		// Any object whose toString is empty counts as empty, not only the empty String, and gets
		// def.
		if (value == null || value.toString().length() == 0) {
			return def;
		}
		return value.toString();
	}

	/**
	 * null时返回空串
	 */
	public static String nullToEmpty(Object value) {
		return value == null ? "" : value.toString();
	}

	/**
	 * 字符串转整数，空值或非数字时返回0
	 */
	public static int toInt(String value) {
		try {
			// Trimming lets " 42 " parse to 42; a null value throws inside the try and also gives
			// 0, as do "4.2" and numbers beyond the int range.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * URL解码（UTF-8）
	 */
	public static String decode(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 图片缓存的键
	 */
	public static String toCacheKey(String url) {
		// The url itself is the key, unchanged.
		return url;
	}

	/**
	 * 格式化日期，日期为null时返回空串
	 */
	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按格式解析日期（从字符串开头解析，多余部分忽略），失败时返回null
	 */
	public static Date parseDate(String value, String pattern) {
		if (value == null) {
			return null;
		}
		try {
			// DateFormat.parse reads from the start of the text and ignores anything after the
			// matched pattern; text that does not match at the start gives null.
			return new SimpleDateFormat(pattern).parse(value);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 日期加减天数
	 */
	public static Date addDays(Date date, int days) {
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar.add carries into the month and year, and a negative days moves backwards.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 今天加减天数后的日期（零点）
	 */
	public static Date getDate(int days) {
		Calendar calendar = Calendar.getInstance();
		// Zeroing the time fields first keeps the result at local midnight, so getDate(0) and
		// getDate(-1) differ only by the day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 日期标记：今天加减天数后的日期，格式yyyy-MM-dd
	 */
	public static String getDateFlag(int days) {
		return formatDate(getDate(days), "yyyy-MM-dd");
	}

	/**
	 * 当前时间，格式yyyy-MM-dd HH:mm:ss
	 */
	public static String currentTime() {
		return formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 当前年份
	 */
	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 随机生成的唯一键
	 */
	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

	/**
	 * 设备ID的MD5摘要
	 *
	 * @param upperCase 是否大写
	 */
	public static String hashDeviceId(String deviceId, boolean upperCase) {
		if (deviceId == null) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(deviceId.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Each of the 16 digest bytes becomes two hex digits, 32 characters in all; a
				// negative byte such as -1 prints as "ff" (or "FF"), since the format treats it as
				// unsigned.
				sb.append(String.format(upperCase ? "%02X" : "%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure of the digest returns the id unhashed.
			return deviceId;
		}
	}

	/**
	 * 由硬件信息得出的设备ID（无需权限）
	 */
	public static String getDeviceId() {
		// The id depends only on these build values, so it stays the same across reinstalls and is
		// uppercase hex.
		return hashDeviceId(Build.BOARD + Build.BRAND + Build.DEVICE + Build.MODEL + Build.PRODUCT, true);
	}
}
