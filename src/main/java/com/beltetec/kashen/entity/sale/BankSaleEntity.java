/*
 * Describes one bank offer (id, title, tag, description, bank, offer type and display flags) and
 * also supplies colours for offer tags. A class-wide map from one-character tag names to hex
 * colour strings is built on first lookup and shared by all callers; getBrandSaleSimpleTypeColor
 * reads it through getBrandSaleSimpleTypeModelMap and falls back to the "default" entry.
 */
package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;
import java.util.HashMap;

/**
 * <p>
 * 银行的优惠信息
 * <p>
 * <p>
 * 银行的品牌优惠对应的优惠数据结构
 * <p>
 */
public class BankSaleEntity implements Serializable {
    private static final long serialVersionUID = 2690256957861835909L;
    /**
     * Static and built lazily, so it belongs to the class rather than to any instance, and, being
     * static, it is not written out when an instance is serialized.
     */
    private static HashMap<String, String> mSaleSampleTypeMap = null;
    /**
     * 优惠id
     */
    private String saleId = "";
    /**
     * 标题
     */
    private String title = "";
    /**
     * 标签
     */
    private String tag = "";
    /**
     * 描述
     */
    private String desc = "";
    /**
     * 对应的银行信息
     */
    private BankEntity bankInfo = null;
    /**
     * 优惠类型
     */
    private TypeEntity saleTypeEntity = null;

    /**
     * 优惠列表是否是全部列表
     */
    private boolean isShowAll = false;

    /**
     * 是否绑定该银行的信用卡
     */
    private boolean isBindCredit = false;
    /**
     * 今日优惠 是否是新增
     */
    private boolean isToday = false;

    /**
     * 初始化优惠标签颜色映射
     */
    private static void initBrandSaleSimpleTypeModelMap() {
        // Rebuilds only when the map is missing or empty; a populated map is left as it is, so
        // repeated calls do not reset it.
        if (mSaleSampleTypeMap == null || mSaleSampleTypeMap.size() <= 0) {
            mSaleSampleTypeMap = new HashMap<String, String>();
            mSaleSampleTypeMap.put("送", "#ffbf00"); // 送
            mSaleSampleTypeMap.put("半", "#fd8646"); // 半
            mSaleSampleTypeMap.put("减", "#ff3e00"); // 减
            mSaleSampleTypeMap.put("返", "#00cc99"); // 返
            mSaleSampleTypeMap.put("折", "#966cff"); // 折
            mSaleSampleTypeMap.put("兑", "#46B6da"); // 兑
            mSaleSampleTypeMap.put("赠", "#33b846"); // 赠
            mSaleSampleTypeMap.put("免", "#ff7f00"); // 免
            mSaleSampleTypeMap.put("券", "#009dfc"); // 券
            mSaleSampleTypeMap.put("特", "#ff0000"); // 特
            // The "default" key is the fallback that getBrandSaleSimpleTypeColor relies on for any
            // tag not listed above.
            mSaleSampleTypeMap.put("default", "#666666"); // default

        }
    }

    private static HashMap<String, String> getBrandSaleSimpleTypeModelMap() {
        // Guards on the same empty condition as the initializer, so the first caller pays for
        // building the map and later calls just return it.
        if (mSaleSampleTypeMap == null || mSaleSampleTypeMap.size() < 1) {
            initBrandSaleSimpleTypeModelMap();
        }
        return mSaleSampleTypeMap;
    }

    /**
     * 获取品牌优惠类型的标签对应的颜色值
     * 
     * @param typeSampleName 类型的名称缩写
     */
    public static String getBrandSaleSimpleTypeColor(String typeSampleName) {
        HashMap<String, String> mapTemp = getBrandSaleSimpleTypeModelMap();
        String value;
        // A name absent from the map, including null, takes the else branch; for example "折"
        // returns "#966cff" while "X" returns "#666666".
        if (mapTemp != null && mapTemp.containsKey(typeSampleName)) {
            value = mapTemp.get(typeSampleName);
        } else {
            value = mapTemp.get("default");
        }
        return value;
    }

    

    /**
     * 优惠列表是否是全部列表
     */
    public boolean isShowAll() {
        return isShowAll;
    }

    public void setShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BankEntity getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    public TypeEntity getSaleTypeEntity() {
        return saleTypeEntity;
    }

    public void setSaleTypeEntity(TypeEntity saleTypeEntity) {
        this.saleTypeEntity = saleTypeEntity;
    }

    public boolean isBindCredit() {
        return isBindCredit;
    }

    public void setBindCredit(boolean isBindCredit) {
        this.isBindCredit = isBindCredit;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
    }

    /**
     * isShowAll is left out of this string, and the label reads "SaleEntity", so log lines for
     * this class appear under that name.
     */
    @Override
    public String toString() {
        return "SaleEntity [saleId=" + saleId + ", title=" + title + ", tag="
                + tag + ", desc=" + desc + ", bankInfo=" + bankInfo
                + ", saleTypeEntity=" + saleTypeEntity
                + ", isBindCredit=" + isBindCredit
                + ", isToday=" + isToday + "]";
    }

}
