/*
 * Holds one pushed sale offer for a user as a Serializable value: ids, display category, text,
 * shop and bank details, counters, read flag and push time, all set through plain setters after
 * the two-id constructor. Identity rests on the sale id plus the shop id. isEffective needs both,
 * and equals and hashCode compare them ignoring case, so instances can be kept in sets or maps and
 * deduplicated. The nested enum turns the integer category into a constant, falling back to
 * UNKNOWN.
 */
package com.beltetec.kashen.entity;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.ShopEntity;

import java.io.Serializable;

public class PushSaleEntity implements Serializable{

    public static final String TAG = "SaleEntity";

    /**
     * Fixed so serialized instances stay readable; changing it, or the field types, stops
     * previously serialized objects from being read back.
     */
    private static final long serialVersionUID = -5043237735461186235L;

    /** 推送优惠的类型 */
    public static enum SaleDisplayType {
        UNKNOWN(-1), // 未知
        BIND_CREDIT(1), //  绑定信用卡相关
        LOCATION_NEAREST(2), // 距离最近
        DISCOUNT_BIGGEST(3); // 优惠力度最大
        
        /**
         * Numeric code of each constant; getValue never reads it, so a new constant also needs its
         * own case in that switch.
         */
        int value;
        
        SaleDisplayType(int value) {
            this.value = value;
        }
        
        /**
         * Maps a raw code to its constant with a hard-coded switch. Any code other than 1, 2 or 3,
         * including -1, yields UNKNOWN (getValue(5) returns UNKNOWN), so the result is never null.
         */
        public static SaleDisplayType getValue(int value){
            SaleDisplayType type;
            switch (value) {
                case 1:
                    type = BIND_CREDIT;
                    break;
                case 2:
                    type = LOCATION_NEAREST;
                    break;
                case 3:
                    type = DISCOUNT_BIGGEST;
                    break;
                default:
                    type = UNKNOWN;
                    break;
            }
            return type;
        }
    }
    
    
    private String userId; // 用户的ID

    /** 优惠Id */ 
    private String saleId;
    
    /** 优惠活动标识 */
    private String saleType;
    
    /** 优惠类型*/
    private SaleDisplayType saleDisplayType;
    
    /** 优惠标题*/
    private String title;
    
    /** 优惠内容（描述）*/
    private String desc;
    
    /** 优惠活动的图片*/
    private String imageUrl;
    
    /** 优惠活动的商户信息*/
    private ShopEntity shopInfo;
    
    /** 优惠所属的银行Id*/
    private String bankId;
    
    /** 优惠所属的银行名称*/
    private String bankName;
    
    /** 优惠点击数量*/
    private int hitCount = 0;
    
    /** 优惠相关聊天数量*/
    private int chatCount = 0;
    
    /** 优惠收藏数量*/
    private int collectCount = 0;
    
    /** 优惠是否已查看*/
    private boolean isRead = false;
    
    /** 优惠推送时间*/
    private long pushTime = System.currentTimeMillis();
    
    /** 优惠折扣 */
    private String discount;
    
    /** 优惠折扣截止时间*/
    private String saleEndTime = "";

    /**
     * Only the two ids are set here. pushTime defaults to the creation moment, saleEndTime to an
     * empty string, the counters to 0 and isRead to false, while saleDisplayType and shopInfo stay
     * null until set.
     */
    public PushSaleEntity(String userId, String saleId) {
        this.userId = userId;
        this.saleId = saleId;
    }
    
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public SaleDisplayType getSaleDisplayType() {
        return saleDisplayType;
    }

    public void setSaleDisplayType(SaleDisplayType saleDisplayType) {
        this.saleDisplayType = saleDisplayType;
    }
    
    /**
     * Overload for raw integer codes; codes it does not know are stored as UNKNOWN rather than
     * null.
     */
    public void setSaleDisplayType(int saleDisplayType) {
        this.saleDisplayType = SaleDisplayType.getValue(saleDisplayType);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ShopEntity getShopInfo() {
        return shopInfo;
    }

    /**
     * Returns an empty string when no shop is attached, otherwise whatever the shop entity
     * reports, so callers need no null check on shopInfo itself.
     */
    public String getShopId() {
        String shopId = "";
        if (shopInfo != null) {
            shopId = shopInfo.getShopId();
        }
        return shopId;
    }

    public void setShopInfo(ShopEntity shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getHitCount() {
        return hitCount;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public int getChatCount() {
        return chatCount;
    }

    public void setChatCount(int chatCount) {
        this.chatCount = chatCount;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }
    
    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }
    
    public String getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(String saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    /**
     * True only when both the sale id and the shop id are non-empty, the same two keys that equals
     * relies on.
     */
    public boolean isEffective() {
        return hasSaleId() && hasShopId();
    }
    
    public boolean hasUserId() {
        return !TextUtils.isEmpty(userId);
    }
    
    public boolean hasSaleId() {
        return !TextUtils.isEmpty(saleId);
    }
    
    /**
     * Checks for a missing shop before reading its id, so a null shopInfo gives false instead of
     * failing.
     */
    public boolean hasShopId() {
        boolean has = false;
        if (shopInfo != null) {
            has = !TextUtils.isEmpty(shopInfo.getShopId());
        }
        return has;
    }
    
    /**
     * Equal only if both sides have non-empty sale and shop ids and each pair matches ignoring
     * case, e.g. sale "A1" with shop "S2" equals sale "a1" with shop "s2". If either side lacks
     * either id the result is false, whatever the other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o != null && o instanceof PushSaleEntity){
            PushSaleEntity equalsData = (PushSaleEntity)o;
            if (hasSaleId() && equalsData.hasSaleId() && saleId.equalsIgnoreCase(equalsData.getSaleId())
                    && hasShopId() && equalsData.hasShopId() 
                    && shopInfo.getShopId().equalsIgnoreCase(equalsData.getShopInfo().getShopId())) {
                flag = true;
            }
        }
        return flag;
    }
    
    @Override
    public int hashCode() {
        // Builds the key from the same ids equals uses: saleId "AB1" with shop "S2" gives
        // "AB1_S2"; a null sale id counts as empty and a missing shop id is left out.
        String hashStr = saleId == null ? "" : saleId;
        if (hasShopId()) {
            hashStr += "_" + shopInfo.getShopId();
        }
        // Case is folded first so ids that are equal ignoring case hash the same, e.g. "AB1_S2"
        // and "ab1_s2" both hash as "ab1_s2".
        return foldCase(hashStr).hashCode();
    }

    /**
     * Upper-cases and then lower-cases each char, the same per-char comparison equalsIgnoreCase
     * makes, so folding agrees with equals even for letters whose cases do not map back one to
     * one.
     */
    private static String foldCase(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            sb.append(Character.toLowerCase(Character.toUpperCase(s.charAt(i))));
        }
        return sb.toString();
    }
}
