/*
 * Holds one page of club search results. Response carries the clubs in Result, together with
 * TotalCount and PageSize. Each club brings its id, name, branch name, photo, address, order count
 * and distance.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** A page of clubs from /club/searchClub. */
public class MerchantListBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		private List<Resu> Result;
		private int TotalCount;
		private int PageSize;

		public List<Resu> getResult() {
			return Result;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public int getPageSize() {
			return PageSize;
		}
	}

	public class Resu {
		private String Id;
		private String Name;
		private String BranchName;
		private String Photo;
		private String Address;
		private String OrderQuantity;
		/**
		 * The only numeric field of a club; the others, including OrderQuantity, arrive as
		 * strings.
		 */
		private double Distance;

		public String getId() {
			return Id;
		}

		public String getName() {
			return Name;
		}

		public String getBranchName() {
			return BranchName;
		}

		public String getPhoto() {
			return Photo;
		}

		public String getAddress() {
			return Address;
		}

		public String getOrderQuantity() {
			return OrderQuantity;
		}

		public double getDistance() {
			return Distance;
		}
	}
}
