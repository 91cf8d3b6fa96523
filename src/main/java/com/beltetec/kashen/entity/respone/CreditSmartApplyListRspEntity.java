/*
 * Carries a list of CreditEntity items and a count held as a String, on top of the BaseRspEntity
 * fields.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.CreditEntity;

import java.util.ArrayList;

public class CreditSmartApplyListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -2510040747412814546L;

    /**
     * 可申请的信用卡列表
     */
    private ArrayList<CreditEntity> creditList = new ArrayList<CreditEntity>();

    /**
     * A String with no initializer, so it is null until it is set; callers that need a number must
     * parse it themselves.
     */
    private String creditCount;

    public ArrayList<CreditEntity> getCreditList() {
        return creditList;
    }

    public void setCreditList(ArrayList<CreditEntity> creditList) {
        this.creditList = creditList;
    }

    public String getCreditCount() {
        return creditCount;
    }

    public void setCreditCount(String creditCount) {
        this.creditCount = creditCount;
    }

    /**
     * Static accessor that returns the serialVersionUID constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        return "CreditSmartApplyListRspEntity [creditCount=" + creditCount + ", creditList="
                + creditList + "]";
    }
}
