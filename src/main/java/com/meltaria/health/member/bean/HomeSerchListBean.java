/*
 * Models a paged list response. Resp carries ErrorCode, RelatedId, PageSize, Page, TotalCount and
 * a List of Resu rows, each a short item summary with shop id, name, photo, prices, inventory,
 * today's order count and distance. Fields are public, so callers may read them directly or
 * through getters, which exist only for some of them; Request and ReturnCode have none. Req, Resp
 * and Resu are non-static inner classes and need an enclosing HomeSerchListBean instance to be
 * created.
 */
package com.meltaria.health.member.bean;

import java.util.List;

/**
 * 首页店铺商品服务
 *
 */
public class HomeSerchListBean {


    public Req Request;


    public Resp Response;

    public String ReturnCode;

    public Resp getResponse() {
        return Response;
    }

    public void setResponse(Resp Response) {
        this.Response = Response;
    }


    public class Req {

        public String RequestUrl;
        public String RequestType;

    }

    /**
     * Page, ErrorCode and RelatedId have no getters, so they are read through the public fields;
     * all are ints that default to 0 when absent.
     */
    public class Resp {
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
         * Returns the live list, so rows added or removed through it change this response.
         */
        public List<Resu> getResult() {
            return Result;
        }

        public void setResult(List<Resu> result) {
            Result = result;
        }

        public int ErrorCode;
        public int RelatedId;
        public int PageSize;

        public int Page;
        public int TotalCount;

        public List<Resu> Result;
    }

    /**
     * Types differ from HomeSerchDetailsBean.Resu: Id and ShopId are int, ShopPrice is float,
     * while OrderPrice and OrderQuantity remain Strings, so OrderPrice must be parsed before it
     * can be compared with ShopPrice.
     */
    public class Resu {


        public String getOrderQuantity() {
            return OrderQuantity;
        }

        public void setOrderQuantity(String orderQuantity) {
            OrderQuantity = orderQuantity;
        }

        public int getTodayOrderQuantity() {
            return TodayOrderQuantity;
        }

        public void setTodayOrderQuantity(int todayOrderQuantity) {
            TodayOrderQuantity = todayOrderQuantity;
        }

        public int getInventory() {
            return Inventory;
        }

        public void setInventory(int inventory) {
            Inventory = inventory;
        }

        public double getDistance() {
            return Distance;
        }

        public void setDistance(double distance) {
            Distance = distance;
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

        public void setId(int id) {
            Id = id;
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

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public int getShopId() {
            return ShopId;
        }

        public void setShopId(int shopId) {
            ShopId = shopId;
        }

        public float getShopPrice() {
            return ShopPrice;
        }

        public void setShopPrice(float shopPrice) {
            ShopPrice = shopPrice;
        }

        public int ShopId;
        public String Name;
        public String Description;
        public String Photo;
        public int Inventory;
        public String OrderPrice;
        public float ShopPrice;
        public int Id;
        public int TodayOrderQuantity;
        /**
         * A double that defaults to 0.0 when absent, so an unset distance looks like zero; no unit
         * is stated here.
         */
        public double Distance;
        public String OrderQuantity;
    }
}
