/*
 * Holds the parts of a cash-coupon reply as plain data: a top-level return code and message, a
 * Request with URL, data and type, and a Response with paging counters, error fields and a list of
 * coupon Result entries. Each value is stored by its setter and handed back unchanged by its
 * getter, with no validation and no derived values. Request, Response and Result are inner
 * (non-static) classes. A Result therefore needs a Response instance to be created, and a Response
 * needs a MyCashcoupouBean instance, so objects are built from the outside in.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class MyCashcoupouBean {

    /**
     * Primitive int, so it reads 0 until setReturnCode is called, and an unset code cannot be told
     * apart from a real 0.
     */
    private int ReturnCode;
    private Object ReturnMessage;
    /**
     * The field has the same name as the inner class Request; Java keeps field and type names
     * apart, so in a type position Request still means the class.
     */
    private Request Request;
    private Response Response;

    public void setReturnCode(int ReturnCode) {
        this.ReturnCode = ReturnCode;
    }

    public void setReturnMessage(Object ReturnMessage) {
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

    public Object getReturnMessage() {
        return ReturnMessage;
    }

    public Request getRequest() {
        return Request;
    }

    public Response getResponse() {
        return Response;
    }

    /**
     * Inner class: outside this bean an instance is created as bean.new Request(), since it holds
     * a hidden reference to its enclosing MyCashcoupouBean.
     */
    public class Request {

        private String RequestUrl;
        /**
         * Typed as Object, so a caller must check the runtime type before casting.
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
         * Page, TotalCount and PageSize are separate ints that default to 0; no page count or
         * offset is computed from them here.
         */
        private int Page;
        private int TotalCount;
        private int PageSize;
        private Object Message;
        private int ErrorCode;
        private Object ErrorMessage;
        private int RelatedId;
        private Object RelatedName;
        /**
         * Null until setResult is called, and getResult returns the stored list itself, so changes
         * made through it show up in this Response.
         */
        private List<Result> Result;

        public void setPage(int Page) {
            this.Page = Page;
        }

        public void setTotalCount(int TotalCount) {
            this.TotalCount = TotalCount;
        }

        public void setPageSize(int PageSize) {
            this.PageSize = PageSize;
        }

        public void setMessage(Object Message) {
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

        public void setResult(List<Result> Result) {
            this.Result = Result;
        }

        public int getPage() {
            return Page;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public int getPageSize() {
            return PageSize;
        }

        public Object getMessage() {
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

        public List<Result> getResult() {
            return Result;
        }

        /**
         * Nested inside Response, so one is created as response.new Result(), which in turn
         * requires a Response made from a MyCashcoupouBean.
         */
        public class Result {

            private int Id;
            private String CouponNo;
            private String CreateTime;
            /**
             * The three amounts are set independently and nothing checks that they agree:
             * TotalAmount 100.0, UsedAmount 30.0 and RemainderAmount 50.0 are stored as given.
             * Being doubles, sums can also carry binary rounding; for example, 0.1 + 0.2 yields
             * 0.30000000000000004.
             */
            private double TotalAmount;
            private double UsedAmount;
            private double RemainderAmount;
            private boolean IsOverdue;
            /**
             * Plain ints with no set of allowed values enforced here; an unset Status or
             * CouponType reads 0.
             */
            private int Status;
            private int CouponType;
            /**
             * CreateTime and EndTime are kept as text; ordering or comparing them as moments needs
             * parsing outside this class.
             */
            private String EndTime;

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setCouponNo(String CouponNo) {
                this.CouponNo = CouponNo;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public void setTotalAmount(double TotalAmount) {
                this.TotalAmount = TotalAmount;
            }

            public void setUsedAmount(double UsedAmount) {
                this.UsedAmount = UsedAmount;
            }

            public void setRemainderAmount(double RemainderAmount) {
                this.RemainderAmount = RemainderAmount;
            }

            public void setIsOverdue(boolean IsOverdue) {
                this.IsOverdue = IsOverdue;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public void setCouponType(int CouponType) {
                this.CouponType = CouponType;
            }

            public void setEndTime(String EndTime) {
                this.EndTime = EndTime;
            }

            public int getId() {
                return Id;
            }

            public String getCouponNo() {
                return CouponNo;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public double getTotalAmount() {
                return TotalAmount;
            }

            public double getUsedAmount() {
                return UsedAmount;
            }

            public double getRemainderAmount() {
                return RemainderAmount;
            }

            /**
             * java.beans introspection turns this getter name into the property "isOverdue", not
             * the field name "IsOverdue".
             */
            public boolean isIsOverdue() {
                return IsOverdue;
            }

            public int getStatus() {
                return Status;
            }

            public int getCouponType() {
                return CouponType;
            }

            public String getEndTime() {
                return EndTime;
            }
        }
    }
}
