/*
 * Serializable withdrawal record that extends WithdrawEntity and adds its own id, amount, time and
 * status fields with plain getters and setters. Status is meant to hold one of the three constants
 * below.
 */
package com.beltetec.kashen.entity.qa;

import java.io.Serializable;

/**
 * 问答提现实体
 */
public class QAWithdrawEntity extends WithdrawEntity implements Serializable {

    private static final long serialVersionUID = 8640006623478736328L;

    /**
     * Codes here run from 0 (in review) through 1 (success) to 2 (fail), while IncomeEntity's
     * constants with the same names run 1 to 3, so the two sets cannot be mixed.
     */
    public static final int STATUS_INREVIEW = 0;

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_FAIL = 2;

    /**
     * 提现ID
     */
    private String id = "";

    /**
     * 提现金额
     */
    private int amount = 0;

    /**
     * 提现时间
     */
    private long time = 0;

    /**
     * 提现状态 0 审核中 1 成功 2 失败
     */
    private int status = 0;

    public int getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Any int is stored as given, including values outside the three STATUS constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Prints only the fields declared in this class; nothing inherited from WithdrawEntity
        // appears.
        return "QAWithdrawEntity{" + "id='" + id + '\'' + ", amount=" + amount + ", time=" + time + ", status=" + status + '}';
    }
}
