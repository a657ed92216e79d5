/*
 * Holds candidate places for both the nearby and the related address searches. Response wraps the
 * Result entries, each with a name, an address, and longitude and latitude as doubles.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** Reply of /member/GetNearbyAddresList and /member/GetRelatedAddresList: places to pick. */
public class GetNearbyAddresListBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		private List<Resu> Result;

		public List<Resu> getResult() {
			return Result;
		}
	}

	public class Resu {
		private String Name;
		private String Address;
		private double Longitude;
		private double Latitude;

		public String getName() {
			return Name;
		}

		public String getAddress() {
			return Address;
		}

		public double getLongitude() {
			return Longitude;
		}

		public double getLatitude() {
			return Latitude;
		}
	}
}
