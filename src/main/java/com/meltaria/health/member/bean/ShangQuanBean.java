/*
 * One shape serves two lists. Each Result entry is a county or a metro line with an id and a name.
 * Its children, either business areas or stations, are both typed Business.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** Counties with their business areas (/area/getCountyByCity) or metro lines with their stations (/metro/getMetroLineByCity). */
public class ShangQuanBean {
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
		private int Id;
		private String Name;
		/**
		 * Read the list that matches the request. The fields have no initializer, so an absent key
		 * leaves null rather than an empty list.
		 */
		private List<Business> BusinessAreaList;
		private List<Business> MetroStationList;

		public int getId() {
			return Id;
		}

		public String getName() {
			return Name;
		}

		public List<Business> getBusinessAreaList() {
			return BusinessAreaList;
		}

		public List<Business> getMetroStationList() {
			return MetroStationList;
		}
	}

	public class Business {
		private int Id;
		private String Name;

		public int getId() {
			return Id;
		}

		public String getName() {
			return Name;
		}
	}
}
