/*
 * Static checks for blank input, email shape and how ranges relate to a value.
 */
package com.lorlatra.vintegration.utils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateUtil {

	public static boolean isEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/**
	 * Each range is "begin end" split on one space and compared as strings, so values need a
	 * fixed-width format. E.g. range1 "05 10", range2 "05 20", studyDate "15": end2 20 is after
	 * 15, the begins match, end 10 is before 15, so the result is true.
	 */
	public static boolean isAfterRange(String range2, String range1, String studyDate) {
		String[] date1 = range1.split(" ");
		String begin = date1[0];
		String end = date1[1];
		String[] date2 = range2.split(" ");
		String begin2 = date2[0];
		String end2 = date2[1];
		
		if (end2.compareTo(studyDate) > 0) {
			if (begin2.equals(begin)) {
				if (end.compareTo(studyDate) >= 0) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	public static boolean isEmpty(Collection c) {
		return c == null || c.isEmpty();
	}
	
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmail(String value) {
		if (isEmpty(value)) {
			return false;
		}
		Pattern pattern = Pattern.compile("[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)*(\\.[a-zA-Z]{2,3})$");
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

}
