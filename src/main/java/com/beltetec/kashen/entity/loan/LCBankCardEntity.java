/*
 * Describes one bank card attached to an account: its type, binding id, number, reserved phone
 * number, auto-repayment flag and bank info. Besides the accessors, isTheSameCard decides whether
 * two instances refer to the same card. It first matches binding ids, and otherwise requires equal
 * bank ids plus equal last four characters of the card numbers, which isSameLastNumber checks.
 */
package com.beltetec.kashen.entity.loan;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.utils.WIKUtils;

import java.io.Serializable;

public class LCBankCardEntity implements Serializable
{
    private static final long serialVersionUID = 6107992012376801079L;
    
    /**
     * Card type codes are strings. A new instance starts with CARDTYPE_ALL, "0", while the field
     * comment lists only 1 and 2 as card types.
     */
    public final static String CARDTYPE_ALL = "0";
    public final static String CARDTYPE_DEBIT = "1";
    public final static String CARDTYPE_CREDIT = "2";
    
    // 银行卡类型 1:借记卡、2:信用卡
    private String bankCardType = CARDTYPE_ALL;
    // 银行卡绑定ID
    private String bankCardID = "";
    // 银行卡号
    private String bankCardNo = "";
    // 预留手机号
    private String mobilePhoneNo = "";
    // 是否自动还款
    private boolean isAutoRepayment = false;
    // 是否选中该银行卡
    private boolean hasChecked = true;
    // 卡信息
    private BankEntity bankInfo = null;
    
    public String getBankCardType()
    {
        return bankCardType;
    }
    
    public void setBankCardType(String bankCardType)
    {
        this.bankCardType = bankCardType;
    }
    
    public String getBankCardID()
    {
        return bankCardID;
    }
    
    public void setBankCardID(String bankCardID)
    {
        this.bankCardID = bankCardID;
    }
    
    public String getBankCardNo()
    {
        return bankCardNo;
    }
    
    /**
     * Returns the stored number unchanged, the same value as getBankCardNo.
     */
    public String getBankCardNoDisplay()
    {
        return bankCardNo;
    }
    
    public void setBankCardNo(String bankCardNo)
    {
        this.bankCardNo = bankCardNo;
    }
    
    public String getMobilePhoneNo()
    {
        return mobilePhoneNo;
    }
    
    public void setMobilePhoneNo(String mobilePhoneNo)
    {
        this.mobilePhoneNo = mobilePhoneNo;
    }
    
    public boolean isAutoRepayment()
    {
        return isAutoRepayment;
    }
    
    public void setAutoRepayment(boolean isAutoRepayment)
    {
        this.isAutoRepayment = isAutoRepayment;
    }
    
    public BankEntity getBankInfo()
    {
        return bankInfo;
    }
    
    public void setBankInfo(BankEntity bankInfo)
    {
        this.bankInfo = bankInfo;
    }
    
    /**
     * hasChecked defaults to true, so a newly built card starts out selected.
     */
    public boolean isHasChecked()
    {
        return hasChecked;
    }
    
    public void setHasChecked(boolean hasChecked)
    {
        this.hasChecked = hasChecked;
    }
    
    /**
     * True when bankCardID holds at least one character; null and empty both count as absent.
     */
    public boolean hasBankCardID()
    {
        return TextUtils.isEmpty(bankCardID) == false;
    }
    
    /**
     * A null dst gives false. The first rule needs both binding ids non-empty and equal. The
     * second rule, tried when the first fails, needs both bankInfo objects present with equal
     * non-empty bank ids, both card numbers non-empty, and isSameLastNumber true. Example: no ids,
     * the same bank id and numbers both ending 1234 give true, while a different bank id with the
     * same ending gives false.
     */
    public boolean isTheSameCard(LCBankCardEntity dst)
    {
        if (dst != null)
        {
            if (!TextUtils.isEmpty(this.bankCardID) && !TextUtils.isEmpty(dst.getBankCardID()) && this.bankCardID.equals(dst.getBankCardID()))
            {
                return true;
            }
            else if (this.bankInfo != null && dst.getBankInfo() != null && !TextUtils.isEmpty(this.bankInfo.getBankId())
                && !TextUtils.isEmpty(dst.getBankInfo().getBankId()) && !TextUtils.isEmpty(this.bankCardNo) && !TextUtils.isEmpty(dst.bankCardNo)
                && this.bankInfo.getBankId().equals(dst.getBankInfo().getBankId()) && isSameLastNumber(this.bankCardNo, dst.getBankCardNo()))
            {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Both strings must have at least 4 characters, and only their last four are compared. For
     * example, 6222001234 and 9999991234 share the ending 1234 and go on to the numeric check,
     * while a 3-character number returns false at once.
     */
    public boolean isSameLastNumber(String dst1, String dst2)
    {
        if (!TextUtils.isEmpty(dst1) && !TextUtils.isEmpty(dst2) && dst1.length() >= 4 && dst2.length() >= 4)
        {
            
            String dst1LastNumber = dst1.substring(dst1.length() - 4);
            String dst2LastNumber = dst2.substring(dst2.length() - 4);
            if (dst1LastNumber.equals(dst2LastNumber))
            {
                // 两个不同默认值解析结果相同，说明后四位是数字
                int intValue = WIKUtils.formatStringToInteger(dst1LastNumber, 0);
                // Both parses read dst1's ending, which already equals dst2's at this point. The
                // defaults 0 and -1 can only yield equal results when parsing produces a value
                // rather than a default.
                int intValue2 = WIKUtils.formatStringToInteger(dst1LastNumber, -1);
                if (intValue == intValue2)
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    @Override
    public String toString()
    {
        return "LCBankCardEntity [bankCardType=" + bankCardType + ", bankCardID=" + bankCardID + ", bankCardNo=" + bankCardNo + ", mobilePhoneNo="
            + mobilePhoneNo + ", isAutoRepayment=" + isAutoRepayment + ", hasChecked=" + hasChecked + ", bankInfo=" + bankInfo + "]";
    }
    
}
