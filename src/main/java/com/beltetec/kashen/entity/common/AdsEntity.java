/*
 * Holds one advertisement record, plus the integer codes for how an ad is shown and the string
 * codes that name the placement an ad came from. Callers fill fields through setters and attach
 * extra key/value params with addParam. isLoan, isCredit and getBBSFid then only look up fixed
 * keys in that map. ADS_TYPES_LAUNCHER_REQUEST gathers a subset of the placement codes into one
 * array. Every string field starts as an empty string rather than null, except fromType, which
 * starts as the deprecated FROM_DESE code.
 */
package com.beltetec.kashen.entity.common;

import java.util.ArrayList;
import java.util.HashMap;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 广告数据实体
 */
public class AdsEntity implements Serializable {
    
    /** 序列号 */
    private static final long serialVersionUID = 7340011525598814880L;
    
    /**
     * Holds 13 of the placement codes; FROM_DESE, FROM_BBS_PREFIX, FROM_CREDIT_HOME_HOTPOINT and
     * FROM_CREDIT_HOME_FRIENDRECOMMEND are not in it. It refers to constants declared further
     * down, which works because they are compile-time constant strings that Java inlines; a code
     * computed at run time would appear here as null. The array is public, static and not final,
     * so a change made to it by any caller is seen everywhere.
     */
    public static String[] ADS_TYPES_LAUNCHER_REQUEST = 
        {AdsEntity.FROM_CREDIT, AdsEntity.FROM_BBS_EXPERTINTERVIEW, AdsEntity.FROM_APP_START, 
         AdsEntity.FROM_LOAN_HOME, AdsEntity.FROM_BBS_HOME, AdsEntity.FROM_CREDIT_HOME_NOTICE, 
         AdsEntity.FROM_CREDIT_HOME_GOODCREDIT, AdsEntity.FROM_CREDIT_HOME_APPLYBANK,
         AdsEntity.FROM_CREDIT_HOME_DAILY, AdsEntity.FROM_CREDIT_HOME_BANKRECOMMEND, 
         AdsEntity.FROM_CREDIT_HOME_CARD_DIALOG, AdsEntity.FROM_LOAN_HOME_NOTICE,
         AdsEntity.FROM_CREDIT_APPLY_CHEATS};
    
    // 类型标记，有不同的显示类型，WIn内，WebOut外
    /** 类型标记，不显示 */
    public static final int SHOW_TYPE_NONE = 0;
    /**　类型标记，使用外部浏览器显示 */
    public static final int SHOW_TYPE_WEB_OUT = 1;
    /**　类型标记，使用内部webview显示 */
    public static final int SHOW_TYPE_WEB_IN = 2;
    /**　类型标记，使用话题，　使用信用卡历程显示 */
    public static final int SHOW_TYPE_THREAD_CREDITV = 3;
    /**　类型标记，使用话题，　使用普通话题显示 */
    public static final int SHOW_TYPE_THREAD_NORMAL = 4;
    /**　类型标记，使用论坛普通显示 */
    public static final int SHOW_TYPE_FORUM_NORMAL = 5;
    /**　类型标记，使用论坛银行专区显示 */
    public static final int SHOW_TYPE_FORUM_BANK = 6;
    /**　类型标记，使用信用卡显示 */
    public static final int SHOW_TYPE_CREDIT = 7;
    /**　类型标记，使用信用卡银行专区显示 */
    public static final int SHOW_TYPE_BANK_CREDITLIST = 8;
    /**　类型标记，使用信用卡主题专区显示 */
    public static final int SHOW_TYPE_THEME_CREDITLIST = 9;
    /**　类型标记，使用品牌优惠详情，　使用品牌商优惠详情显示 */
    public static final int SHOW_TYPE_SALE_BRAND_DETAIL = 10;
    /**　类型标记，使用特约优惠详情，使用特约优惠详情显示 */
    public static final int SHOW_TYPE_SALE_SPECIAL_DETAIL = 11;
    /**　类型标记，使用银行优惠详情显示 */
    public static final int SHOW_TYPE_SALE_BANK_DETAIL = 17;
    
    // --------------------- 广告分类埋点-------------------
    /** 　　信用卡discover首页 */
    public static final String FROM_CREDIT = "2";
    /** 发现首页 */
     @Deprecated
    public static final String FROM_DESE = "1"; 
    /** 信用卡discover首页专家访谈位置 */
    public static final String FROM_BBS_EXPERTINTERVIEW = "bbs_v";
    /** 启动页 */
    public static final String FROM_APP_START = "app_start_a";
    /** 　贷款首页 */
    public static final String FROM_LOAN_HOME = "loan_home";
    /**  bbs首页 */
    public static final String FROM_BBS_HOME = "bbs_index";
    /** bbs前缀 */
    public static final String FROM_BBS_PREFIX = "bbs_";
    /** 信用卡首页公告 */
    public static final String FROM_CREDIT_HOME_NOTICE = "c_h_notice";

    /** 信用卡首页我们的信用有多好 */
    public static final String FROM_CREDIT_HOME_GOODCREDIT = "c_h_goodcredit";
    /** 信用卡首页我们帮您找到 */
    public static final String FROM_CREDIT_HOME_HOTPOINT = "credit_home_hotpoint";
    /** 信用卡首页附近的朋友也在看的 */
    public static final String FROM_CREDIT_HOME_FRIENDRECOMMEND = "credit_home_friendrecommend";
    /** 信用卡首页热门银行推荐 */
    public static final String FROM_CREDIT_HOME_BANKRECOMMEND = "credit_home_bankrecommend";

    /** 信用卡首页重点推荐申请银行 */
    public static final String FROM_CREDIT_HOME_APPLYBANK = "c_h_applybank";

    /** 信用卡首页每日优选 */
    public static final String FROM_CREDIT_HOME_DAILY = "c_h_daily";

    /** 信用卡首页弹框 */
    public static final String FROM_CREDIT_HOME_CARD_DIALOG = "c_h_dialog";

    /** 信用卡首页弹框 */
    public static final String FROM_CREDIT_HOME_DIALOG = "c_h_dialog";
    
    /** 贷款首页公告 */
    public static final String FROM_LOAN_HOME_NOTICE = "l_h_notice";
    
    /** cheats首页公告 */
    public static final String FROM_CREDIT_APPLY_CHEATS = "c_a_cheats";
    
    /** 广告ID */
    private String id = "";
    /** 广告标题 */
    private String title = "";
    /** 广告描述 */
    private String desc = "";
    /** 广告图片 */
    private String imageUrl = "";
    /** 广告URL地址 */
    private String adsUrl = "";
    /** 广告类型，有不同的显示类型，WIn内，WebOut外 */
    @Deprecated
    private int type = SHOW_TYPE_NONE;
    /** 显示类型 */
    private int showType = SHOW_TYPE_NONE;
    /** 广告来源, 引流分析 */
    private String fromType = FROM_DESE;
    
    /** 缓存的时间 */
    private long cacheTime;

    /**
     * cacheTime的Getter方法
     * @return 返回属性cacheTime
     */
    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * cacheTime的Setter方法
     * @param cacheTime 对cacheTime进行赋值
     */
    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * id的Getter方法
     * @return 返回属性id
     */
    public String getId() {
        return id;
    }

    /**
     * id的Setter方法
     * @param id 对id进行赋值
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * title的Getter方法
     * @return 返回属性title
     */
    public String getTitle() {
        return title;
    }

    /**
     * title的Setter方法
     * @param title 对title进行赋值
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * desc的Getter方法
     * @return 返回属性desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * desc的Setter方法
     * @param desc 对desc进行赋值
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * imageUrl的Getter方法
     * @return 返回属性imageUrl
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * imageUrl的Setter方法
     * @param imageUrl 对imageUrl进行赋值
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * adsUrl的Getter方法
     * @return 返回属性adsUrl
     */
    public String getAdsUrl() {
        return adsUrl;
    }

    /**
     * adsUrl的Setter方法
     * @param adsUrl 对adsUrl进行赋值
     */
    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    /**
     * type的Getter方法
     * @return 返回属性type
     */
    @Deprecated
    public int getType() {
        return type;
    }

    /**
     * type的Setter方法
     * @param type 对type进行赋值
     */
    @Deprecated
    public void setType(int type) {
        // type and showType are separate fields; setting one does not change the other, and both
        // start at SHOW_TYPE_NONE.
        this.type = type;
    }

    /**
     * showType的Getter方法
     * @return 返回属性showType
     */
    public int getShowType() {
        return showType;
    }

    /**
     * showType的Setter方法
     * @param showType 对showType进行赋值
     */
    public void setShowType(int showType) {
        // Nothing limits showType to the SHOW_TYPE_ constants; any int is stored as given.
        this.showType = showType;
    }

    /**
     * fromType的Getter方法
     * @return 返回属性fromType
     */
    public String getFromType() {
        return fromType;
    }

    /**
     * fromType的Setter方法
     * @param fromType 对fromType进行赋值
     */
    public void setFromType(String fromType) {
        // Accepts any string; FROM_BBS_EXPERTINTERVIEW and FROM_BBS_HOME both begin with
        // FROM_BBS_PREFIX, which is a prefix rather than a full code.
        this.fromType = fromType;
    }
    
    /**
     * 是否有广告URL地址
     * @return true false
     */
    public boolean hasAdsUrl() {
        // TextUtils.isEmpty is true for both null and "", so a null adsUrl passed to the setter
        // also counts as no URL. Only adsUrl is checked here, not jumpUrl.
        return !TextUtils.isEmpty(adsUrl);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Leaves out cacheTime and every field declared below, so adId, jumpUrl, imageList and the
        // params never appear in this output.
        return "AdsEntity [id=" 
                + id + ", title=" + title + ", desc=" + desc 
                + ", imageUrl=" + imageUrl + ", adsUrl=" + adsUrl
                + ", type=" + type + ", showType=" + showType + ", fromType=" + fromType + "]";
    }
    

    // Read and written by the net/parser classes.
    private String adId = "";
    private String remark = "";
    private String jumpUrl = "";
    private String slotCode = "";
    private ArrayList<ImageEntity> imageList = new ArrayList<>();
    private boolean unusedLoanAds;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getSlotCode() {
        return slotCode;
    }

    public void setSlotCode(String slotCode) {
        this.slotCode = slotCode;
    }

    public ArrayList<ImageEntity> getImageList() {
        // imageList starts as an empty list, so this is non-null until setImageList is given null;
        // the stored list itself is returned, so adding to it changes this ad.
        return imageList;
    }

    public void setImageList(ArrayList<ImageEntity> imageList) {
        this.imageList = imageList;
    }

    public boolean isUnusedLoanAds() {
        return unusedLoanAds;
    }

    public void setUnusedLoanAds(boolean unusedLoanAds) {
        this.unusedLoanAds = unusedLoanAds;
    }

    /** The ad's extra parameters, from its remark and its extension object. */
    private HashMap<String, String> paramsMap = new HashMap<>();

    public HashMap<String, String> getParamsMap() {
        // Returns the live map, so entries put through it are seen by isLoan, isCredit and
        // getBBSFid.
        return paramsMap;
    }

    public void addParam(String key, String value) {
        // A repeated key overwrites the earlier value; HashMap also accepts a null key or value.
        paramsMap.put(key, value);
    }

    /** 贷款广告: its params name the loan */
    public boolean isLoan() {
        // Only the key's presence counts, so a "loanId" entry whose value is null or empty still
        // gives true. An ad holding both "loanId" and "creditId" is both a loan and a credit ad.
        return paramsMap.containsKey("loanId");
    }

    /** 信用卡广告: its params name the card */
    public boolean isCredit() {
        return paramsMap.containsKey("creditId");
    }

    /** 论坛版块广告: the forum id its params name */
    public String getBBSFid() {
        // Gives null both when there is no "fid" entry and when that entry's value is null, so the
        // two cases look the same to callers.
        return paramsMap.get("fid");
    }
}
