/*
 * Holds a reply of a numeric code and message, the request that produced it and a response whose
 * list entries each pair an image string with a shop number and a link flag. As in the other
 * holders, every nested class is a non-static inner class with getter and setter pairs and no
 * logic, so building one in code needs an outer instance such as bean.new Response().
 */
package com.meltaria.health.member.bean;

public class HomeTopImgBean {

    private int ReturnCode;
    private String ReturnMessage;
    private Request Request;
    private Response Response;

    public int getReturnCode() {
        return ReturnCode;
    }

    /**
     * Assigning through this is required because the parameter has the field's name; without it
     * the field would keep its old value.
     */
    public void setReturnCode(int ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }

    public Request getRequest() {
        return Request;
    }

    public void setRequest(Request Request) {
        this.Request = Request;
    }

    public Response getResponse() {
        return Response;
    }

    public void setResponse(Response Response) {
        this.Response = Response;
    }

    public class Request {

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

    public class Response {

        private String Message;
        private int ErrorCode;
        private String ErrorMessage;
        private int RelatedId;
        private String RelatedName;
        /**
         * Null until setResult runs; the getter hands back this same list, so changes made through
         * it show up in the response.
         */
        private java.util.List<Result> Result;

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public String getErrorMessage() {
            return ErrorMessage;
        }

        public void setErrorMessage(String ErrorMessage) {
            this.ErrorMessage = ErrorMessage;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(int RelatedId) {
            this.RelatedId = RelatedId;
        }

        public String getRelatedName() {
            return RelatedName;
        }

        public void setRelatedName(String RelatedName) {
            this.RelatedName = RelatedName;
        }

        public java.util.List<Result> getResult() {
            return Result;
        }

        public void setResult(java.util.List<Result> Result) {
            this.Result = Result;
        }

        /**
         * Here img and shopid are lower-case while IsNewLink is capitalised, so any mapping by
         * field name has to use exactly these spellings.
         */
        public class Result {

            private String img;
            private int shopid;
            private boolean IsNewLink;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public int getShopid() {
                return shopid;
            }

            public void setShopid(int shopid) {
                this.shopid = shopid;
            }

            /**
             * The boolean getter puts the is prefix in front of a name that already starts with
             * Is, so JavaBeans introspection reads this pair as a property called isNewLink.
             */
            public boolean isIsNewLink() {
                return IsNewLink;
            }

            public void setIsNewLink(boolean IsNewLink) {
                this.IsNewLink = IsNewLink;
            }
        }
    }
}
