package com.meltaria.health.member.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.widget.Toast;

/**
 * 字符串工具类: toasts, empty checks, server time display, request signing.
 */
public class StringUtils {

	/** "/Date(1462256400000)/", with an optional "+0800" after the milliseconds. */
	private static final Pattern JSON_DATE = Pattern.compile("^/Date\\((-?\\d+)([+-]\\d{4})?\\)/$");

	/** Accepted text times, tried in this order; the whole string must match one of them. */
	private static final String[] TIME_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/** Shows a short toast; does nothing when the context is gone (a callback after detach). */
	public static void toast(Context context, String text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** True for null, an empty text and an empty collection. */
	public static boolean isNullOrEmpty(Object o) {
		if (o == null) {
			return true;
		}
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		return false;
	}

	/** null becomes "", anything else is returned as it is. */
	public static String nullOrString(String s) {
		return s == null ? "" : s;
	}

	/** Date only: "2016-05-03". */
	public static String datechange(String time) {
		return format(time, "yyyy-MM-dd");
	}

	/** Date and time: "2016-05-03 14:20". */
	public static String datechange2(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	/** Short date and time: "05-03 14:20". */
	public static String datechange3(String time) {
		return format(time, "MM-dd HH:mm");
	}

	/** Formats a server time, or returns "" when it is missing or cannot be read. */
	private static String format(String time, String pattern) {
		Date date = parseTime(time);
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Reads "/Date(ms)/" (shown in the device's time zone) or a text time such as
	 * "2016-05-03T14:20:00", "2016-05-03 14:20:00.123" or "2016/05/03". A zone suffix on a text
	 * time is dropped: it is shown as the server wrote it.
	 */
	private static Date parseTime(String time) {
		if (time == null) {
			return null;
		}
		String s = time.trim();
		if (s.length() == 0 || s.equalsIgnoreCase("null")) {
			return null;
		}
		Matcher m = JSON_DATE.matcher(s);
		if (m.matches()) {
			try {
				return new Date(Long.parseLong(m.group(1)));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		s = s.replace('T', ' ').replace('/', '-');
		s = s.replaceFirst("(\\d{1,2}:\\d{2}(:\\d{2})?)(\\.\\d+)?(Z|[+-]\\d{2}:?\\d{2})?$", "$1");
		for (String pattern : TIME_PATTERNS) {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date date = f.parse(s, pos);
			if (date != null && pos.getIndex() == s.length()) {
				return date;
			}
		}
		return null;
	}

	/** "k=v&k=v" over all entries, sorted by key. */
	public static String createLinkString(HashMap<String, String> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(nullOrString(params.get(key)));
		}
		return sb.toString();
	}

	/** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
	public static String stringToMD5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format(Locale.US, "%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
