/*
 * Holds one reply envelope as plain data: an integer ReturnCode, a Request echo of type, URL and
 * data, and a Response whose integer Result sits beside ErrorCode and RelatedId. The capitalised
 * field names match capitalised JSON keys under Gson's default naming, which uses field names as
 * they are.
 */
package com.meltaria.health.member.bean;

public class CashCoupouBean {
	private int ReturnCode;
	public int getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(int returnCode) {
		ReturnCode = returnCode;
	}

	public Requ getRequest() {
		return Request;
	}

	public void setRequest(Requ request) {
		this.Request = request;
	}

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		this.Response = response;
	}

	private Requ Request;
	private Resp Response;
	/**
	 * Requ and Resp are inner classes, not static ones, so outside code must create them through
	 * an outer instance, as in bean.new Resp().
	 */
	public class Requ{
		private String RequestType;
		private String RequestUrl;
		private String RequestData;

		public String getRequestUrl() {
			return RequestUrl;
		}

		public void setRequestUrl(String requestUrl) {
			RequestUrl = requestUrl;
		}

		public String getRequestData() {
			return RequestData;
		}

		public void setRequestData(String requestData) {
			RequestData = requestData;
		}

		public String getRequestType() {
			return RequestType;
		}

		public void setRequestType(String requestType) {
			RequestType = requestType;
		}
	}
	public class Resp{
		private int ErrorCode;
		private int RelatedId;
		private int Result;
		public int getResult() {
			return Result;
		}

		public void setResult(int result) {
			Result = result;
		}

		public int getErrorCode() {
			return ErrorCode;
		}

		public void setErrorCode(int errorCode) {
			ErrorCode = errorCode;
		}

		public int getRelatedId() {
			return RelatedId;
		}

		public void setRelatedId(int relatedId) {
			RelatedId = relatedId;
		}
	}
}
