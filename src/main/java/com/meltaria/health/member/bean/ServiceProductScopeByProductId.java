/*
 * Carries a reply that lists store entries for a product. Resp holds a Result list of Resu entries
 * plus related-item and error fields. Each entry gives the store's id, names, address, contact
 * number, coordinates, county and virtual county, and a distance. The request echo reuses
 * ServiceProductorImgListBeanR.Requ, which has URL, data and type strings.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceProductScopeByProductId {
	private Resp Response;
	private String ReturnMessage;
    private String ReturnCode;
    /**
     * Request borrows the inner Requ type of ServiceProductorImgListBeanR. Building one therefore
     * needs an instance of that other class.
     */
    private ServiceProductorImgListBeanR.Requ Request;
    
    public class Resp{
    	private List<Resu> Result;
    	private String RelatedName;
    	/**
    	 * ErrorCode is a String here, while ServiceClubImgListBeanR.Resp keeps ErrorCode as an
    	 * int.
    	 */
    	private String ErrorCode;
    	private String ErrorMessage;
    	private String Message;
    	private int RelatedId;
		public List<Resu> getResult() {
			return Result;
		}
		public void setResult(List<Resu> result) {
			Result = result;
		}
    }
    
    /**
     * Resu is one store entry of Resp.Result. It is a non-static inner class, so an enclosing
     * ServiceProductScopeByProductId is needed to create it.
     */
    public class Resu{
    	private int Id;
    	private String Address;
		private String ContactNumber;
		private String BranchName;
		private String Name;//门店名称
		/**
		 * Longitude and latitude are kept as strings. Parse them before any distance or map math.
		 */
		private String Longitude;
		private String Latitude;
		private int CountyId;
		private String CountyName;
		private int VirtualCountyId;
		private String VirtualCountyName;
		/**
		 * Distance is a boxed Double and stays null when absent. Unboxing an unset value into a
		 * double throws NullPointerException.
		 */
		private Double Distance;
		
		
		public String getLongitude() {
			return Longitude;
		}
		public void setLongitude(String longitude) {
			Longitude = longitude;
		}
		public String getLatitude() {
			return Latitude;
		}
		public void setLatitude(String latitude) {
			Latitude = latitude;
		}
		public int getCountyId() {
			return CountyId;
		}
		public void setCountyId(int countyId) {
			CountyId = countyId;
		}
		public String getCountyName() {
			return CountyName;
		}
		public void setCountyName(String countyName) {
			CountyName = countyName;
		}
		public int getVirtualCountyId() {
			return VirtualCountyId;
		}
		public void setVirtualCountyId(int virtualCountyId) {
			VirtualCountyId = virtualCountyId;
		}
		public String getVirtualCountyName() {
			return VirtualCountyName;
		}
		public void setVirtualCountyName(String virtualCountyName) {
			VirtualCountyName = virtualCountyName;
		}
		public Double getDistance() {
			return Distance;
		}
		public void setDistance(Double distance) {
			this.Distance = distance;
		}
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			this.Id = id;
		}
		public String getAddress() {
			return Address;
		}
		public void setAddress(String address) {
			this.Address = address;
		}
		public String getContactNumber() {
			return ContactNumber;
		}
		public void setContactNumber(String contactNumber) {
			this.ContactNumber = contactNumber;
		}
		public String getBranchName() {
			return BranchName;
		}
		public void setBranchName(String branchName) {
			this.BranchName = branchName;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			this.Name = name;
		}
    }

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}
}
