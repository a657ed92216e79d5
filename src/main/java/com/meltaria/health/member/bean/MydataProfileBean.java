/*
 * Holds one member profile reply as plain mutable data: a top-level return code, a Request part
 * and a Response part, where the Response carries a single Resu record of profile fields. Nothing
 * here fetches, validates or converts values, and every field is a String, including counts,
 * amounts, flags and times, so readers parse what they need. Requ, Resp and Resu are non-static
 * inner classes, so building them by hand takes an enclosing instance, as in bean.new Resp() and
 * then resp.new Resu(). A Resu cannot exist without a Resp, and until a setter runs each field
 * reads null.
 */
package com.meltaria.health.member.bean;

/**
 * No constructor is declared, so the implicit no-argument one builds an instance with all three
 * parts null.
 */
public class MydataProfileBean {

    /**
     * Kept as a String here, unlike the int return codes of most sibling beans, so comparisons
     * must use equals rather than ==, and null means it was never set.
     */
    private String ReturnCode;

    /**
     * Null until setRequest runs; nothing here builds it, so readers must check it before use.
     */
    private Requ Request;

    /**
     * Only this part holds profile data; a reader goes through getResponse().getResult() and must
     * check both steps for null before touching any profile field.
     */
    private Resp Response;

    public String getReturnCode() {
        return ReturnCode;
    }

    public void setReturnCode(String ReturnCode) {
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

    /**
     * Although it sits under Request, its fields are Result, ErrorCode and RelatedId rather than a
     * URL or request data as in the sibling beans, and its Result is plain text.
     */
    public class Requ {
        private String Result;
        private String ErrorCode;
        private String RelatedId;

        public void setResult(String Result) {
            this.Result = Result;
        }

        public String getResult() {
            return Result;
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

    /**
     * Shares ErrorCode and RelatedId with Requ, but its Result is a nested Resu record rather than
     * text.
     */
    public class Resp {

        private Resu Result;
        private String ErrorCode;
        private String RelatedId;

        public void setResult(Resu Result) {
            this.Result = Result;
        }

        public Resu getResult() {
            return Result;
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

        /**
         * Keeps a hidden reference to the Resp that created it, and through that Resp to the outer
         * bean, so holding a Resu keeps both of them reachable.
         */
        public class Resu {
            private String Id;
            private String Account;
            /**
             * FirstName, SecondName and RealName are stored separately, and nothing here joins
             * them or checks one against another.
             */
            private String FirstName;
            private String SecondName;
            private String RealName;
            private String Nickname;
            private String Gender;
            private String Birthday;
            private String Mobile;
            /**
             * Bind flags are text, not booleans, so a caller tests them by comparing strings, and
             * a null flag means the value was never set.
             */
            private String MobileIsBind;
            private String Email;
            private String EmailIsBind;
            private String QQ;
            private String QQOpenId;
            private String QQNickname;
            private String WechatOpenId;
            private String WechatNickname;
            private String Rank;
            /**
             * Region ids and the region names declared further down are independent fields:
             * setting ProvinceId does not fill ProvinceName, so the two can disagree unless the
             * caller sets both.
             */
            private String ProvinceId;
            private String CityId;
            private String CountyId;
            /**
             * Amounts are Strings, so arithmetic needs parsing first; Double.parseDouble or new
             * BigDecimal on a null or non-numeric value throws, so guard before converting.
             */
            private String RechargeMoney;
            private String ConsumeMoney;
            private String RemainderMoney;
            /**
             * Coupon and Integral values follow the same rule as the amounts above: they are text
             * that must be parsed, and nothing checks that a Used value plus its Remainder matches
             * any total.
             */
            private String UsedCoupon;
            private String RemainderCoupon;
            private String EarnedIntegral;
            private String UsedIntegral;
            private String RemainderIntegral;
            /**
             * Times are raw text with no format enforced here, so anything that compares or
             * displays LoginTime and LastLoginTime must parse them itself.
             */
            private String LoginTime;
            private String LastLoginTime;
            private String Avatar;

            private String ProvinceName;
            private String CityName;
            private String CountyName;

            public String getAvatar() {
                return Avatar;
            }

            /**
             * The parameter is lower-case avatar and the assignment is unqualified, so it reaches
             * the field only because the names differ in case; renaming the parameter to Avatar
             * without adding this. would assign the parameter to itself and leave the field null.
             */
            public void setAvatar(String avatar) {
                Avatar = avatar;
            }

            public String getProvinceName() {
                return ProvinceName;
            }

            public void setProvinceName(String provinceName) {
                ProvinceName = provinceName;
            }

            public String getCityName() {
                return CityName;
            }

            public void setCityName(String cityName) {
                CityName = cityName;
            }

            public String getCountyName() {
                return CountyName;
            }

            public void setCountyName(String countyName) {
                CountyName = countyName;
            }

            /**
             * From here on the parameters share the field's exact name, so the this. qualifier is
             * what makes each setter write the field; without it each would be a self-assignment.
             */
            public void setId(String Id) {
                this.Id = Id;
            }

            public String getId() {
                return Id;
            }

            public void setAccount(String Account) {
                this.Account = Account;
            }

            public String getAccount() {
                return Account;
            }

            public void setFirstName(String FirstName) {
                this.FirstName = FirstName;
            }

            public String getFirstName() {
                return FirstName;
            }

            public void setSecondName(String SecondName) {
                this.SecondName = SecondName;
            }

            public String getSecondName() {
                return SecondName;
            }

            public void setRealName(String RealName) {
                this.RealName = RealName;
            }

            public String getRealName() {
                return RealName;
            }

            public void setNickname(String Nickname) {
                this.Nickname = Nickname;
            }

            public String getNickname() {
                return Nickname;
            }

            public void setGender(String Gender) {
                this.Gender = Gender;
            }

            public String getGender() {
                return Gender;
            }

            public void setBirthday(String Birthday) {
                this.Birthday = Birthday;
            }

            public String getBirthday() {
                return Birthday;
            }

            public void setMobile(String Mobile) {
                this.Mobile = Mobile;
            }

            public String getMobile() {
                return Mobile;
            }

            public void setMobileIsBind(String MobileIsBind) {
                this.MobileIsBind = MobileIsBind;
            }

            public String getMobileIsBind() {
                return MobileIsBind;
            }

            public void setEmail(String Email) {
                this.Email = Email;
            }

            public String getEmail() {
                return Email;
            }

            public void setEmailIsBind(String EmailIsBind) {
                this.EmailIsBind = EmailIsBind;
            }

            public String getEmailIsBind() {
                return EmailIsBind;
            }

            public void setQQ(String QQ) {
                this.QQ = QQ;
            }

            public String getQQ() {
                return QQ;
            }

            public void setQQOpenId(String QQOpenId) {
                this.QQOpenId = QQOpenId;
            }

            public String getQQOpenId() {
                return QQOpenId;
            }

            public void setQQNickname(String QQNickname) {
                this.QQNickname = QQNickname;
            }

            public String getQQNickname() {
                return QQNickname;
            }

            public void setWechatOpenId(String WechatOpenId) {
                this.WechatOpenId = WechatOpenId;
            }

            public String getWechatOpenId() {
                return WechatOpenId;
            }

            public void setWechatNickname(String WechatNickname) {
                this.WechatNickname = WechatNickname;
            }

            public String getWechatNickname() {
                return WechatNickname;
            }

            public void setRank(String Rank) {
                this.Rank = Rank;
            }

            public String getRank() {
                return Rank;
            }

            public void setProvinceId(String ProvinceId) {
                this.ProvinceId = ProvinceId;
            }

            public String getProvinceId() {
                return ProvinceId;
            }

            public void setCityId(String CityId) {
                this.CityId = CityId;
            }

            public String getCityId() {
                return CityId;
            }

            public void setCountyId(String CountyId) {
                this.CountyId = CountyId;
            }

            public String getCountyId() {
                return CountyId;
            }

            public void setRechargeMoney(String RechargeMoney) {
                this.RechargeMoney = RechargeMoney;
            }

            public String getRechargeMoney() {
                return RechargeMoney;
            }

            public void setConsumeMoney(String ConsumeMoney) {
                this.ConsumeMoney = ConsumeMoney;
            }

            public String getConsumeMoney() {
                return ConsumeMoney;
            }

            public void setRemainderMoney(String RemainderMoney) {
                this.RemainderMoney = RemainderMoney;
            }

            public String getRemainderMoney() {
                return RemainderMoney;
            }

            public void setUsedCoupon(String UsedCoupon) {
                this.UsedCoupon = UsedCoupon;
            }

            public String getUsedCoupon() {
                return UsedCoupon;
            }

            public void setRemainderCoupon(String RemainderCoupon) {
                this.RemainderCoupon = RemainderCoupon;
            }

            public String getRemainderCoupon() {
                return RemainderCoupon;
            }

            public void setEarnedIntegral(String EarnedIntegral) {
                this.EarnedIntegral = EarnedIntegral;
            }

            public String getEarnedIntegral() {
                return EarnedIntegral;
            }

            public void setUsedIntegral(String UsedIntegral) {
                this.UsedIntegral = UsedIntegral;
            }

            public String getUsedIntegral() {
                return UsedIntegral;
            }

            public void setRemainderIntegral(String RemainderIntegral) {
                this.RemainderIntegral = RemainderIntegral;
            }

            public String getRemainderIntegral() {
                return RemainderIntegral;
            }

            public void setLoginTime(String LoginTime) {
                this.LoginTime = LoginTime;
            }

            public String getLoginTime() {
                return LoginTime;
            }

            public void setLastLoginTime(String LastLoginTime) {
                this.LastLoginTime = LastLoginTime;
            }

            public String getLastLoginTime() {
                return LastLoginTime;
            }
        }
    }
}
