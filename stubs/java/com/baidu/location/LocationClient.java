/*
 * Stand-in for Baidu's location SDK (a device service; not served by any registry). While started it
 * reports a location on the main thread, then again every scan span. The fix comes from the system
 * property "member.location" = "longitude,latitude,cityCode,cityName,address"; when it is unset the
 * reports carry no fix (zero coordinates), as a device without a position would.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	public static final String LOCATION_SETTING = "member.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = current();
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				handler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	/**
	 * The context is ignored here; Baidu's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}

	/** The offline request answers through the same reports as start(). */
	public void requestOfflineLocation() {
	}

	private static BDLocation current() {
		BDLocation location = new BDLocation();
		String setting = System.getProperty(LOCATION_SETTING);
		if (setting != null && setting.length() > 0) {
			String[] parts = setting.split(",", 5);
			location.longitude = Double.parseDouble(parts[0].trim());
			location.latitude = Double.parseDouble(parts[1].trim());
			location.cityCode = parts.length > 2 ? parts[2] : null;
			location.city = parts.length > 3 ? parts[3] : null;
			location.addrStr = parts.length > 4 ? parts[4] : null;
		}
		return location;
	}
}
