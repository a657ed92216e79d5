/*
 * Holds a paged order list: a String return code, a Requ with URL, data and type, and a Resp with
 * text paging counters, error fields and a list of Resu orders. Each Resu stores shop, product,
 * amount, status and discount details as Strings. Every field is public and also has a getter and
 * setter. Requ, Resp and Resu are inner classes created from a MyMyorderformListBean instance,
 * such as bean.new Resu().
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class MyMyorderformListBean {

    /**
     * Public fields: reads and writes can skip the accessors, which only return or assign.
     */
    public Requ Request;
    public Resp Response;
    public String ReturnCode;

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

    /**
     * Inner class with public fields mirrored by plain accessors.
     */
    public class Requ {

        public String RequestUrl;
        public String RequestData;
        public String RequestType;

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

        /**
         * Paging values are Strings here, unlike the int counters in sibling beans.
         * Integer.parseInt("20") gives 20, while null or "" throws NumberFormatException.
         */
        public String Page;
        public String TotalCount;
        public String PageSize;
        public String ErrorCode;
        public String RelatedId;
        /**
         * Null until assigned; the getter hands back the stored list, not a copy.
         */
        public List<Resu> Result;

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

        public String getPageSize() {
            return PageSize;
        }

        public void setPageSize(String pageSize) {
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

        public String getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(String totalCount) {
            TotalCount = totalCount;
        }
    }

    /**
     * Declared at the outer level, so list entries are created as bean.new Resu() rather than
     * through Resp.
     */
    public class Resu {

        public String Id;
        public String MemberId;
        /**
         * Text rather than boolean: Boolean.parseBoolean gives true only for "true" in any letter
         * case, and false for every other value, including null.
         */
        public String IsReservation;
        public String ShopId;
        public String ShopProductName;
        public String OrderType;
        /**
         * OrderAmount and DiscountRate are Strings, so calculations must parse them first, and a
         * null value fails parsing.
         */
        public String OrderAmount;
        public String OrderPhoto;
        /**
         * OrderStatus and OrderType are free text; no allowed values are checked here.
         */
        public String OrderStatus;
        public String ShopName;
        public String ClubName;
        public String DiscountRate;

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

        public String getOrderAmount() {
            return OrderAmount;
        }

        public void setOrderAmount(String orderAmount) {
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
    }
}
