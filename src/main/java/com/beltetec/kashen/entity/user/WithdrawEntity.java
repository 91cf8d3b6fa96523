/*
 * Serializable record of one withdrawal: a title, an integer amount, a long time value and a
 * status code. A new instance starts with an empty title, zero amount and time, and status
 * STATUS_SUCCESS, so it reads as successful until setStatus runs. Setters store values as given,
 * with no check that status is one of the three constants.
 */
package com.beltetec.kashen.entity.user;

import java.io.Serializable;

public class WithdrawEntity implements Serializable {
    /**
     * 提现状态审核中
     */
    public static final int STATUS_INREVIEW = 1;
    /**
     * 提现状态成功
     */
    public static final int STATUS_SUCCESS = 2;
    /**
     * 提现状态失败
     */
    public static final int STATUS_FAIL = 3;
    /**
     * Fixed id for Java serialization; changing it breaks reading instances serialized with the
     * earlier value.
     */
    private static final long serialVersionUID = -6800398143903567364L;
    private String title = "";
    private int amount = 0;
    private long time = 0;
    /**
     * 状态
     * 1审核中 2成功 3失败
     */
    private int status = STATUS_SUCCESS;

    public int getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "WithdrawEntity{" +
                "title='" + title + '\'' +
                ", amount=" + amount +
                ", time=" + time +
                ", status=" + status +
                '}';
    }
}
