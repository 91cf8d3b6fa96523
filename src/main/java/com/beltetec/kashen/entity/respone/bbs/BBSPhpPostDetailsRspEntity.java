package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 
 * 获取论坛话题内容Rsp
 * 
 */
public class BBSPhpPostDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -4050892536165145920L;

    /**
     * Page count, 0 until setPages is called. Nothing here bounds it, so a negative value is kept
     * as given.
     */
    private int pages = 0;// 页数

    /**
     * Null by default, since there is no initializer.
     */
    private BankEntity bankInfo;// 论坛所属银行

    private BBSThreadEntity threadEntity = null;

    /**
     * @return the pages
     */
    public int getPages() {
        return pages;
    }

    /**
     * @param pages the pages to set
     */
    public void setPages(int pages) {
        this.pages = pages;
    }

    /**
     * @return the bankInfo
     */
    public BankEntity getBankInfo() {
        return bankInfo;
    }

    /**
     * @param bankInfo
     *            the bankInfo to set
     */
    public void setBankInfo(BankEntity bankInfo) {
        this.bankInfo = bankInfo;
    }

    /**
     * @return the threadEntity
     */
    public BBSThreadEntity getThreadEntity() {
        return threadEntity;
    }

    /**
     * @param threadEntity the threadEntity to set
     */
    public void setThreadEntity(BBSThreadEntity threadEntity) {
        this.threadEntity = threadEntity;
    }

    @Override
    public String toString() {
        // Unlike the other responses, this output has no base-class text: only pages, bankInfo and
        // threadEntity appear.
        return "BBSPhpPostDetailsRspEntity[pages=" + pages + ", bankInfo="
                + bankInfo + ", threadEntity=" + threadEntity + "]";
    }

}
