/*
 * Holds the user's bound cards, debit and credit alike, in a single ArrayList beside the base
 * response fields.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.loan.LCBankCardEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取用户绑定的银行卡列表（储蓄卡、信用卡）
 */
public class LCBankCardsCardListRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = -758520645664429494L;
    
    /**
     * Starts empty, so with no setter call the getter returns an empty list, not null. Passing
     * null to setBankCardList replaces it with null.
     */
    private ArrayList<LCBankCardEntity> bankCardList = new ArrayList<LCBankCardEntity>(); // 用户绑定银行卡列表
    
    public ArrayList<LCBankCardEntity> getBankCardList()
    {
        // Returns the held list itself, so changes the caller makes also change this response.
        return bankCardList;
    }
    
    public void setBankCardList(ArrayList<LCBankCardEntity> bankCardList)
    {
        this.bankCardList = bankCardList;
    }
    
    @Override
    public String toString()
    {
        return "LCBankCardsCardListRspEntity [" + super.toStringWithoutData() + ", bankCardList=" + bankCardList + "]";
    }
    
}
