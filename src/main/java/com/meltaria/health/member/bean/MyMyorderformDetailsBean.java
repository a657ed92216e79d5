/*
 * Models the order detail reply as one tree read two ways. Response holds Result, which extends
 * Resu, and Resu's Order field is typed Order, which extends Ord. Code working with Resu and Ord
 * sees the order's status, payment and amount fields. Code working with Result and Order also gets
 * the contact, time and serial fields, plus the technician, comment, product, shop and club parts.
 * Every scalar except the comment scores is a String.
 */
package com.meltaria.health.member.bean;

/**
 * Reply of /member/orderDetail. MyMyorderformDetailsFragment names its parts Resu and Ord,
 * MyOrderDetails names them Result and Order: Result extends Resu and Order extends Ord, so one
 * reply serves both.
 */
public class MyMyorderformDetailsBean {
	private Response Response;

	public Response getResponse() {
		return Response;
	}

	/**
	 * These are static nested classes, unlike the other beans, so each part can be created without
	 * an enclosing instance.
	 */
	public static class Response {
		private Result Result;

		public Result getResult() {
			return Result;
		}
	}

	public static class Resu {
		/**
		 * Typed as the subclass Order so the order object keeps all its fields, while getOrder
		 * below exposes it as Ord.
		 */
		private Order Order;
		private OrderDetail OrderDetail;
		private String OrderId;

		public Ord getOrder() {
			return Order;
		}

		public OrderDetail getOrderDetail() {
			return OrderDetail;
		}

		public String getOrderId() {
			return OrderId;
		}
	}

	/**
	 * Inherits Order, OrderDetail and OrderId from Resu and adds the parts that are reached only
	 * through Result.
	 */
	public static class Result extends Resu {
		private ShopTechnician ShopTechnician;
		private OrderComment OrderComment;
		private ShopProduct ShopProduct;
		private Shop Shop;
		private Club Club;
		private String QrCodeImage;

		@Override
		public Order getOrder() {
			// The cast always holds because Resu stores the field as Order; the override only
			// narrows the return type.
			return (Order) super.getOrder();
		}

		public ShopTechnician getShopTechnician() {
			return ShopTechnician;
		}

		public OrderComment getOrderComment() {
			return OrderComment;
		}

		public ShopProduct getShopProduct() {
			return ShopProduct;
		}

		public Shop getShop() {
			return Shop;
		}

		public Club getClub() {
			return Club;
		}

		public String getQrCodeImage() {
			return QrCodeImage;
		}
	}

	/**
	 * Status, flag and money fields all stay strings, so callers compare or parse text. IsPay,
	 * IsComplete, IsReservation and IsRefund are not booleans here.
	 */
	public static class Ord {
		private String Id;
		private String OrderStatus;
		private String OrderStatusDescription;
		private String IsPay;
		private String IsComplete;
		private String IsReservation;
		private String IsRefund;
		private String PayTime;
		private String RefundTime;
		private String PaymentModeDescription;
		private String OrderQuantity;
		private String OrderAmount;
		private String DiscountAmount;
		private String ReceivedAmount;

		public String getId() {
			return Id;
		}

		public String getOrderStatus() {
			return OrderStatus;
		}

		public String getOrderStatusDescription() {
			return OrderStatusDescription;
		}

		public String getIsPay() {
			return IsPay;
		}

		public String getIsComplete() {
			return IsComplete;
		}

		public String getIsReservation() {
			return IsReservation;
		}

		public String getIsRefund() {
			return IsRefund;
		}

		public String getPayTime() {
			return PayTime;
		}

		public String getRefundTime() {
			return RefundTime;
		}

		public String getPaymentModeDescription() {
			return PaymentModeDescription;
		}

		public String getOrderQuantity() {
			return OrderQuantity;
		}

		public String getOrderAmount() {
			return OrderAmount;
		}

		public String getDiscountAmount() {
			return DiscountAmount;
		}

		public String getReceivedAmount() {
			return ReceivedAmount;
		}
	}

	/**
	 * Adds the fields read only through Result.getOrder: coupon amount, serial number, times and
	 * contact details.
	 */
	public static class Order extends Ord {
		private String UseCouponAmount;
		private String SerialNumber;
		private String CreateTime;
		private String ConsumeTime;
		private String ContactName;
		private String ContactNumber;

		public String getUseCouponAmount() {
			return UseCouponAmount;
		}

		public String getSerialNumber() {
			return SerialNumber;
		}

		public String getCreateTime() {
			return CreateTime;
		}

		public String getConsumeTime() {
			return ConsumeTime;
		}

		public String getContactName() {
			return ContactName;
		}

		public String getContactNumber() {
			return ContactNumber;
		}
	}

	public static class OrderDetail {
		private String ShopName;
		private String ShopProductId;
		private String ShopProductName;
		private String OrderPrice;
		private String Remark;

		public String getShopName() {
			return ShopName;
		}

		public String getShopProductId() {
			return ShopProductId;
		}

		public String getShopProductName() {
			return ShopProductName;
		}

		public String getOrderPrice() {
			return OrderPrice;
		}

		public String getRemark() {
			return Remark;
		}
	}

	public static class ShopProduct {
		private String ServiceTime;

		public String getServiceTime() {
			return ServiceTime;
		}
	}

	/**
	 * Has no fields, so nothing sent under Shop is read; getShop gives at most an empty object.
	 */
	public static class Shop {
	}

	public static class Club {
		private String Name;
		private String Address;

		public String getName() {
			return Name;
		}

		public String getAddress() {
			return Address;
		}
	}

	public static class ShopTechnician {
		private String Name;
		private String ServiceArea;
		private String Photo;

		public String getName() {
			return Name;
		}

		public String getServiceArea() {
			return ServiceArea;
		}

		public String getPhoto() {
			return Photo;
		}
	}

	/**
	 * The three scores are doubles, so fractional values are kept.
	 */
	public static class OrderComment {
		private String ContentForMerchant;
		private double Environment;
		private double Service;
		private double Technology;

		public String getContentForMerchant() {
			return ContentForMerchant;
		}

		public double getEnvironment() {
			return Environment;
		}

		public double getService() {
			return Service;
		}

		public double getTechnology() {
			return Technology;
		}
	}
}
