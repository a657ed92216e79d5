/*
 * Models a city list reply: an int ReturnCode, a Request echo holding only URL and type, and a
 * Response whose Result is a list of Resu entries, each with an int Id, a Name and a PinYin
 * spelling. The accessors pass values through unchanged.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class HomeCityListBean {
	private int ReturnCode;
	private Requ Request;
	private Resp Response;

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
		Request = request;
	}

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}

	/**
	 * There is no RequestData field, so under field-based mapping such as Gson's a RequestData key
	 * in the JSON is not kept.
	 */
	public class Requ {
		private String RequestUrl;
		private String RequestType;

		public String getRequestUrl() {
			return RequestUrl;
		}

		public void setRequestUrl(String requestUrl) {
			RequestUrl = requestUrl;
		}

		public String getRequestType() {
			return RequestType;
		}

		public void setRequestType(String requestType) {
			RequestType = requestType;
		}

	}

	public class Resp {
		private int ErrorCode;
		private int RelatedId;
		/**
		 * Left null when the reply has no list, so callers that iterate it must check for that.
		 */
		private List<Resu> Result;

		public List<Resu> getResult() {
			return Result;
		}

		public void setResult(List<Resu> result) {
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

	public class Resu {
		/**
		 * An int, so a missing Id reads as 0 rather than null.
		 */
		private int Id;
		private String Name;
		private String PinYin;

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getPinYin() {
			return PinYin;
		}

		public void setPinYin(String pinYin) {
			PinYin = pinYin;
		}
	}
}
