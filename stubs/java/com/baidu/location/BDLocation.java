/* Stand-in for Baidu's BDLocation (not served by any registry): one reported location. */
package com.baidu.location;

public class BDLocation {

	double latitude;
	double longitude;
	String cityCode;
	String city;
	String addrStr;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** The stand-in's fixes are exact. */
	public float getRadius() {
		// Always 0 here; Baidu's gives the accuracy radius in metres.
		return 0f;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCity() {
		return city;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
