/*
 * Carries a list of protocol entities, such as authorization and loan agreements, beside the base
 * response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCProtocolEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取银行卡协议列表（用户信用卡信息授权协议、借款协议）
 */
public class LCBankCardsProtocolsListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = 3277171859539694173L;
    
    /**
     * Empty by default, so a response with no setter call yields an empty list. Passing null to
     * setProtocolsList swaps it for null.
     */
    private ArrayList<LCProtocolEntity> protocolsList = new ArrayList<LCProtocolEntity>(); //协议列表
    
    public ArrayList<LCProtocolEntity> getProtocolsList()
    {
        // Hands out the held list, not a copy, so edits made through it change this object.
        return protocolsList;
    }
    
    public void setProtocolsList(ArrayList<LCProtocolEntity> protocolsList)
    {
        this.protocolsList = protocolsList;
    }
    
    @Override
    public String toString()
    {
        return "LCBankCardsProtocolsListRspEntity [" + super.toStringWithoutData() + ", protocolsList="
                + protocolsList + "]";
    }
    
}
