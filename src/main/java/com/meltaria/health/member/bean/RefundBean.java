/*
 * Holds one reply: an int return code, the Requ that was sent (URL, data and type strings) and a
 * Resp whose Result, ErrorCode, RelatedId and Message are all Strings. Nothing is parsed or
 * checked, and the nested classes are non-static inner classes that need an outer instance to
 * construct.
 */
package com.meltaria.health.member.bean;

public class RefundBean {

    /**
     * An int here while Resp.ErrorCode below is a String, so the two codes are compared in
     * different ways.
     */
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
     * Every field is a String, so ErrorCode is compared with equals rather than ==, and any number
     * in it must be parsed; Result here is plain text, not a nested record.
     */
    public class Resp {
        private String Result;
        private String ErrorCode;
        private String RelatedId;
        /**
         * Null until set, and set independently of ErrorCode, so a caller cannot assume a message
         * accompanies any particular code.
         */
        private String Message;

        public void setResult(String Result) {
            this.Result = Result;
        }

        public String getResult() {
            return Result;
        }

        public String getMessage() {
            return Message;
        }

        /**
         * Lower-case parameter with an unqualified assignment, which reaches the field only
         * because its case differs from the field's.
         */
        public void setMessage(String message) {
            Message = message;
        }

        public void setErrorCode(String ErrorCode) {
            this.ErrorCode = ErrorCode;
        }

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setRelatedId(String RelatedId) {
            this.RelatedId = RelatedId;
        }

        public String getRelatedId() {
            return RelatedId;
        }
    }
}
