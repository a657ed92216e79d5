/*
 * Models the envelope returned for one call: an int ReturnCode, a ReturnMessage, a Request holding
 * the URL, type and an untyped RequestData payload, and a Response carrying a boolean Result, a
 * Message, an int ErrorCode and a related id and name. Values are only stored and returned;
 * nothing is validated. Request and Response are non-static inner classes named like the outer
 * fields that hold them, so in declarations those names resolve to the types and in expressions to
 * the fields.
 */
package com.meltaria.health.member.bean;

/**
 * 代金券激活
 */
public class MyCashcoupouActivationBean {

    /**
     * An int, so an unset ReturnCode reads as 0.
     */
    private int ReturnCode;
    private String ReturnMessage;
    private Request Request;
    private Response Response;

    public void setReturnCode(int ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.ReturnMessage = ReturnMessage;
    }

    public void setRequest(Request Request) {
        this.Request = Request;
    }

    public void setResponse(Response Response) {
        this.Response = Response;
    }

    public int getReturnCode() {
        return ReturnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public Request getRequest() {
        return Request;
    }

    public Response getResponse() {
        return Response;
    }

    public class Request {

        private String RequestUrl;
        /**
         * Declared as Object, so the stored payload comes back uncast; callers must check its
         * runtime type before casting, or a ClassCastException follows.
         */
        private Object RequestData;
        private String RequestType;

        public void setRequestUrl(String RequestUrl) {
            this.RequestUrl = RequestUrl;
        }

        public void setRequestData(Object RequestData) {
            this.RequestData = RequestData;
        }

        public void setRequestType(String RequestType) {
            this.RequestType = RequestType;
        }

        public String getRequestUrl() {
            return RequestUrl;
        }

        public Object getRequestData() {
            return RequestData;
        }

        public String getRequestType() {
            return RequestType;
        }
    }

    public class Response {

        /**
         * Primitive boolean defaulting to false, so an unset Result reads the same as an explicit
         * false; it is read through isResult, the getter form used for boolean.
         */
        private boolean Result;
        private String Message;
        private int ErrorCode;
        /**
         * ErrorMessage and RelatedName are Object like RequestData and may be null; ErrorCode and
         * RelatedId are ints that read 0 when unset.
         */
        private Object ErrorMessage;
        private int RelatedId;
        private Object RelatedName;

        public void setResult(boolean Result) {
            this.Result = Result;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setErrorCode(int ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public void setErrorMessage(Object ErrorMessage) {
            this.ErrorMessage = ErrorMessage;
        }

        public void setRelatedId(int RelatedId) {
            this.RelatedId = RelatedId;
        }

        public void setRelatedName(Object RelatedName) {
            this.RelatedName = RelatedName;
        }

        public boolean isResult() {
            return Result;
        }

        public String getMessage() {
            return Message;
        }

        public int getErrorCode() {
            return ErrorCode;
        }

        public Object getErrorMessage() {
            return ErrorMessage;
        }

        public int getRelatedId() {
            return RelatedId;
        }

        public Object getRelatedName() {
            return RelatedName;
        }
    }
}
