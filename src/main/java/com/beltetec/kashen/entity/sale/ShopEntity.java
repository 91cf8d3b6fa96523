package com.beltetec.kashen.entity.sale;

import java.io.Serializable;

public class ShopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private String address = "";
    private String tel = "";
    private String shopId = "";
    private double lat;
    private double lng;
    private int distance;
    private String shopImgUrl = "";
    private String shopAddr = "";
    private String shopName = "";
    private int hitCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    @Override
    public String toString() {
        return "ShopEntity [name=" + name + ", address=" + address + ", tel=" + tel + ", shopId=" + shopId + ", lat=" + lat + ", lng=" + lng + ", distance=" + distance + ", shopImgUrl=" + shopImgUrl + ", shopAddr=" + shopAddr + ", shopName=" + shopName + ", hitCount=" + hitCount + "]";
    }
}
