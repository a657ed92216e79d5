/*
 * Holds the member's address list reply. Response wraps a Result list, and each entry carries an
 * id, an address and its detail line, all read through the getters.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/** Reply of /member/GetMemberAddressList: the member's addresses. */
public class AddSelectListBean {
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
		private String Address;
		private String DetailedAddress;

		public int getId() {
			return Id;
		}

		public String getAddress() {
			return Address;
		}

		public String getDetailedAddress() {
			return DetailedAddress;
		}
	}
}
