/*
 * Holds the hot search words used by both search screens: Response wraps a Result list whose
 * entries carry only a Name.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** The hot search words (/club/GetSearchKeywords, /category/GetHotProductTag). */
public class HomeSerchHotTagBean {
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

		public String getName() {
			return Name;
		}
	}
}
