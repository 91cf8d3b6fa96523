package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class ShopEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public ShopEntity() {
    }

    public ShopEntity(String shopId) {
        this.shopId = shopId;
    }

    private String shopName = "";
    private String shopImgUrl = "";
    private String shopTel = "";
    private String shopAddr = "";
    private String cityId = "";
    private boolean favorited;
    private String shopId = "";
    private double lat;
    private double lng;
    private int hitCount;
    private int favoriteCount;
    private int startLable;
    private int distance;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public String getShopTel() {
        return shopTel;
    }

    public void setShopTel(String shopTel) {
        this.shopTel = shopTel;
    }

    public String getShopAddr() {
        return shopAddr;
    }

    public void setShopAddr(String shopAddr) {
        this.shopAddr = shopAddr;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public void setFavorited(boolean favorited) {
        this.favorited = favorited;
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

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getStartLable() {
        return startLable;
    }

    public void setStartLable(int startLable) {
        this.startLable = startLable;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    @Override
    public String toString() {
        return "ShopEntity [shopName=" + shopName + ", shopImgUrl=" + shopImgUrl + ", shopTel=" + shopTel + ", shopAddr=" + shopAddr + ", cityId=" + cityId + ", favorited=" + favorited + ", shopId=" + shopId + ", lat=" + lat + ", lng=" + lng + ", hitCount=" + hitCount + ", favoriteCount=" + favoriteCount + ", startLable=" + startLable + ", distance=" + distance + "]";
    }
}
