/*
 * Holds one paged list reply: an int return code, the Requ that produced it (URL, data and type
 * strings) and a Resp with paging numbers and a List of Resu items. Each item carries ids and
 * counts as int, and prices, score and distance as double. All three nested classes are non-static
 * inner classes, so constructing them directly takes an outer instance, for example bean.new
 * Resu(). No logic runs here; ints read 0, doubles 0.0 and references null until a setter is
 * called.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class OneListBean {

    private Resp Response;
    /**
     * Being an int, an unset code reads 0, the same as a code of 0 that was actually set.
     */
    private int ReturnCode;

    private Requ Request;

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp Response) {
        this.Response = Response;
    }

    public int getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(int ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public Requ getRequest() {
        return Request;
    }

    public void setRequest(Requ Request) {
        this.Request = Request;
    }

    /**
     * Page, PageSize and TotalCount are stored as given and never reconciled: nothing here checks
     * that Result holds at most PageSize items or derives a page count. A caller that divides
     * TotalCount by PageSize must guard a PageSize of 0; with 45 and 10, a ceiling division gives
     * 5 pages.
     */
    public class Resp {
        private int ErrorCode;
        private int Page;
        private int PageSize;
        private int RelatedId;

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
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
         * Declared after its accessors; Java resolves fields by name anywhere in the class body,
         * so this position has no effect.
         */
        private int TotalCount;


        public int getErrorCode() {
            return ErrorCode;
        }

        /**
         * The parameter name differs from the field, and the this. qualifier writes the field
         * either way.
         */
        public void setErrorCode(int erroCode) {
            this.ErrorCode = erroCode;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(int RelatedId) {
            this.RelatedId = RelatedId;
        }

        private List<Resu> Result;

        /**
         * Returns the stored list itself, not a copy, so changes made through the returned list
         * show up in this bean; it is null, not empty, when no list was set.
         */
        public List<Resu> getResult() {
            return Result;
        }

        public void setResult(List<Resu> Result) {
            this.Result = Result;
        }


    }


    public class Requ {
        private String RequestUrl;
        private String RequestData;
        private String RequestType;

        public String getRequestUrl() {
            return RequestUrl;
        }

        public void setRequestUrl(String RequestUrl) {
            this.RequestUrl = RequestUrl;
        }

        public String getRequestData() {
            return RequestData;
        }

        public void setRequestData(String RequestData) {
            this.RequestData = RequestData;
        }

        public String getRequestType() {
            return RequestType;
        }

        public void setRequestType(String RequestType) {
            this.RequestType = RequestType;
        }

    }

    /**
     * One list entry; DiscountRate is text while the prices beside it are double, and nothing here
     * computes one from the other.
     */
    public class Resu {

        private int Id;
        private int ShopId;
        private String Name;
        private String Photo;
        private String Description;
        private double ShopPrice;
        private double OrderPrice;
        private String DiscountRate;
        private double CommentScore;
        private int TodayOrderQuantity;
        private int Inventory;
        /**
         * A double defaulting to 0.0, so an item with no distance set cannot be told apart from
         * one at distance zero.
         */
        private double Distance;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int ShopId) {
            this.ShopId = ShopId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public double getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(double ShopPrice) {
            this.ShopPrice = ShopPrice;
        }

        public double getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(double OrderPrice) {
            this.OrderPrice = OrderPrice;
        }

        public String getDiscountRate() {
            return DiscountRate;
        }

        public void setDiscountRate(String DiscountRate) {
            this.DiscountRate = DiscountRate;
        }

        public double getCommentScore() {
            return CommentScore;
        }

        public void setCommentScore(double CommentScore) {
            this.CommentScore = CommentScore;
        }

        public int getTodayOrderQuantity() {
            return TodayOrderQuantity;
        }

        public void setTodayOrderQuantity(int TodayOrderQuantity) {
            this.TodayOrderQuantity = TodayOrderQuantity;
        }

        public int getInventory() {
            return Inventory;
        }

        public void setInventory(int Inventory) {
            this.Inventory = Inventory;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double Distance) {
            this.Distance = Distance;
        }
    }
}
