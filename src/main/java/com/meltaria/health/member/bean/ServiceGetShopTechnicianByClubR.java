/*
 * Models the reply that lists the technicians of a club. Resp wraps a Result list of Resu records.
 * Each record has ids for itself, its shop and its club, personal and job details, and counters
 * for orders, clicks and comments. Requ holds the URL, data and type strings of the request. On
 * the outer class, only Response is exposed through accessors.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceGetShopTechnicianByClubR {
	
	private Resp Response;
	private String ReturnMessage;
    private String ReturnCode;
    private Requ Request;
    
    /**
     * Requ echoes the request as three plain strings. It is a non-static inner class, so creating
     * one needs an enclosing ServiceGetShopTechnicianByClubR instance.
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
    
    public class Resp{
    	private List<Resu> Result;

		public List<Resu> getResult() {
			return Result;
		}

		public void setResult(List<Resu> result) {
			Result = result;
		}
    }
    
    /**
     * Resu is one technician entry in Resp.Result. The ids here are int, unlike the String ids in
     * ServiceProductorTechnicianBean.Result.
     */
    public class Resu{
    	private int Id;
    	private int ShopId;
    	private int ClubId;
    	private String Name;
		/**
		 * Gender, Age and the counters below are primitive int, so a missing value reads as 0
		 * rather than null. A real 0 and an absent value cannot be told apart.
		 */
		private int Gender;
		private int Age;
		private String Mobile;
		private String Photo;
		private String JobNumber;
		private String PositionalTitle;;
		private int WorkingYears;
		private String AdeptItem;
		private int OrderQuantity;
		private int ClickQuantity;
		private int CommentQuantity;
		/**
		 * CommentScore is a boxed Float, so getCommentScore can return null. Assigning an unset
		 * score to a float primitive throws NullPointerException.
		 */
		private Float CommentScore;
		private int Liked;
		/**
		 * IsVisit is a boxed Boolean, so it has three states: true, false, or null when never set.
		 */
		private Boolean IsVisit;
		
		public Float getCommentScore() {
			return CommentScore;
		}
		public void setCommentScore(Float commentScore) {
			this.CommentScore = commentScore;
		}
		public int getCommentQuantity() {
			return CommentQuantity;
		}
		public void setCommentQuantity(int commentQuantity) {
			this.CommentQuantity = commentQuantity;
		}
		public int getClickQuantity() {
			return ClickQuantity;
		}
		public void setClickQuantity(int clickQuantity) {
			this.ClickQuantity = clickQuantity;
		}
		public int getOrderQuantity() {
			return OrderQuantity;
		}
		public void setOrderQuantity(int orderQuantity) {
			this.OrderQuantity = orderQuantity;
		}
		public String getAdeptItem() {
			return AdeptItem;
		}
		public void setAdeptItem(String adeptItem) {
			this.AdeptItem = adeptItem;
		}
		public int getWorkingYears() {
			return WorkingYears;
		}
		public void setWorkingYears(int workingYears) {
			this.WorkingYears = workingYears;
		}
		public String getPositionalTitle() {
			return PositionalTitle;
		}
		public void setPositionalTitle(String positionalTitle) {
			this.PositionalTitle = positionalTitle;
		}
		public String getJobNumber() {
			return JobNumber;
		}
		public void setJobNumber(String jobNumber) {
			this.JobNumber = jobNumber;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setPhoto(String photo) {
			this.Photo = photo;
		}
		public String getMobile() {
			return Mobile;
		}
		public void setMobile(String mobile) {
			this.Mobile = mobile;
		}
		public int getAge() {
			return Age;
		}
		public void setAge(int age) {
			this.Age = age;
		}
		public int getGender() {
			return Gender;
		}
		public void setGender(int gender) {
			this.Gender = gender;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			this.Name = name;
		}
		public int getClubId() {
			return ClubId;
		}
		public void setClubId(int clubId) {
			this.ClubId = clubId;
		}
		
		public int getShopId() {
			return ShopId;
		}
		
		public void setShopId(int shopId) {
			this.ShopId = shopId;
		}
		
		public int getId() {
			return Id;
		}
		
		public void setId(int id) {
			this.Id = id;
		}
    }

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}
}
