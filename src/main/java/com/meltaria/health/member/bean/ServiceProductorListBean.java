/*
 * Holds one page of home-visit service items. Response gives Result together with TotalCount and
 * PageSize. Each item carries its id, the owning shop's id, photo, name, two prices as text,
 * description, service time, order count and a first-order discount flag.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/**
 * Paged reply listing home-visit service items (shop products).
 */
public class ServiceProductorListBean {
	private Resp Response;

	public Resp getResponse() {
		return Response;
	}

	/** Echo of the request; typed by ServiceClubImgListBeanR too. */
	public class Requ {
		private String RequestUrl;
		private String RequestData;
		private String RequestType;
	}

	public class Resp {
		private int TotalCount;
		private int PageSize;
		private List<Resu> Result;

		public int getTotalCount() {
			return TotalCount;
		}
		public int getPageSize() {
			return PageSize;
		}
		public List<Resu> getResult() {
			return Result;
		}
	}

	public class Resu {
		private String Id;
		private String ShopId;
		private String Photo;
		private String Name;
		/**
		 * Both prices stay strings, so they must be parsed before any arithmetic.
		 */
		private String OrderPrice;
		private String ShopPrice;
		private String Description;
		private String ServiceTime;
		private String OrderQuantity;
		private boolean IsDiscountWhenFirstOrder;

		public String getId() {
			return Id;
		}
		public String getShopId() {
			return ShopId;
		}
		public String getPhoto() {
			return Photo;
		}
		public String getName() {
			return Name;
		}
		public String getOrderPrice() {
			return OrderPrice;
		}
		public String getShopPrice() {
			return ShopPrice;
		}
		public String getDescription() {
			return Description;
		}
		public String getServiceTime() {
			return ServiceTime;
		}
		public String getOrderQuantity() {
			return OrderQuantity;
		}
		/**
		 * The only boolean of an item; the getter repeats the Is from the field's name.
		 */
		public boolean isIsDiscountWhenFirstOrder() {
			return IsDiscountWhenFirstOrder;
		}
	}
}
