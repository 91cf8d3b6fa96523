/*
 * Holds what is shown about a brand: identity, logo and images, type, praise state, offer types,
 * share link, and one sample shop with the total shop count. Each field has a plain getter and
 * setter; lists start empty and object fields start null, so readers must check the object fields
 * but may iterate the lists unless a setter passed null.
 */
package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>
 * 品牌实体
 * <p>
 * 
 *
 */
public class BrandEntity implements Serializable {

    private static final long serialVersionUID = 6888524293101495076L;
    
    /**
     * Brand kind codes are held as strings, so compare them with equals rather than ==.
     */
    public static final String TYPE_BRAND_COMMON = "0";
    public static final String TYPE_BRAND_ELECTRONIC = "1";

    /**
     * 品牌id
     */
    private String brandId = "";
    /**
     * 品牌logo图片
     */
    private String logo = "";
    /**
     * 品牌名称
     */
    private String name = "";
    /**
     * 品牌描述
     */
    private String desc = "";
    /**
     * 品牌示例图片
     */
    private ImageEntity sampleImg = null;
    /**
     * 品牌详细介绍中的图片
     */
    private ArrayList<ImageEntity> detailsImageList = new ArrayList<ImageEntity>();
    /**
     * 品牌的类型 对应的品牌类型实体
     */
    private TypeEntity brandType;
    /**
     * 点赞数
     */
    private String praiseCount = "";

    /**
     * 是否已经对该品牌点赞
     */
    private boolean isPraised = false;

    /**
     * 该品牌的所有优惠类型 实体列表
     */
    private ArrayList<TypeEntity> saleTypeList = new ArrayList<TypeEntity>();

    /**
     * 该品牌的分享链接
     */
    private String shareUrl = "";
    /**
     * 默认的一个该品牌的门店信息
     */
    private ShopEntity shopInfo = null;
    /**
     * 该品牌总门店数
     */
    private int shopCount = 0;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ImageEntity getSampleImg() {
        return sampleImg;
    }

    public void setSampleImg(ImageEntity sampleImg) {
        this.sampleImg = sampleImg;
    }

    public ArrayList<ImageEntity> getDetailsImageList() {
        return detailsImageList;
    }

    public void setDetailsImageList(ArrayList<ImageEntity> detailsImageList) {
        this.detailsImageList = detailsImageList;
    }

    /**
     * brandType has no initializer, so it is null until set, unlike the String fields, which start
     * as empty strings.
     */
    public TypeEntity getBrandType() {
        return brandType;
    }

    public void setBrandType(TypeEntity brandType) {
        this.brandType = brandType;
    }

    /**
     * The praise count is a String that starts empty, so code needing a number must parse it and
     * handle "" before it is ever set.
     */
    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Written separately from praiseCount; setting this to true does not change the count.
     */
    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public ArrayList<TypeEntity> getSaleTypeList() {
        return saleTypeList;
    }

    public void setSaleTypeList(ArrayList<TypeEntity> saleTypeList) {
        this.saleTypeList = saleTypeList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Holds a single shop while shopCount carries the total; the two are set separately and
     * nothing here keeps them consistent.
     */
    public ShopEntity getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    @Override
    public String toString() {
        // Every field is included, and nested images, type and shop are rendered by their own
        // toString.
        return "BrandEntity [brandId=" + brandId + ", logo=" + logo
                + ", name=" + name + ", desc=" + desc + ", sampleImg="
                + sampleImg + ", detailsImageList=" + detailsImageList
                + ", brandType=" + brandType + ", praiseCount=" + praiseCount
                + ", isPraised=" + isPraised + ", saleTypeList=" + saleTypeList
                + ", shareUrl=" + shareUrl + ", shopInfo=" + shopInfo
                + ", shopCount=" + shopCount + "]";
    }

}
