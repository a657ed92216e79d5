/*
 * Holds the password change reply. Response carries Result as text, so callers compare strings
 * rather than booleans, and ErrorMessage explains a failure.
 */
package com.meltaria.health.member.bean;

/** Reply of /member/passwordMod: Result is the text "true" or "false". */
public class MyMyPasswordModBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	public class Resp {
		private String Result;
		private String ErrorMessage;

		public String getResult() {
			return Result;
		}

		public String getErrorMessage() {
			return ErrorMessage;
		}
	}
}
