/*
 * Holds the reply for a profile gender change: an int return code, a String message, a Request
 * with URL, data and type, and a Response whose outcome is a single boolean Result. Values pass
 * through setters and getters unchanged.
 */
package com.meltaria.health.member.bean;

public class MyMyProfileGenderBean {

    /**
     * An int that reads 0 until set.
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
         * Typed as Object, so callers must check the runtime type before casting.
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
         * Message is a String while ErrorMessage and RelatedName are Object, so only Message can
         * be read as text without a cast.
         */
        private String Message;
        private int ErrorCode;
        private Object ErrorMessage;
        private int RelatedId;
        private Object RelatedName;
        /**
         * Primitive boolean, so a Response whose setResult was never called reports false through
         * isResult, the same as an explicit false.
         */
        private boolean Result;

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

        public void setResult(boolean Result) {
            this.Result = Result;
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

        public boolean isResult() {
            return Result;
        }
    }
}
