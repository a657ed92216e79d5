/*
 * Holds the reply that lists the shop products of a club. Resp wraps a Result list of Resu items.
 * Each item has an id, name, photo, description, shop and order prices, service time, shop id and
 * order quantity. The outer object exposes Response, ReturnCode and ReturnMessage, and
 * ReturnMessage has only a getter. Requ has URL, data and type strings.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class ServiceShopProductByClubForGroupR {
	private Resp Response;
	private String ReturnMessage;
    private String ReturnCode;
    /**
     * Request is typed with the inner Requ declared at the end of this class.
     */
    private Requ Request;
    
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
     * Resu is one product item of Resp.Result. As a non-static inner class, it is created through
     * an enclosing ServiceShopProductByClubForGroupR.
     */
    public class Resu{
    	private int Id;
    	private String Name;
    	private String Photo;
    	private String Description;
    	/**
    	 * Both prices are boxed Float values and may be null. Unboxing an unset price throws
    	 * NullPointerException, and float cannot hold every decimal amount exactly.
    	 */
    	private Float ShopPrice;
    	private Float OrderPrice;
    	/**
    	 * ServiceTime and OrderQuantity are ints, so an unset value reads as 0. The code gives no
    	 * unit for ServiceTime.
    	 */
    	private int ServiceTime;
    	private int ShopId;
    	private int OrderQuantity;
    	public int getOrderQuantity() {
			return OrderQuantity;
		}
		public void setOrderQuantity(int orderQuantity) {
			this.OrderQuantity = orderQuantity;
		}
		public Float getOrderPrice() {
    		return OrderPrice;
    	}
    	public void setOrderPrice(Float orderPrice) {
    		this.OrderPrice = orderPrice;
    	}
    	public Float getShopPrice() {
    		return ShopPrice;
    	}
    	public void setShopPrice(Float shopPrice) {
    		this.ShopPrice = shopPrice;
    	}
    	public int getServiceTime() {
    		return ServiceTime;
    	}
    	public void setServiceTime(int serviceTime) {
    		this.ServiceTime = serviceTime;
    	}
    	public void setDescription(String value) {
			this.Description = value;
		}
		public String getDescription() {
			return Description;
		}
		public void setPhoto(String value) {
			this.Photo = value;
		}
		public String getPhoto() {
			return Photo;
		}
		public void setName(String value) {
			this.Name = value;
		}
		public String getName() {
			return Name;
		}
		public int getShopId() {
			return ShopId;
		}
		public void setShopId(int shopId) {
			this.ShopId = shopId;
		}
		/**
		 * The id accessors are getid and setid, with a lowercase i. No getId or setId exists in
		 * this class.
		 */
		public int getid() {
			return Id;
		}
		public void setid(int id) {
			this.Id = id;
		}
    }

	public Resp getResponse() {
		return Response;
	}

	public void setResponse(Resp response) {
		Response = response;
	}

	/**
	 * ReturnMessage has a getter but no setter among the shown accessors.
	 */
	public String getReturnMessage() {
		return ReturnMessage;
	}

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

    /**
     * Requ holds the request echo. It is non-static, so creating it needs an enclosing instance of
     * the outer class.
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
}
