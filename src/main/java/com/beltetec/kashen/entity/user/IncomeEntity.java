/*
 * Serializable bean for one income entry: title, date, amount and review status, with plain
 * getters and setters and no validation.
 */
package com.beltetec.kashen.entity.user;

import java.io.Serializable;

public class IncomeEntity implements Serializable {

    private static final long serialVersionUID = -458964636363879201L;

    /**
     * Status codes run 1 to 3 here, so zero is not a defined status; a new entry starts as
     * STATUS_SUCCESS.
     */
    public static final int STATUS_INREVIEW = 1;

    public static final int STATUS_SUCCESS = 2;

    public static final int STATUS_FAIL = 3;

    /** 标题 */
    private String title = "";

    /** 收入时间 */
    private long date = 0;

    /** 收入金额 */
    private int amount = 0;

    /** 审核状态1 审核中 2 成功3 失败 */
    private int status = STATUS_SUCCESS;

    public int getAmount() {
        return amount;
    }

    public long getDate() {
        return date;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Any int is accepted; nothing checks it against the three STATUS constants.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "IncomeEntity{" + "title='" + title + '\'' + ", date=" + date + ", amount=" + amount + ", status=" + status + '}';
    }
}
