/*
 * Models a paged order list reply: a string ReturnCode, a Request echo, and a Response with
 * ErrorCode, Page, PageSize, TotalCount, RelatedId and a list of Resu order records. Every field
 * is public and also has a getter and setter, so direct access and the accessors read and write
 * the same storage. Money values are boxed Double, so an absent value stays null rather than 0.0,
 * while the int fields PageSize and TotalCount default to 0.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class CopyOfMyMyorderformListBean {
	public Requ Request;
	public Resp Response;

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

	public String getReturnCode() {
		return ReturnCode;
	}

	public void setReturnCode(String returnCode) {
		ReturnCode = returnCode;
	}

	public String ReturnCode;

	/**
	 * Requ has package access, unlike Resp and Resu, so only code in this package can name its
	 * type; like them it is an inner class and needs an outer instance to be created with new.
	 */
	class Requ {
		public String RequestUrl;
		public String RequestType;
		public String RequestData;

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

		public String getRequestUrl() {
			return RequestUrl;
		}

		public void setRequestUrl(String requestUrl) {
			RequestUrl = requestUrl;
		}
	}

	public class Resp {
		public String ErrorCode;
		/**
		 * Page is a String while PageSize and TotalCount are ints, so a caller comparing the
		 * current page with a count must convert it first.
		 */
		public String Page;
		public int PageSize;
		public String RelatedId;
		/**
		 * Null when the key is missing, which callers that iterate the list must tell apart from
		 * an empty list.
		 */
		public List<Resu> Result;
		public int TotalCount;

		public String getErrorCode() {
			return ErrorCode;
		}

		public void setErrorCode(String errorCode) {
			ErrorCode = errorCode;
		}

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

		public String getRelatedId() {
			return RelatedId;
		}

		public void setRelatedId(String relatedId) {
			RelatedId = relatedId;
		}

		public List<Resu> getResult() {
			return Result;
		}

		public void setResult(List<Resu> result) {
			Result = result;
		}

		public int getTotalCount() {
			return TotalCount;
		}

		public void setTotalCount(int totalCount) {
			TotalCount = totalCount;
		}
	}

	/**
	 * Fields are declared between and after the accessors; their position has no effect in Java or
	 * in field-based JSON mapping.
	 */
	public class Resu {
		public Double ReceivedAmount;

		public Double getReceivedAmount() {
			return ReceivedAmount;
		}

		public void setReceivedAmount(Double receivedAmount) {
			ReceivedAmount = receivedAmount;
		}

		public Double getDiscountAmount() {
			return DiscountAmount;
		}

		public void setDiscountAmount(Double discountAmount) {
			DiscountAmount = discountAmount;
		}

		public String getOrderStatusType() {
			return OrderStatusType;
		}

		public void setOrderStatusType(String orderStatusType) {
			OrderStatusType = orderStatusType;
		}

		public String getOrderQuantity() {
			return OrderQuantity;
		}

		public void setOrderQuantity(String orderQuantity) {
			OrderQuantity = orderQuantity;
		}

		public String getOrderStatusDescription() {
			return OrderStatusDescription;
		}

		public void setOrderStatusDescription(String orderStatusDescription) {
			OrderStatusDescription = orderStatusDescription;
		}

		public String ClubName;

		public String getClubName() {
			return ClubName;
		}

		public void setClubName(String clubName) {
			ClubName = clubName;
		}

		public String getDiscountRate() {
			return DiscountRate;
		}

		public void setDiscountRate(String discountRate) {
			DiscountRate = discountRate;
		}

		/**
		 * DiscountRate and OrderQuantity are text, unlike the Double amounts, so any arithmetic on
		 * them must parse them first.
		 */
		public String DiscountRate;
		public String OrderStatusType;
		public String OrderStatusDescription;
		public String OrderQuantity;
		public Double DiscountAmount;

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getIsReservation() {
			return IsReservation;
		}

		public void setIsReservation(String isReservation) {
			IsReservation = isReservation;
		}

		public String getMemberId() {
			return MemberId;
		}

		public void setMemberId(String memberId) {
			MemberId = memberId;
		}

		public String Id;
		public String IsReservation;
		public String MemberId;
		/**
		 * Boxed Double: unboxing it into a double throws NullPointerException when the value was
		 * never set.
		 */
		public Double OrderAmount;

		public Double getOrderAmount() {
			return OrderAmount;
		}

		public void setOrderAmount(Double orderAmount) {
			OrderAmount = orderAmount;
		}

		public String getOrderPhoto() {
			return OrderPhoto;
		}

		public void setOrderPhoto(String orderPhoto) {
			OrderPhoto = orderPhoto;
		}

		public String getOrderStatus() {
			return OrderStatus;
		}

		public void setOrderStatus(String orderStatus) {
			OrderStatus = orderStatus;
		}

		public String getOrderType() {
			return OrderType;
		}

		public void setOrderType(String orderType) {
			OrderType = orderType;
		}

		public String getShopId() {
			return ShopId;
		}

		public void setShopId(String shopId) {
			ShopId = shopId;
		}

		public String getShopName() {
			return ShopName;
		}

		public void setShopName(String shopName) {
			ShopName = shopName;
		}

		public String getShopProductName() {
			return ShopProductName;
		}

		public void setShopProductName(String shopProductName) {
			ShopProductName = shopProductName;
		}

		/**
		 * Status is spread across OrderStatus, OrderStatusType and OrderStatusDescription, all
		 * strings stored as given with no mapping between them.
		 */
		public String OrderPhoto;
		public String OrderStatus;
		public String OrderType;
		public String ShopId;
		public String ShopName;
		public String ShopProductName;
	}
}
