package com.beltetec.kashen.net.rsp.user.account;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.account.UserAccountAmountInfoParser;
import java.io.Serializable;

/**
 * Answer of the UserAccountAmountInfo request; UserAccountAmountInfoParser reads it from the "data" object.
 */
@TypeBinding(UserAccountAmountInfoParser.class)
public class UserAccountAmountInfoRsp implements Serializable {

    private int balance;
    private int income;
    private int withdraw;
    private int limitAmount;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(int withdraw) {
        this.withdraw = withdraw;
    }

    public int getLimitAmount() {
        return limitAmount;
    }

    public void setLimitAmount(int limitAmount) {
        this.limitAmount = limitAmount;
    }

    @Override
    public String toString() {
        return "UserAccountAmountInfoRsp{" + "balance=" + balance + ", income=" + income + ", withdraw=" + withdraw + ", limitAmount=" + limitAmount + "}";
    }
}
