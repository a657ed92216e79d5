/*
 * Holds a paged list of balance movements: a String return code, a Requ with URL and type, a Resp
 * with int paging counters, error fields and a list of Resu entries. Each Resu stores its id,
 * balance, money, flow and remark as text. All classes only store and return values.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class MyMoneyAdvancePaymentBean {

    /**
     * A String here, unlike the int return codes in some sibling beans, so it is compared as text.
     */
    private String ReturnCode;
    private Requ Request;
    private Resp Response;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String returnCode) {
        ReturnCode = returnCode;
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

    /**
     * Unlike sibling beans, this Requ has no request-data field: only URL and type.
     */
    public class Requ {

        private String RequestUrl;
        private String RequestType;

        public String getRequestUrl() {
            return RequestUrl;
        }

        public void setRequestUrl(String requestUrl) {
            RequestUrl = requestUrl;
        }

        public String getRequestType() {
            return RequestType;
        }

        public void setRequestType(String requestType) {
            RequestType = requestType;
        }
    }

    public class Resp {

        /**
         * Ints defaulting to 0, so a reply that never sets Page reads as page 0.
         */
        private int Page;
        private int TotalCount;
        private int PageSize;

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }

        public int getPageSize() {
            return PageSize;
        }

        public void setPageSize(int pageSize) {
            PageSize = pageSize;
        }

        public int getTotalCount() {
            return TotalCount;
        }

        public void setTotalCount(int totalCount) {
            TotalCount = totalCount;
        }

        /**
         * ErrorCode and RelatedId are Strings even though the paging counters beside them are
         * ints.
         */
        private String ErrorCode;
        private String RelatedId;
        /**
         * The list element type Resu is declared in the outer class, not in Resp, so entries are
         * created as bean.new Resu().
         */
        private List<Resu> Result;

        public String getErrorCode() {
            return ErrorCode;
        }

        public void setErrorCode(String errorCode) {
            ErrorCode = errorCode;
        }

        public String getRelatedId() {
            return RelatedId;
        }

        public void setRelatedId(String relatedId) {
            RelatedId = relatedId;
        }

        public List<Resu> getResult() {
            return Result;
        }

        public void setResult(List<Resu> result) {
            Result = result;
        }


    }

    /**
     * Balance and Money are independent Strings and nothing here links one to the other.
     * Arithmetic needs parsing first, for example new java.math.BigDecimal("12.50"), and a null
     * value fails that parse.
     */
    public class Resu {
        private String Id;
        private String Balance;
        private String CreateTime;
        private String Money;
        private String MoneyFlow;
        private String MoneyFlowRemark;

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getBalance() {
            return Balance;
        }

        public void setBalance(String balance) {
            Balance = balance;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getMoney() {
            return Money;
        }

        public void setMoney(String money) {
            Money = money;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }


        public String getMoneyFlow() {
            return MoneyFlow;
        }

        public void setMoneyFlow(String moneyFlow) {
            MoneyFlow = moneyFlow;
        }

        public String getMoneyFlowRemark() {
            return MoneyFlowRemark;
        }

        public void setMoneyFlowRemark(String moneyFlowRemark) {
            MoneyFlowRemark = moneyFlowRemark;
        }
    }
}
