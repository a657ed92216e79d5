/*
 * Stand-in for Baidu's MyLocationData (the map is a renderer; not served by any registry): a plain
 * replacement written from the app's calls. The "my location" fix the map shows.
 */
package com.baidu.mapapi.map;

public class MyLocationData {

	/**
	 * Package-private here; Baidu's MyLocationData exposes these as public fields.
	 */
	final float accuracy;
	final float direction;
	final double latitude;
	final double longitude;

	MyLocationData(Builder b) {
		accuracy = b.accuracy;
		direction = b.direction;
		latitude = b.latitude;
		longitude = b.longitude;
	}

	public static class Builder {
		private float accuracy;
		private float direction;
		private double latitude;
		private double longitude;

		public Builder accuracy(float accuracy) {
			this.accuracy = accuracy;
			return this;
		}

		public Builder direction(float direction) {
			this.direction = direction;
			return this;
		}

		public Builder latitude(double latitude) {
			this.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			this.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData(this);
		}
	}
}
