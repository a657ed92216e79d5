/*
 * Models a nested response envelope for one item's details. The outer object holds a String
 * ReturnCode, a Requ with the URL, data and type of the request, and a Resp carrying ErrorCode,
 * RelatedId and a single Resu result. Resu keeps the item's shop, naming, pricing, time window,
 * reservation and counter fields, and its ShopProductIntroduceList holds image-and-text entries.
 * Every class here is plain state with getters and setters and no logic, so nothing validates or
 * converts values. Callers walk Response, then Result, then its fields, checking each step for
 * null because no field is initialised. Requ, Resp, Resu, ShopProductIntroduce and Plist are
 * non-static inner classes, so creating one directly needs an existing HomeSerchDetailsBean, as in
 * bean.new Resu().
 */
package com.meltaria.health.member.bean;

import java.util.List;

/**
 * 首页店铺商品服务详情
 *
 */
public class HomeSerchDetailsBean {

    /**
     * Kept as a String, so a numeric return code must be parsed before it can be compared as a
     * number; it stays null unless a setter assigns it.
     */
    private String ReturnCode;
    /**
     * Requ and Resp are inner classes, so each instance stored here belongs to some
     * HomeSerchDetailsBean, though nothing ties it to this particular one.
     */
    private Requ Request;
    private Resp Response;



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
     * Describes the request that produced this response; RequestData is a raw String, so any
     * structured payload stays serialised text and is not parsed here.
     */
    public class Requ {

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
     * Wraps the result of a detail call; it has no paging fields, and ErrorCode and RelatedId are
     * Strings, so compare them with equals rather than ==, which tests identity.
     */
    public class Resp {

        /**
         * A single object, in contrast to HomeSerchListBean.Resp, whose Result is a List<Resu>.
         */
        private Resu Result;
        private String ErrorCode;
        private String RelatedId;

        public Resu getResult() {
            return Result;
        }

        /**
         * The parameter carries the field's exact name and hides it, so this. is what makes the
         * assignment reach the field; without it the value would be written back to the parameter
         * and Result would stay unchanged. The same holds for the other setters in this file that
         * repeat the field name.
         */
        public void setResult(Resu Result) {
            this.Result = Result;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public String getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(String RelatedId) {
            this.RelatedId = RelatedId;
        }

    }
    /**
     * Nearly every value here, including prices, counts, ids and the scope flag, is held as a
     * String, so arithmetic or sorting needs parsing first, for example
     * Double.parseDouble(getShopPrice()); only the two Boolean flags and the two int reservation
     * times are typed.
     */
    public class Resu {

        /**
         * Id and ShopId are Strings here, while HomeSerchListBean.Resu holds both as int, so
         * passing a list row's id into a detail object needs String.valueOf.
         */
        private String Id;
        private String ShopId;
        private String ProductType;
        private String ProductTypeDescription;
        private String Name;
        private String Photo;
        private String Description;
        private String CategoryId;
        private String Introduce;
        private String OrderNotice;
        private String ServiceTime;
        /**
         * ShopPrice, OrderPrice and FirstOrderPrice are independent Strings; no code in this class
         * chooses between them or relates them to one another.
         */
        private String ShopPrice;
        private String OrderPrice;
        private String FirstOrderPrice;
        /**
         * Boolean rather than boolean, so it is null when never set; unboxing it in a test such as
         * if (r.getIsDiscountWhenFirstOrder()) then throws NullPointerException, while
         * Boolean.TRUE.equals(...) treats null as false.
         */
        private Boolean IsDiscountWhenFirstOrder;
        /**
         * StartTime and EndTime are free-form Strings with no format enforced here, so comparing
         * them as times needs parsing with a known pattern.
         */
        private String StartTime;
        private String EndTime;
        /**
         * Same nullable Boolean rule as IsDiscountWhenFirstOrder applies to this flag.
         */
        private Boolean IsReservation;
        /**
         * Primitive ints default to 0, so an unset advance or retention time reads as 0 and cannot
         * be told apart from an explicit 0; no unit is recorded for either.
         */
        private int ReservationAdvanceTime;
        private int ReservationRetentionTime;
        /**
         * Stored as a String despite its Is prefix, unlike the Boolean flags above, so the values
         * it can hold are whatever text is assigned.
         */
        private String IsAllScope;
        private String ShopServiceAreaId;
        private String BusinessAreaName;
        private String Keywords;
        /**
         * Order, click and comment counts and the comment score are Strings; a blank or
         * non-numeric value makes Integer.parseInt throw NumberFormatException, and a null one
         * does too.
         */
        private String OrderQuantity;
        private String ClickQuantity;
        private String CommentQuantity;
        private String CommentScore;
        private String ShopName;
        private String ContactNumber;
        private String CooperationMode;
        /**
         * Not initialised, so it is null until set; callers iterating it must guard against null.
         */
        private List<ShopProductIntroduce> ShopProductIntroduceList;

        public int getReservationRetentionTime() {
            return ReservationRetentionTime;
        }

        public void setReservationRetentionTime(int reservationRetentionTime) {
            ReservationRetentionTime = reservationRetentionTime;
        }

        public int getReservationAdvanceTime() {
            return ReservationAdvanceTime;
        }

        public void setReservationAdvanceTime(int reservationAdvanceTime) {
            ReservationAdvanceTime = reservationAdvanceTime;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getShopId() {
            return ShopId;
        }

        public void setShopId(String ShopId) {
            this.ShopId = ShopId;
        }

        public String getProductType() {
            return ProductType;
        }

        public void setProductType(String ProductType) {
            this.ProductType = ProductType;
        }

        public String getProductTypeDescription() {
            return ProductTypeDescription;
        }

        public void setProductTypeDescription(String ProductTypeDescription) {
            this.ProductTypeDescription = ProductTypeDescription;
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

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public String getOrderNotice() {
            return OrderNotice;
        }

        public void setOrderNotice(String OrderNotice) {
            this.OrderNotice = OrderNotice;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }

        public String getServiceTime() {
            return ServiceTime;
        }

        public void setServiceTime(String ServiceTime) {
            this.ServiceTime = ServiceTime;
        }

        public String getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(String ShopPrice) {
            this.ShopPrice = ShopPrice;
        }

        public String getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(String OrderPrice) {
            this.OrderPrice = OrderPrice;
        }

        public String getFirstOrderPrice() {
            return FirstOrderPrice;
        }

        public void setFirstOrderPrice(String FirstOrderPrice) {
            this.FirstOrderPrice = FirstOrderPrice;
        }

        public Boolean getIsDiscountWhenFirstOrder() {
            return IsDiscountWhenFirstOrder;
        }

        public void setIsDiscountWhenFirstOrder(Boolean IsDiscountWhenFirstOrder) {
            this.IsDiscountWhenFirstOrder = IsDiscountWhenFirstOrder;
        }

        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public Boolean getIsReservation() {
            return IsReservation;
        }

        public void setIsReservation(Boolean IsReservation) {
            this.IsReservation = IsReservation;
        }

        public String getIsAllScope() {
            return IsAllScope;
        }

        public void setIsAllScope(String IsAllScope) {
            this.IsAllScope = IsAllScope;
        }

        public String getShopServiceAreaId() {
            return ShopServiceAreaId;
        }

        public void setShopServiceAreaId(String ShopServiceAreaId) {
            this.ShopServiceAreaId = ShopServiceAreaId;
        }

        public String getBusinessAreaName() {
            return BusinessAreaName;
        }

        public void setBusinessAreaName(String BusinessAreaName) {
            this.BusinessAreaName = BusinessAreaName;
        }

        public String getKeywords() {
            return Keywords;
        }

        public void setKeywords(String Keywords) {
            this.Keywords = Keywords;
        }

        public String getOrderQuantity() {
            return OrderQuantity;
        }

        public void setOrderQuantity(String OrderQuantity) {
            this.OrderQuantity = OrderQuantity;
        }

        public String getClickQuantity() {
            return ClickQuantity;
        }

        public void setClickQuantity(String ClickQuantity) {
            this.ClickQuantity = ClickQuantity;
        }

        public String getCommentQuantity() {
            return CommentQuantity;
        }

        public void setCommentQuantity(String CommentQuantity) {
            this.CommentQuantity = CommentQuantity;
        }

        public String getCommentScore() {
            return CommentScore;
        }

        public void setCommentScore(String CommentScore) {
            this.CommentScore = CommentScore;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public void setContactNumber(String ContactNumber) {
            this.ContactNumber = ContactNumber;
        }

        public String getCooperationMode() {
            return CooperationMode;
        }

        public void setCooperationMode(String CooperationMode) {
            this.CooperationMode = CooperationMode;
        }

        /**
         * Returns the stored list reference itself, so changes a caller makes through it show up
         * in this Resu.
         */
        public List<ShopProductIntroduce> getShopProductIntroduceList() {
            return ShopProductIntroduceList;
        }

        /**
         * Keeps the caller's list reference, so later edits to that list are visible here as well.
         */
        public void setShopProductIntroduceList(List<ShopProductIntroduce> ShopProductIntroduceList) {
            this.ShopProductIntroduceList = ShopProductIntroduceList;
        }

    }
    /**
     * One image-and-text entry of an item; ImageLayout and its description are Strings, and
     * ImageUrl2 is a second URL field kept separately from ImageUrl.
     */
    public class ShopProductIntroduce {

        private String Id;
        private String ImageLayout;
        private String ImageLayoutDescription;
        private String ImageUrl;
        private String ImageUrl2;
        private String Introduce;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getImageLayout() {
            return ImageLayout;
        }

        public void setImageLayout(String ImageLayout) {
            this.ImageLayout = ImageLayout;
        }

        public String getImageLayoutDescription() {
            return ImageLayoutDescription;
        }

        public void setImageLayoutDescription(String ImageLayoutDescription) {
            this.ImageLayoutDescription = ImageLayoutDescription;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getImageUrl2() {
            return ImageUrl2;
        }

        public void setImageUrl2(String ImageUrl2) {
            this.ImageUrl2 = ImageUrl2;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }
    }
    /**
     * Holds the same six values as ShopProductIntroduce, but with Id and ImageLayout as int, so an
     * absent value reads as 0 instead of null; converting between the two classes needs
     * Integer.parseInt or String.valueOf on those two fields.
     */
    public class Plist {

        private int Id;
        private int ImageLayout;
        private String ImageLayoutDescription;
        private String ImageUrl;
        private String ImageUrl2;
        private String Introduce;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getImageLayoutDescription() {
            return ImageLayoutDescription;
        }

        public void setImageLayoutDescription(String ImageLayoutDescription) {
            this.ImageLayoutDescription = ImageLayoutDescription;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public String getImageUrl2() {
            return ImageUrl2;
        }

        public void setImageUrl2(String ImageUrl2) {
            this.ImageUrl2 = ImageUrl2;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public int getImageLayout() {
            return ImageLayout;
        }

        public void setImageLayout(int ImageLayout) {
            this.ImageLayout = ImageLayout;
        }
    }
}
