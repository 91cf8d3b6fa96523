package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditBankNoticeParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditBankNotice request: the issuing banks' notices; CreditBankNoticeParser reads
 * it from the "data" object.
 */
@TypeBinding(CreditBankNoticeParser.class)
public class CreditBankNoticeRsp implements Serializable {

    private final ArrayList<CreditBankNoticeEntity> creditBankNoticeList = new ArrayList<>();

    public ArrayList<CreditBankNoticeEntity> getCreditBankNoticeList() {
        return creditBankNoticeList;
    }

    @Override
    public String toString() {
        return "CreditBankNoticeRsp{" + "creditBankNoticeList=" + creditBankNoticeList + "}";
    }

    /**
     * One bank's notice and the dates it shows between.
     */
    public static class CreditBankNoticeEntity implements Serializable {

        private String bankId = "";
        private String content = "";
        private String url = "";
        private long startDate;
        private long endDate;

        public String getBankId() {
            return bankId;
        }

        public void setBankId(String bankId) {
            this.bankId = bankId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public long getStartDate() {
            return startDate;
        }

        public void setStartDate(long startDate) {
            this.startDate = startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public void setEndDate(long endDate) {
            this.endDate = endDate;
        }

        @Override
        public String toString() {
            return "CreditBankNoticeEntity{" + "bankId=" + bankId + ", content=" + content + ", url=" + url
                    + ", startDate=" + startDate + ", endDate=" + endDate + "}";
        }
    }
}
