/*
 * Describes one transaction line of a credit card bill: when it happened, its description, its
 * amount, the merchant as a brand object and a currency code. It is a serializable holder whose
 * getters and setters do no checks. Its toString prints under the label PayEntity rather than the
 * class name.
 */
package com.beltetec.kashen.entity.credit.billing;

import com.beltetec.kashen.entity.sale.BrandEntity;

import java.io.Serializable;

public class CreditBillingPayEntity implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 5808079344918265713L;
    
    /**交易日期**/
    private long transDate = 0; 
    
    /**交易描述**/
    private String description = "";
    
    /**金额**/
    private double amountMoney = 0.00;
    
    /** 商户名称,交易主体(商家) **/
    private BrandEntity brandEntity = null;
    
    /**交易币种 **/
    private long currencyType = 0;
    
    public CreditBillingPayEntity(){
        super();
    }

    public long getTransDate() {
        return transDate;
    }

    public void setTransDate(long transDate) {
        this.transDate = transDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(double amountMoney) {
        this.amountMoney = amountMoney;
    }

    public long getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(long currencyType) {
        this.currencyType = currencyType;
    }
    
     public BrandEntity getBrandEntity() {
        return brandEntity;
    }

    public void setBrandEntity(BrandEntity brandEntity) {
        this.brandEntity = brandEntity;
    }

    @Override
    public String toString() {
        // The output starts with PayEntity, so a search of logs by class name will not find these
        // lines.
        return "PayEntity [transDate=" + transDate + ", description='" + description
               + ", amountMoney=" + amountMoney + ", brandEntity=" +  brandEntity
               + ", currencyType=" + currencyType + "]";
    }
    
}
