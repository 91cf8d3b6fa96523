/*
 * Describes one offer from a credit card organisation: the organisation as a type entity, the
 * offer's id, tag and description, and whether the list it came from is the full list. The strings
 * start empty and the organisation starts null.
 */
package com.beltetec.kashen.entity.sale;

import com.beltetec.kashen.entity.common.TypeEntity;

import java.io.Serializable;

/**
 * 信用卡组织优惠实体
 *
 *
 */
public class CreditOrgSaleEntity implements Serializable {

    private static final long serialVersionUID = 3082022217284358098L;

    /**
     * 信用卡组织实体
     */
    private TypeEntity creditOrgEntity = null;
    /**
     * 优惠id
     */
    private String saleId = "";
    /**
     * 优惠标签
     */
    private String tag = "";
    /**
     * 优惠描述
     */
    private String saleDesc = "";
    /**
     * 优惠列表是否是全部列表
     */
    private boolean isShowAll = false;

    public TypeEntity getCreditOrgEntity() {
        return creditOrgEntity;
    }

    public void setCreditOrgEntity(TypeEntity creditOrgEntity) {
        this.creditOrgEntity = creditOrgEntity;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSaleDesc() {
        return saleDesc;
    }

    public void setSaleDesc(String saleDesc) {
        this.saleDesc = saleDesc;
    }

    public boolean isShowAll() {
        return isShowAll;
    }

    /**
     * Assigns the field directly; the parameter name differs from the field, so no this prefix is
     * needed.
     */
    public void setShowAll(boolean showAll) {
        isShowAll = showAll;
    }

    @Override
    public String toString() {
        // Unlike BankSaleEntity's string, this one includes the isShowAll flag.
        return "CreditOrgSaleEntity[creditOrgEntity=" + creditOrgEntity + ", saleId='" + saleId
                + ", tag='" + tag + ", saleDesc='" + saleDesc + ", isShowAll='" + isShowAll + "]";
    }
}
