package com.meltaria.health.member.util;

import android.os.Handler;
import android.os.Looper;

import com.meltaria.health.member.inter.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件: fetches a URL into a folder on a worker thread and reports the file and the result
 * (0 success, 1 failure) to the listener on the main thread.
 */
public class DownloadFileUtils {

	private final DownloadListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadFileUtils(DownloadListener listener) {
		this.listener = listener;
	}

	public void download(final File dir, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = null;
				int result = 1;
				try {
					String name = url.substring(url.lastIndexOf('/') + 1);
					file = new File(dir, name.length() == 0 ? "update.apk" : name);
					dir.mkdirs();
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1) {
							out.write(buf, 0, n);
						}
						out.close();
						in.close();
						result = 0;
					}
					conn.disconnect();
				} catch (Exception e) {
					result = 1;
				}
				final File done = file;
				final int status = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.notifyDownloadResult(done, status);
					}
				});
			}
		}).start();
	}
}
