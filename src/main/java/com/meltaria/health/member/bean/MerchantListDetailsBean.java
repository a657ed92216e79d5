/*
 * Models a response envelope for a single merchant record. The outer object holds a String
 * ReturnCode, a Requ with request URL, data and type, and a Resp whose Result is one Resu. Resu
 * gathers the merchant's naming, address and contact data, region and business-area ids,
 * coordinates, category, booking, promotion, leaflet and discount settings, counts and prices.
 * Every Resu value, flags and numbers included, is stored as a String, so the class does no
 * parsing and callers convert as needed. Getters and setters only pass references through, and the
 * inner classes are non-static, so they need a MerchantListDetailsBean to be instantiated.
 */
package com.meltaria.health.member.bean;

public class MerchantListDetailsBean {


    private String ReturnCode;

    private Requ Request;

    private Resp Response;

    public String getReturnCode() {
        return ReturnCode;
    }

    /**
     * Here and in most setters below, the parameter shares the field's name, so this. is what
     * targets the field; without it the value would be assigned back to the parameter and lost.
     */
    public void setReturnCode(String ReturnCode) {
        this.ReturnCode = ReturnCode;
    }


    public Requ getRequest() {
        return Request;
    }

    public void setRequest(Requ Request) {
        this.Request = Request;
    }

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp Response) {
        this.Response = Response;
    }

    /**
     * Same shape as the Requ in HomeSerchDetailsBean but a distinct type, so an instance of one
     * cannot be assigned where the other is expected.
     */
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
     * ErrorCode and RelatedId are Strings, so checks on them must use equals, not ==, since == on
     * Strings tests identity.
     */
    public class Resp {

        private Resu Result;
        private String ErrorCode;
        private String RelatedId;

        public Resu getResult() {
            return Result;
        }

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
     * All 36 fields are Strings and all start as null; no field is derived from another.
     */
    public class Resu {
        private String Id;
        private String Name;
        private String BranchName;
        private String Photo;
        private String Address;
        private String Summary;
        private String Introduce;
        private String ContactName;
        private String ContactNumber;
        private String BusinessHours;
        /**
         * Province, city, county, virtual county and business-area ids are independent Strings;
         * nothing here checks that they belong together.
         */
        private String ProvinceId;
        private String CityId;
        private String CountyId;
        private String VirtualCountyId;
        private String BusinessAreaId;
        /**
         * Longitude and Latitude are Strings; Double.parseDouble is needed before any distance
         * math, and it throws NumberFormatException on blank or non-numeric text and
         * NullPointerException on null.
         */
        private String Longitude;
        private String Latitude;
        private String CategoryId;
        private String CategoryName;
        /**
         * IsBookable, IsJoin, IsLock, IsPromotion, IsAddLeaflet, IsDiscount and IsReservation are
         * Strings, not Booleans, so a test must match the exact text stored; Boolean.parseBoolean
         * returns true only for "true", ignoring case, and false for anything else, null included.
         */
        private String IsBookable;
        private String BookShopId;
        /**
         * LowerPrice and OrderPrice are separate Strings with no relation enforced; compare them
         * numerically, since new BigDecimal("9.9").compareTo(new BigDecimal("10")) is negative
         * while "9.9".compareTo("10") is positive.
         */
        private String LowerPrice;
        private String OrderQuantity;
        private String ClickQuantity;
        private String IsJoin;
        private String IsLock;
        private String IsPromotion;
        /**
         * Sorting by this String as text puts "10" before "9", so parse it to a number first when
         * ordering merchants by it.
         */
        private String PromotionIndex;
        private String IsAddLeaflet;
        private String LeafletText;
        private String LeafletImage;
        /**
         * DiscountRate is a String with no scale defined here, so this class does not fix whether
         * a rate is written as a fraction or a whole number.
         */
        private String IsDiscount;
        private String DiscountRate;
        private String DiscountDescription;
        private String IsReservation;
        private String OrderPrice;

        public String getCategoryName() {
            return CategoryName;
        }

        /**
         * Unlike the other setters, its parameter is lower-case, so the bare assignment already
         * reaches the field.
         */
        public void setCategoryName(String categoryName) {
            CategoryName = categoryName;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getBranchName() {
            return BranchName;
        }

        public void setBranchName(String BranchName) {
            this.BranchName = BranchName;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public String getSummary() {
            return Summary;
        }

        public void setSummary(String Summary) {
            this.Summary = Summary;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public void setIntroduce(String Introduce) {
            this.Introduce = Introduce;
        }

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String ContactName) {
            this.ContactName = ContactName;
        }

        public String getContactNumber() {
            return ContactNumber;
        }

        public void setContactNumber(String ContactNumber) {
            this.ContactNumber = ContactNumber;
        }

        public String getBusinessHours() {
            return BusinessHours;
        }

        public void setBusinessHours(String BusinessHours) {
            this.BusinessHours = BusinessHours;
        }

        public String getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(String ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public String getCityId() {
            return CityId;
        }

        public void setCityId(String CityId) {
            this.CityId = CityId;
        }

        public String getCountyId() {
            return CountyId;
        }

        public void setCountyId(String CountyId) {
            this.CountyId = CountyId;
        }

        public String getVirtualCountyId() {
            return VirtualCountyId;
        }

        public void setVirtualCountyId(String VirtualCountyId) {
            this.VirtualCountyId = VirtualCountyId;
        }

        public String getBusinessAreaId() {
            return BusinessAreaId;
        }

        public void setBusinessAreaId(String BusinessAreaId) {
            this.BusinessAreaId = BusinessAreaId;
        }

        public String getLongitude() {
            return Longitude;
        }

        public void setLongitude(String Longitude) {
            this.Longitude = Longitude;
        }

        public String getLatitude() {
            return Latitude;
        }

        public void setLatitude(String Latitude) {
            this.Latitude = Latitude;
        }

        public String getCategoryId() {
            return CategoryId;
        }

        public void setCategoryId(String CategoryId) {
            this.CategoryId = CategoryId;
        }



        public String getIsBookable() {
            return IsBookable;
        }

        public void setIsBookable(String IsBookable) {
            this.IsBookable = IsBookable;
        }

        public String getBookShopId() {
            return BookShopId;
        }

        public void setBookShopId(String BookShopId) {
            this.BookShopId = BookShopId;
        }

        public String getLowerPrice() {
            return LowerPrice;
        }

        public void setLowerPrice(String LowerPrice) {
            this.LowerPrice = LowerPrice;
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

        public String getIsJoin() {
            return IsJoin;
        }

        public void setIsJoin(String IsJoin) {
            this.IsJoin = IsJoin;
        }

        public String getIsLock() {
            return IsLock;
        }

        public void setIsLock(String IsLock) {
            this.IsLock = IsLock;
        }

        public String getIsPromotion() {
            return IsPromotion;
        }

        public void setIsPromotion(String IsPromotion) {
            this.IsPromotion = IsPromotion;
        }

        public String getPromotionIndex() {
            return PromotionIndex;
        }

        public void setPromotionIndex(String PromotionIndex) {
            this.PromotionIndex = PromotionIndex;
        }

        public String getIsAddLeaflet() {
            return IsAddLeaflet;
        }

        public void setIsAddLeaflet(String IsAddLeaflet) {
            this.IsAddLeaflet = IsAddLeaflet;
        }

        public String getLeafletText() {
            return LeafletText;
        }

        public void setLeafletText(String LeafletText) {
            this.LeafletText = LeafletText;
        }

        public String getLeafletImage() {
            return LeafletImage;
        }

        public void setLeafletImage(String LeafletImage) {
            this.LeafletImage = LeafletImage;
        }

        public String getIsDiscount() {
            return IsDiscount;
        }

        public void setIsDiscount(String IsDiscount) {
            this.IsDiscount = IsDiscount;
        }

        public String getDiscountRate() {
            return DiscountRate;
        }

        public void setDiscountRate(String DiscountRate) {
            this.DiscountRate = DiscountRate;
        }

        public String getDiscountDescription() {
            return DiscountDescription;
        }

        public void setDiscountDescription(String DiscountDescription) {
            this.DiscountDescription = DiscountDescription;
        }

        public String getIsReservation() {
            return IsReservation;
        }

        public void setIsReservation(String IsReservation) {
            this.IsReservation = IsReservation;
        }

        public String getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(String OrderPrice) {
            this.OrderPrice = OrderPrice;
        }
    }

}
