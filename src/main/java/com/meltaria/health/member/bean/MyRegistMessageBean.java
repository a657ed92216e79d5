/*
 * Holds the reply to a registration message request: a Requ with URL, data and type, String return
 * code and message, and a Resp whose Boolean Result gives the outcome, alongside error and related
 * fields.
 */
package com.meltaria.health.member.bean;

public class MyRegistMessageBean {

    /**
     * Request, ReturnCode and ReturnMessage have no accessors, so they are read and written as
     * public fields; only Response has a getter and setter.
     */
    public Requ Request;
    public Resp Response;
    public String ReturnCode;
    public String ReturnMessage;

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp response) {
        Response = response;
    }

    /**
     * Only public fields, no accessors; created as bean.new Requ().
     */
    public class Requ {

        public String RequestUrl;
        public String RequestData;
        public String RequestType;
    }

    public class Resp {

        public String Message;
        public int ErrorCode;
        public String ErrorMessage;
        public String RelatedName;
        public int RelatedId;
        /**
         * Boxed Boolean, so it can be null. Writing if (resp.getResult()) unboxes it and throws
         * NullPointerException when null, whereas Boolean.TRUE.equals(resp.getResult()) treats
         * null as false.
         */
        public Boolean Result;


        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(int errorCode) {
            ErrorCode = errorCode;
        }

        public String getErrorMessage() {
            return ErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            ErrorMessage = errorMessage;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(int relatedId) {
            RelatedId = relatedId;
        }

        public Boolean getResult() {
            return Result;
        }

        public void setResult(Boolean result) {
            Result = result;
        }

        public String getRelatedName() {
            return RelatedName;
        }

        public void setRelatedName(String relatedName) {
            RelatedName = relatedName;
        }

    }
}
