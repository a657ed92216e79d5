/*
 * Carries a reply whose parts are all text: a String return code, a Requ with URL, data and type,
 * and a Resp with message, error, related and result fields. Resp values are reachable both as
 * public fields and through getters and setters.
 */
package com.meltaria.health.member.bean;

public class MyDataBean {

    /**
     * These fields are public as well as having accessors. The setters only assign, so direct
     * writes and setter calls have the same effect.
     */
    public Requ Request;
    public Resp Response;
    public String ReturnCode;


    /**
     * Every Resp value, including ErrorCode and Result, is a String; numeric checks need parsing
     * first, and any field left unset is null.
     */
    public class Resp {

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public String getErrorMessage() {
            return ErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            ErrorMessage = errorMessage;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String Message;
        public String ErrorCode;
        public String ErrorMessage;
        public String RelatedId;
        public String RelatedName;
        public String Result;

        public String getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(String relatedId) {
            RelatedId = relatedId;
        }

        public String getRelatedName() {
            return RelatedName;
        }

        public void setRelatedName(String relatedName) {
            RelatedName = relatedName;
        }

        public String getResult() {
            return Result;
        }

        public void setResult(String result) {
            Result = result;
        }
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

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
    }

    /**
     * Requ has only public fields and no accessors. Being an inner class, it is created as
     * bean.new Requ().
     */
    public class Requ {
        public String RequestUrl;
        public String RequestData;
        public String RequestType;
    }
}
