/*
 * Holds a reply made of a return code, a request part with a type and a URL, and a response part
 * with an error code, a related id and a nested result. The result carries a number, a URL and a
 * usability value, and it is reached only through the response. Every value is a plain string
 * field behind a getter and setter, with no checks or conversion.
 */
package com.meltaria.health.member.bean;

public class UpdateBean {



	/**
	 * 返回代码
	 */
	private String ReturnCode ;
	/**
	 * 请求对象
	 */
	private Requ Request ;
	/**
	 * 响应对象
	 */
	private Resp Response ;

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public  Requ getRequest() {
		return Request;
	}
	public void setRequest( Requ request) {
		Request = request;
	}
	public  Resp getResponse() {
		return Response;
	}
	public void setResponse( Resp response) {
		Response = response;
	}

	/**
	 * Requ is a non-static inner class, so code outside UpdateBean needs an enclosing instance to
	 * create one, as in bean.new Requ().
	 */
	public class Requ{

		private String RequestType ;
		private String RequestUrl ;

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
	/**
	 * Resu is not held by UpdateBean itself. It is reached only through Resp.getResult.
	 */
	public class Resu{

		private String Number ;

		private String Url ;

		private String Usability;

		public String getNumber() {
			return Number;
		}

		public void setNumber(String number) {
			Number = number;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

		public String getUsability() {
			return Usability;
		}

		public void setUsability(String usability) {
			Usability = usability;
		}

	}


	/**
	 * Resp mixes a nested Resu with two flat string fields, declared between its methods rather
	 * than at the top.
	 */
	public class Resp{

		private Resu Result ;

		public Resu getResult() {
			return Result;
		}

		public void setResult(Resu result) {
			Result = result;
		}

		private String ErrorCode ;

		private String RelatedId ;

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

	}
}
