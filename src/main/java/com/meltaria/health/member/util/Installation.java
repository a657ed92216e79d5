package com.meltaria.health.member.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import android.content.Context;

/**
 * 安装标识: a random UUID written once to the app's files dir and read back from then on, so it
 * stays the same until the app's data is cleared.
 */
public class Installation {

	private static final String FILE_NAME = "INSTALLATION";

	private static String id;

	public static synchronized String id(Context context) {
		if (id == null) {
			File file = new File(context.getFilesDir(), FILE_NAME);
			try {
				if (!file.exists()) {
					write(file);
				}
				id = read(file);
			} catch (IOException e) {
				// No file to keep it in: this run still gets one id, a later run a new one.
				id = UUID.randomUUID().toString();
			}
		}
		return id;
	}

	private static String read(File file) throws IOException {
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] bytes = new byte[(int) file.length()];
			int off = 0;
			while (off < bytes.length) {
				int n = in.read(bytes, off, bytes.length - off);
				if (n == -1) {
					break;
				}
				off += n;
			}
			return new String(bytes, 0, off, "UTF-8").trim();
		} finally {
			in.close();
		}
	}

	private static void write(File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
