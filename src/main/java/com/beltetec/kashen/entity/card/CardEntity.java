/*
 * Groups a card's ID, detail link, bank and credit records, and day and amount integers in a
 * serializable bean filled through setters. cardId, cardDetailUrl and cardDesc start empty, while
 * bankEntity and creditEntity stay null and the int fields stay 0 until set, so readers of the
 * entity getters must handle null.
 */
package com.beltetec.kashen.entity.card;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditEntity;

import java.io.Serializable;

public class CardEntity implements Serializable{
    
    private static final long serialVersionUID = -2225318537168336001L;
    private String cardId = "";
    private String cardDetailUrl = "";
    private BankEntity bankEntity;
    private CreditEntity creditEntity;
    private int withdraw;
    private int paymentDay;
    private int billDay;
    private int displayWithdraw;
    private String cardDesc = "";
    public BankEntity getBankEntity() {
        // Returns null when setBankEntity was never called.
        return bankEntity;
    }

    public int getBillDay() {
        return billDay;
    }

    public String getCardDesc() {
        return cardDesc;
    }
    public String getCardDetailUrl() {
        return cardDetailUrl;
    }
    public String getCardId() {
        return cardId;
    }
    public CreditEntity getCreditEntity() {
        return creditEntity;
    }
    /**
     * displayWithdraw is stored apart from withdraw; neither setter changes the other, so both
     * must be set where both are shown.
     */
    public int getDisplayWithdraw() {
        return displayWithdraw;
    }
    public int getPaymentDay() {
        return paymentDay;
    }
    public int getWithdraw() {
        return withdraw;
    }
    public void setBankEntity(BankEntity bankEntity) {
        this.bankEntity = bankEntity;
    }
    public void setBillDay(int billDay) {
        this.billDay = billDay;
    }
    public void setCardDesc(String cardDesc) {
        this.cardDesc = cardDesc;
    }
    public void setCardDetailUrl(String cardDetailUrl) {
        this.cardDetailUrl = cardDetailUrl;
    }
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
    public void setCreditEntity(CreditEntity creditEntity) {
        this.creditEntity = creditEntity;
    }
    public void setDisplayWithdraw(int displayWithdraw) {
        this.displayWithdraw = displayWithdraw;
    }
    public void setPaymentDay(int paymentDay) {
        this.paymentDay = paymentDay;
    }
    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }
    @Override
    public String toString() {
        // Embeds bankEntity and creditEntity through their own toString, or "null" when unset.
        return "CardEntity{" +
                "cardId='" + cardId +
                ", cardDetailUrl='" + cardDetailUrl +
                ", bankEntity=" + bankEntity +
                ", creditEntity=" + creditEntity +
                ", withdraw=" + withdraw +
                ", paymentDay=" + paymentDay +
                ", billDay=" + billDay +
                ", cardDesc='" + cardDesc +
                '}';
    }
}
