/*
 * Describes the reply that lists the images of a shop product. Resp wraps a Result list of Resu
 * entries. Each entry has its own id, the owning ShopProductId, the image URL and name, and a Sort
 * value. Requ, the request echo of URL, data and type strings, is also the request type of
 * ServiceProductScopeByProductId.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceProductorImgListBeanR {
	private Resp Response;
	private String ReturnMessage;
    private String ReturnCode;
    private Requ Request;
    
    /**
     * Requ is a non-static inner class, so ServiceProductScopeByProductId must create it through
     * an instance of this class, as outerInstance.new Requ().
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
     * Resu is one image entry of Resp.Result. It links back to its product through ShopProductId.
     */
    public class Resu{
    	private int Id;
    	private int ShopProductId;
		private String ImageUrl;
		private String ImageName;
		/**
		 * Sort is an int, so an unset value reads as 0. Nothing in this class orders the list by
		 * it.
		 */
		private int Sort;
		
		public int getId() {
			return Id;
		}
		public void setId(int id) {
			this.Id = id;
		}
		public int getShopProductId() {
			return ShopProductId;
		}
		public void setShopProductId(int shopProductId) {
			this.ShopProductId = shopProductId;
		}
		public String getImageUrl() {
			return ImageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.ImageUrl = imageUrl;
		}
		public String getImageName() {
			return ImageName;
		}
		public void setImageName(String imageName) {
			this.ImageName = imageName;
		}
		public int getSort() {
			return Sort;
		}
		public void setSort(int sort) {
			this.Sort = sort;
		}
    }

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}
}
