/*
 * Models a paged listing reply: a string ReturnCode, a Request echo, and a Response with int Page,
 * PageSize and TotalCount, string ErrorCode and RelatedId, and a list of Resu entries. Each entry
 * keeps Id, Title, JobPositionName, Photo and ModifyTime as strings, exactly as received. The
 * getters and setters store and return values with no checks.
 */
package com.meltaria.health.member.bean;

import java.util.List;

//人才招聘
public class HomeRecruitmenBean {
	/**
	 * A String here, unlike the int ReturnCode in HomeCityListBean, so comparisons need string
	 * equality or parsing.
	 */
	private String ReturnCode;
	private Requ Request;
	private Resp Response;

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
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

	public class Requ {
		private String RequestType;
		private String RequestUrl;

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
		/**
		 * Paging values are ints here, so missing ones read as 0.
		 */
		private int Page;
		private int PageSize;
		private int TotalCount;
		private String ErrorCode;
		private String RelatedId;
		/**
		 * Null when the reply carries no list.
		 */
		private List<Resu> Result;

		public int getPage() {
			return Page;
		}

		public void setPage(int page) {
			Page = page;
		}

		public int getPageSize() {
			return PageSize;
		}

		public void setPageSize(int pageSize) {
			PageSize = pageSize;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public void setTotalCount(int totalCount) {
			TotalCount = totalCount;
		}

		public List<Resu> getResult() {
			return Result;
		}

		public void setResult(List<Resu> result) {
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
	}

	public class Resu {
		private String Id;
		private String Title;
		private String JobPositionName;
		/**
		 * A plain string, with no URL or path checks.
		 */
		private String Photo;
		/**
		 * Kept as raw text, so any date formatting or sorting by time needs parsing by the caller.
		 */
		private String ModifyTime;

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getTitle() {
			return Title;
		}

		public void setTitle(String title) {
			Title = title;
		}

		public String getJobPositionName() {
			return JobPositionName;
		}

		public void setJobPositionName(String jobPositionName) {
			JobPositionName = jobPositionName;
		}

		public String getPhoto() {
			return Photo;
		}

		public void setPhoto(String photo) {
			Photo = photo;
		}

		public String getModifyTime() {
			return ModifyTime;
		}

		public void setModifyTime(String modifyTime) {
			ModifyTime = modifyTime;
		}
	}
}
