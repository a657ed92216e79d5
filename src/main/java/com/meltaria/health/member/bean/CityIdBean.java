/*
 * Holds the city found for a located position. Response wraps one Result with the city id, its
 * name and an address, reached through getResponse().getResult().
 */
package com.meltaria.health.member.bean;

/**
 * Reply of /area/ConvertLocationFromBaidu: the backend's city for a located position. Gson fills the
 * private fields by name, so each must match its JSON key, capitals included.
 */
public class CityIdBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		/**
		 * A single object here, not a list as in the other replies.
		 */
		private Resu Result;

		public Resu getResult() {
			return Result;
		}
	}

	public class Resu {
		private String CityId;
		private String CityName;
		private String Address;

		public String getCityId() {
			return CityId;
		}

		public String getCityName() {
			return CityName;
		}

		public String getAddress() {
			return Address;
		}
	}
}
