package com.meltaria.health.member.util;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Coder {

	/** Base64 of the bytes in lines of 76 characters, each ended by "\n". */
	public static String encodeLines(byte[] in) {
		return Base64.encodeToString(in, Base64.DEFAULT);
	}
}
