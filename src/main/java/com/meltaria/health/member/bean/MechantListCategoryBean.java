/*
 * Holds the flat category list. Each Result entry has its own Id and a Pid, so child categories
 * can be grouped by matching their Pid to a parent's Id.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** The product categories (/category/getProductCategory); Pid 0 marks a top-level one. */
public class MechantListCategoryBean {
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
		private int Pid;
		private String Name;

		public int getId() {
			return Id;
		}

		public int getPid() {
			return Pid;
		}

		public String getName() {
			return Name;
		}
	}
}
