/*
 * Holds one reply whose Resp carries a single Resu: an int RedirectType with a text description,
 * plus ids for a club, shop, shop product, shop technician and order. The bean only stores these,
 * and nothing here ties a RedirectType value to the ids that apply to it. Like its siblings, it
 * uses non-static inner classes and plain accessors with no validation.
 */
package com.meltaria.health.member.bean;

public class QrOrderBean {

    private int ReturnCode;

    private Requ Request;

    private Resp Response;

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

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp Response) {
        this.Response = Response;
    }

    public class Requ {
        private String RequestUrl;
        private String RequestType;

        public String getRequestUrl() {
            return RequestUrl;
        }

        public void setRequestUrl(String RequestUrl) {
            this.RequestUrl = RequestUrl;
        }

        public String getRequestType() {
            return RequestType;
        }

        public void setRequestType(String RequestType) {
            this.RequestType = RequestType;
        }
    }

    public class Resu {

        /**
         * RedirectType and RedirectTypeDescription are set independently, so nothing keeps the
         * text in step with the number.
         */
        private int RedirectType;
        private String RedirectTypeDescription;
        /**
         * Every id is an int defaulting to 0, so an id the reply did not fill reads as 0 and
         * cannot be told apart from an explicit 0.
         */
        private int ClubId;
        private int ShopId;
        private int ShopProductId;
        private int ShopTechnicianId;
        private int OrderId;

        public int getShopTechnicianId() {
            return ShopTechnicianId;
        }

        /**
         * Lower-case parameter with an unqualified assignment: it writes the field only because
         * the names differ in case, so renaming the parameter to ShopTechnicianId would need this.
         * added.
         */
        public void setShopTechnicianId(int shopTechnicianId) {
            ShopTechnicianId = shopTechnicianId;
        }

        public int getRedirectType() {
            return RedirectType;
        }

        public void setRedirectType(int RedirectType) {
            this.RedirectType = RedirectType;
        }

        public String getRedirectTypeDescription() {
            return RedirectTypeDescription;
        }

        public void setRedirectTypeDescription(String RedirectTypeDescription) {
            this.RedirectTypeDescription = RedirectTypeDescription;
        }

        public int getClubId() {
            return ClubId;
        }

        public void setClubId(int ClubId) {
            this.ClubId = ClubId;
        }

        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int ShopId) {
            this.ShopId = ShopId;
        }

        public int getShopProductId() {
            return ShopProductId;
        }

        public void setShopProductId(int ShopProductId) {
            this.ShopProductId = ShopProductId;
        }

        public int getOrderId() {
            return OrderId;
        }

        public void setOrderId(int OrderId) {
            this.OrderId = OrderId;
        }

    }

    public class Resp {

        /**
         * A single Resu, not a list.
         */
        private Resu Result;
        private int ErrorCode;
        private int RelatedId;

        public Resu getResult() {
            return Result;
        }

        public void setResult(Resu Result) {
            this.Result = Result;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(int RelatedId) {
            this.RelatedId = RelatedId;
        }
    }
}
