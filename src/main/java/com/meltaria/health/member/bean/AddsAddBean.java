/*
 * Holds the reply to adding or updating an address: Response carries a success flag in Result and
 * a Message text.
 */
package com.meltaria.health.member.bean;

/** Reply of /member/AddMemberAddressById and /member/UpdateMemberAddressByid. */
public class AddsAddBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		private boolean Result;
		private String Message;

		public boolean isResult() {
			return Result;
		}

		public String getMessage() {
			return Message;
		}
	}
}
