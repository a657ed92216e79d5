/*
 * Holds one paged search reply: a String return code, a Req with URL and type, and a Resp with
 * paging ints and a List of Resu items. Unlike the sibling beans, every field is public, so code
 * may read and write them directly. The getters and setters cover only some fields; ReturnCode,
 * Request, Page, ErrorCode, RelatedId and the Req fields have none. Inner classes are non-static
 * and need an outer instance to construct.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/**
 * 搜索到的其他服务项目
 */

public class SearchOtherProduct {

    /**
     * A String here, unlike the int codes in most sibling beans, so compare it with equals.
     */
    public String ReturnCode;
    public Req Request;
    public Resp Response;

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp response) {
        Response = response;
    }

    /**
     * Named Req rather than Requ, and it has no accessors, so its two fields are reached only as
     * public fields.
     */
    public class Req {
        public String RequestUrl;
        public String RequestType;
    }

    public class Resp {
        public int Page;
        public int PageSize;
        public int TotalCount;
        public int ErrorCode;
        public int RelatedId;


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
         * Public and also reachable through the accessors below; the getter returns this same
         * list, which is null until set.
         */
        public List<Resu> Result;

        public List<Resu> getResult() {
            return Result;
        }

        public void setResult(List<Resu> result) {
            Result = result;
        }
    }

    public class Resu {

        public int Id;
        public int ShopId;
        public String Name;
        public String Photo;
        /**
         * ShopPrice is a float while OrderPrice is a String, so comparing or subtracting them
         * first needs OrderPrice parsed, which throws on null or non-numeric text.
         */
        public float ShopPrice;
        public String OrderPrice;
        public String Description;
        public int OrderQuantity;
        public int ServiceTime;
        public int ProductType;
        public int Inventory;

        public int getServiceTime() {
            return ServiceTime;
        }

        public void setServiceTime(int serviceTime) {
            ServiceTime = serviceTime;
        }

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int productType) {
            ProductType = productType;
        }


        public int getOrderQuantity() {
            return OrderQuantity;
        }

        public void setOrderQuantity(int orderQuantity) {
            this.OrderQuantity = orderQuantity;
        }

        public int getInventory() {
            return Inventory;
        }

        public void setInventory(int inventory) {
            Inventory = inventory;
        }


        public String getDescription() {
            return Description;
        }

        public void setDescription(String description) {
            Description = description;
        }


        public int getId() {
            return Id;
        }

        /**
         * This one needs this. because the parameter shares the field's name; without it the field
         * would stay 0.
         */
        public void setId(int Id) {
            this.Id = Id;
        }


        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getOrderPrice() {
            return OrderPrice;
        }

        public void setOrderPrice(String orderPrice) {
            OrderPrice = orderPrice;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String Photo) {
            this.Photo = Photo;
        }

        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int shopId) {
            // The unqualified assignment writes the field only because the parameter's case
            // differs from the field name.
            ShopId = shopId;
        }

        public float getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(float shopPrice) {
            ShopPrice = shopPrice;
        }
    }
}
