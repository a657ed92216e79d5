/*
 * Models the reply that carries one technician's details. Unlike the list beans, Resp holds a
 * single Resu rather than a list, plus related id and error code strings. Resu has the
 * String-typed technician fields of the ServiceProductorTechnicianBean list entries, minus the
 * click and comment counts. It adds height, weight and a PhotoList of photoResu entries, each with
 * an id and an image URL. Requ echoes the request URL, data and type.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceTechnicianDetailsBean {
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
     * Requ is the request echo. It is a non-static inner class, so it needs an enclosing
     * ServiceTechnicianDetailsBean.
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
     * Resp is the response body. Its error code and related id are strings, not ints.
     */
    public class Resp{
    	private String RelatedId;
    	private String ErrorCode;

    	/**
    	 * Result is a single object, not a list. Callers read fields directly from getResult(), so
    	 * it must be checked for null first.
    	 */
    	private Resu Result;
		public Resu getResult() {
			return Result;
		}
		/**
		 * The setter is named setResults even though it takes one Resu. No setResult exists, so
		 * code that fills this body must call setResults.
		 */
		public void setResults(Resu result) {
			this.Result = result;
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
     * Resu is the single technician record. Every scalar here is a String, so numeric fields such
     * as Age or WorkingYears must be parsed by the caller.
     */
    public class Resu{  	
    	private String PriceRange;
  
    	private String Id;
    	private String ShopId;
    	private String ClubId;
    	private String ClubName;
    	private String Name;
		private String PositionalTitle;
		private String Gender;
		private String Age;			
		private String Photo;
		private String IsVisit;
		private String ServiceArea;
		private String Introduce;
		private String Liked;
		private String Mobile;
		private String AdeptItem;

		private String JobNumber;
		private String OrderQuantity;
		private String WorkingYears;
		
		/**
		 * Height and Weight are plain strings. The code carries no unit for them.
		 */
		private String Height;
		private String Weight;
		/**
		 * PhotoList stays null when never set. Iterate it only after a null check.
		 */
		private List<photoResu> PhotoList;
		
		public List<photoResu> getPhotoList() {
			return PhotoList;
		}
		public void setPhotoList(List<photoResu> iphotoResu) {
			this.PhotoList = iphotoResu;
		}
		public String getJobNumber() {
			return JobNumber;
		}
		public void setJobNumber(String iJobNumber) {
			JobNumber = iJobNumber;
		}
		public String getOrderQuantity() {
			return OrderQuantity;
		}
		public void setOrderQuantity(String iOrderQuantity) {
			OrderQuantity = iOrderQuantity;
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
		public String getHeight() {
			return Height;
		}
		public void setHeight(String height) {
			Height = height;
		}
		public String getWeight() {
			return Weight;
		}
		public void setWeight(String weight) {
			Weight = weight;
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
    
    /**
     * photoResu is one photo of the technician, pairing an id with an image URL. It is non-static,
     * so it needs an enclosing ServiceTechnicianDetailsBean.
     */
    public class photoResu{
    	private String Id;
    	private String ImageUrl;
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		/**
		 * The image URL is read and written through getphotourl and setphotourl, even though the
		 * field itself is named ImageUrl.
		 */
		public String getphotourl() {
			return ImageUrl;
		}
		public void setphotourl(String imageUrl) {
			ImageUrl = imageUrl;
		}
    }
}
