/*
 * Holds a reply made of a numeric code and message, the request that was sent (address, body and
 * type, all as strings) and a response carrying error details, a summary of counts and decimal
 * scores, and a list of single entries with author, text and time. Every class is a plain mutable
 * holder: each field is read and written through a getter and setter pair with no checks or
 * conversions. The nested types are non-static inner classes, so building one in code needs an
 * existing outer instance, as in bean.new Request() or response.new Result().
 */
package com.meltaria.health.member.bean;

/**
 * 评价信息
 */

public class EvaluateFragmentListBean {

    /**
     * Primitive fields start at zero and object fields at null until a setter runs, so a fresh
     * instance reports a code of 0 and has no request or response.
     */
    private int ReturnCode;
    private String ReturnMessage;
    /**
     * The field shares its name with its type; in an expression the name means the field, and in a
     * declaration it means the nested class.
     */
    private Request Request;
    private Response Response;

    public int getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(int ReturnCode) {
        // The parameter hides the field of the same name, so the this qualifier is what stores the
        // value on the object; a bare assignment would only rewrite the parameter.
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

    /**
     * Inner class keeping the request's address, body and type as raw strings; nothing here parses
     * or validates them.
     */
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

    /**
     * Inner class for the reply payload; its ErrorCode and ErrorMessage are separate from the
     * outer ReturnCode and ReturnMessage, and nothing here keeps the two pairs in step.
     */
    public class Response {

        private String Message;
        private int ErrorCode;
        private String ErrorMessage;
        private int RelatedId;
        private String RelatedName;
        private CommentResultEntity CommentResultEntity;
        /**
         * Stays null until setResult runs, so a missing list and an empty one are different cases
         * for anyone reading it.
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

        public CommentResultEntity getCommentResultEntity() {
            return CommentResultEntity;
        }

        public void setCommentResultEntity(CommentResultEntity CommentResultEntity) {
            this.CommentResultEntity = CommentResultEntity;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the returned
         * reference changes this response.
         */
        public java.util.List<Result> getResult() {
            return Result;
        }

        public void setResult(java.util.List<Result> Result) {
            this.Result = Result;
        }

        /**
         * Summary mixing whole-number tallies with decimal scores; each value is stored on its
         * own, so setting Good to 3 and Bad to 1 leaves Normal and Persons unchanged, and no total
         * is derived from the parts.
         */
        public class CommentResultEntity {

            private int ShopId;
            private int Good;
            private int Normal;
            private int Bad;
            /**
             * These three are doubles, unlike the counts around them, so they can carry fractional
             * values such as 4.5.
             */
            private double Environment;
            private double Service;
            private double Technology;
            /**
             * Five separate tallies; Persons is its own field rather than their sum, so setting
             * One through Five to 2 each leaves Persons at whatever was last set, not 10.
             */
            private int One;
            private int Two;
            private int Three;
            private int Four;
            private int Five;
            private int Persons;

            public int getShopId() {
                return ShopId;
            }

            public void setShopId(int ShopId) {
                this.ShopId = ShopId;
            }

            public int getGood() {
                return Good;
            }

            public void setGood(int Good) {
                this.Good = Good;
            }

            public int getNormal() {
                return Normal;
            }

            public void setNormal(int Normal) {
                this.Normal = Normal;
            }

            public int getBad() {
                return Bad;
            }

            public void setBad(int Bad) {
                this.Bad = Bad;
            }

            public double getEnvironment() {
                return Environment;
            }

            public void setEnvironment(double Environment) {
                this.Environment = Environment;
            }

            public double getService() {
                return Service;
            }

            public void setService(double Service) {
                this.Service = Service;
            }

            public double getTechnology() {
                return Technology;
            }

            public void setTechnology(double Technology) {
                this.Technology = Technology;
            }

            public int getOne() {
                return One;
            }

            public void setOne(int One) {
                this.One = One;
            }

            public int getTwo() {
                return Two;
            }

            public void setTwo(int Two) {
                this.Two = Two;
            }

            public int getThree() {
                return Three;
            }

            public void setThree(int Three) {
                this.Three = Three;
            }

            public int getFour() {
                return Four;
            }

            public void setFour(int Four) {
                this.Four = Four;
            }

            public int getFive() {
                return Five;
            }

            public void setFive(int Five) {
                this.Five = Five;
            }

            public int getPersons() {
                return Persons;
            }

            public void setPersons(int Persons) {
                this.Persons = Persons;
            }
        }

        /**
         * One entry of the list; CreateTime is kept as text, so nothing here orders or formats
         * entries by time.
         */
        public class Result {

            private int Id;
            private String Avatar;
            private String ContentForMerchant;
            private String CreateTime;
            private String RealName;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public String getAvatar() {
                return Avatar;
            }

            public void setAvatar(String Avatar) {
                this.Avatar = Avatar;
            }

            public String getContentForMerchant() {
                return ContentForMerchant;
            }

            public void setContentForMerchant(String ContentForMerchant) {
                this.ContentForMerchant = ContentForMerchant;
            }

            public String getCreateTime() {
                return CreateTime;
            }

            public void setCreateTime(String CreateTime) {
                this.CreateTime = CreateTime;
            }

            public String getRealName() {
                return RealName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }
        }
    }
}
