/*
 * Models a reply envelope whose ReturnCode is an int and whose Response keeps every value as a
 * String, including Result, ErrorCode, Message and ErrorMessage. All fields are private and
 * reached only through the getters and setters, and none of these checks or converts what it
 * stores.
 */
package com.meltaria.health.member.bean;

public class GroupPayBean {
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
	 * Requ and Resp are inner classes, so creating one with new needs an outer GroupPayBean
	 * instance.
	 */
	public class Requ {
		private String RequestUrl;
		private String RequestType;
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
	/**
	 * Unlike the integer Result in CashCoupouBean, Result here is text, so the caller must parse a
	 * numeric outcome; Message and ErrorMessage are separate fields, and either may be null.
	 */
	public class Resp {
		private String ErrorCode;
		private String RelatedId;
		private String RelatedName;
		private String Result;
		private String Message;
		private String ErrorMessage;
		
		public String getErrorMessage() {
			return ErrorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			ErrorMessage = errorMessage;
		}

		public String getMessage() {
			return Message;
		}

		public void setMessage(String message) {
			Message = message;
		}

		public String getResult() {
			return Result;
		}

		public void setResult(String result) {
			Result = result;
		}

		public String getErrorCode() {
			return ErrorCode;
		}

		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}

		public String getRelatedId() {
			return RelatedId;
		}

		public void setRelatedId(String relatedId) {
			RelatedId = relatedId;
		}

		public String getRelatedName() {
			return RelatedName;
		}

		public void setRelatedName(String relatedName) {
			RelatedName = relatedName;
		}
        
	}

	
}
