/*
 * Models a paged reply that lists technicians. The outer object keeps a return code, the request
 * echo Requ and the response body Resp. Resp carries paging data and a Result list, and each entry
 * describes one technician with club, personal, job and rating details. Every technician field,
 * counts and scores included, is a String, so callers parse numbers themselves.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceProductorTechnicianBean {
	private Resp Response;
    private String ReturnCode;
    private Requ Request;
    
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
    /**
     * Requ echoes the request URL, data and type as strings. It is a non-static inner class, so it
     * needs an enclosing ServiceProductorTechnicianBean.
     */
    public class Requ{
    	private String RequestUrl;
    	private String RequestData;
    	private String RequestType;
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
     * Resp is the paged response body. Only the fields used for paging, the list, the error code
     * and the related id have accessors.
     */
    public class Resp{
    	/**
    	 * RelatedId and ErrorCode are both strings here, so compare them as text, not as numbers.
    	 */
    	private String RelatedId;
    	private String ErrorCode;


    	/**
    	 * TotalCount and PageSize are ints and read as 0 when missing. Page is a String and reads
    	 * as null when missing.
    	 */
    	private int TotalCount;
    	private int PageSize;
    	private String Page;
    	private List<Result> Result;
    	public String getPage() {
    		return Page;
    	}
    	public void setPage(String page) {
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
    	/**
    	 * setResult and setResults both assign the same Result field. Either name fills the list,
    	 * and the later call wins.
    	 */
    	public void setResult(List<Result> result) {
    		Result = result;
    	}
    	public List<Result> getResult() {
    		return Result;
    	}
		public void setResults(List<Result> results) {
			this.Result = results;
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
    /**
     * The type has the same name as the Resp field that holds the list. Inside Resp, List<Result>
     * refers to this class.
     */
    public class Result{  	
    	/**
    	 * PriceRange is free text. Nothing here splits or validates it into numbers.
    	 */
    	private String PriceRange;
  
    	/**
    	 * Ids here are strings, unlike the int ids in ServiceGetShopTechnicianByClubR.Resu.
    	 * Convert them when matching records across the two.
    	 */
    	private String Id;
    	private String ShopId;
    	private String ClubId;
    	private String ClubName;
    	private String Name;
		private String PositionalTitle;
		private String Gender;
		private String Age;
		private String Photo;
		/**
		 * IsVisit is a String here, while ServiceGetShopTechnicianByClubR.Resu keeps it as a
		 * Boolean.
		 */
		private String IsVisit;
		private String ServiceArea;
		private String Introduce;
		private String Liked;
		private String Mobile;
		private String AdeptItem;
		private String WorkingYears;
		private String ClickQuantity;
		private String OrderQuantity;
		private String CommentQuantity;
		/**
		 * CommentScore arrives as text. Parsing it with Float.parseFloat throws on null or
		 * non-numeric input, so check it first.
		 */
		private String CommentScore;
		private String JobNumber;
		public String getJobNumber() {
			return JobNumber;
		}
		public void setJobNumber(String jobNumber) {
			JobNumber = jobNumber;
		}
		public String getOrderQuantity() {
			return OrderQuantity;
		}
		public void setOrderQuantity(String orderQuantity) {
			OrderQuantity = orderQuantity;
		}
		public String getClickQuantity() {
			return ClickQuantity;
		}
		public void setClickQuantity(String clickQuantity) {
			ClickQuantity = clickQuantity;
		}
		public String getCommentQuantity() {
			return CommentQuantity;
		}
		public void setCommentQuantity(String commentQuantity) {
			CommentQuantity = commentQuantity;
		}
		public String getCommentScore() {
			return CommentScore;
		}
		public void setCommentScore(String commentScore) {
			CommentScore = commentScore;
		}
		public String getWorkingYears() {
			return WorkingYears;
		}
		public void setWorkingYears(String workingYears) {
			WorkingYears = workingYears;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			Mobile = mobile;
		}
		public String getAdeptItem() {
			return AdeptItem;
		}
		public void setAdeptItem(String adeptItem) {
			AdeptItem = adeptItem;
		}
		public String getPriceRange() {
			return PriceRange;
		}
		public void setPriceRange(String priceRange) {
			PriceRange = priceRange;
		}
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getShopId() {
			return ShopId;
		}
		public void setShopId(String shopId) {
			ShopId = shopId;
		}
		public String getClubId() {
			return ClubId;
		}
		public void setClubId(String clubId) {
			ClubId = clubId;
		}
		public String getClubName() {
			return ClubName;
		}
		public void setClubName(String clubName) {
			ClubName = clubName;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getPositionalTitle() {
			return PositionalTitle;
		}
		public void setPositionalTitle(String positionalTitle) {
			PositionalTitle = positionalTitle;
		}
		public String getGender() {
			return Gender;
		}
		public void setGender(String gender) {
			Gender = gender;
		}
		public String getAge() {
			return Age;
		}
		public void setAge(String age) {
			Age = age;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setPhoto(String photo) {
			Photo = photo;
		}
		public String getIsVisit() {
			return IsVisit;
		}
		public void setIsVisit(String isVisit) {
			IsVisit = isVisit;
		}
		public String getServiceArea() {
			return ServiceArea;
		}
		public void setServiceArea(String serviceArea) {
			ServiceArea = serviceArea;
		}
		public String getIntroduce() {
			return Introduce;
		}
		public void setIntroduce(String introduce) {
			Introduce = introduce;
		}
		public String getLiked() {
			return Liked;
		}
		public void setLiked(String liked) {
			Liked = liked;
		}
	    
    }
}
