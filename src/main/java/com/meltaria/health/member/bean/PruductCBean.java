/*
 * Holds one reply whose Resp carries a List of Resu entries, each with an int Id, int Pid, String
 * Name, int Flag and int Sort, alongside an int return code and the Requ (URL, data, type) that
 * was sent. The shape matches the other beans in this package: plain getters and setters, no
 * checks, and non-static inner classes that need an outer instance to construct.
 */
package com.meltaria.health.member.bean;

import java.util.List;

public class PruductCBean {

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

    public class Resp {
        private int ErrorCode;
        private int RelatedId;

        /**
         * Null until set; the getter hands back the same list object, so sorting or filtering the
         * returned list changes what this bean holds.
         */
        private List<Resu> Result;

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

        public List<Resu> getResult() {
            return Result;
        }

        public void setResult(List<Resu> Result) {
            this.Result = Result;
        }
    }

    /**
     * Pid and Sort are plain ints with no link enforced between entries; nothing here builds a
     * structure from Pid or reorders the list by Sort, and unset values read 0.
     */
    public class Resu {
        private int Id;
        private int Pid;
        private String Name;
        private int Flag;
        private int Sort;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public int getPid() {
            return Pid;
        }

        public void setPid(int Pid) {
            this.Pid = Pid;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getFlag() {
            return Flag;
        }

        public void setFlag(int Flag) {
            this.Flag = Flag;
        }

        public int getSort() {
            return Sort;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }
    }
}
