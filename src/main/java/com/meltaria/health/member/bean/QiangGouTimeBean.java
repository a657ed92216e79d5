/*
 * Holds one reply whose Resp carries a single Resu with a StartTime and an EndTime, next to an int
 * return code and a Requ. Unlike several sibling beans, that Requ has only a URL and a type and no
 * request data. The nested classes are non-static inner classes and do nothing but store values.
 */
package com.meltaria.health.member.bean;

public class QiangGouTimeBean {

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

    /**
     * Declared before Resp, which refers to it; Java allows this forward reference.
     */
    public class Resu {

        /**
         * Both times are raw strings with no format enforced and no check that EndTime falls after
         * StartTime; a caller comparing them must parse them first, and either may be null.
         */
        private String StartTime;
        private String EndTime;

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
    }

    public class Resp {

        /**
         * A single object, not a list, so one reply carries one time window.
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
