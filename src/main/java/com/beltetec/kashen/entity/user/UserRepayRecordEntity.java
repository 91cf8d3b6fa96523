/*
 * Deprecated record of one repayment: who paid, when the request was sent, the card and its
 * holder, the amount, a query id and a status. The nested PayStatusCode enum turns the integer
 * status codes 0 to 5 into constants, and any other code falls back to UNKNOWN.
 */
package com.beltetec.kashen.entity.user;

import java.io.Serializable;

/**
 * 用户还款记录.
 */
@Deprecated
public class UserRepayRecordEntity implements Serializable {

    private static final long serialVersionUID = -5828586366845269027L;

    /** 用户ID. */
    private String            userId               = "";

    /** 还款请求发送时间. */
    private String            rdSendTime            = "";

    /** 还款记录状态. */
    private PayStatusCode     rdStatus               = PayStatusCode.WRITEING_TO_PAY;

    /** 还款信用卡编号. */
    private String            rdCreditNum            = "";

    /** 还款信用卡用户名. */
    private String            rdUserName            = "";

    /** 还款金额. */
    private double            rdMoney              = 0.0;
    
    /** 还款记录查询ID. */
    private int               queryId              = 0;

    /**
     * 还款记录状态.
     */
    public enum PayStatusCode {
        /** 还款失败 */
        PAY_FAIL(0),

        /** 等待还款 */
        WRITEING_TO_PAY(1),

        /** 还款成功 */
        PAY_SUCCEED(2),

        /** 还款关闭 */
        PAY_CLOSED(3),
        
        /** 正在还款 */
        PAYING(4),

        /** 未知还款状态. 默认 */
        UNKNOWN(5);

        /**
         * Numeric code given in the constructor. It matches both the declaration order and the
         * cases in getValue, so adding a constant needs a new case there too.
         */
        int code;

        PayStatusCode( int arg ) {
            this.code = arg;
        }

        /**
         * Maps an integer code to its constant and never returns null. For example, getValue(3)
         * gives PAY_CLOSED, while getValue(9) or getValue(-1) falls to the default and gives
         * UNKNOWN.
         */
        public static PayStatusCode getValue( int arg ) {
            PayStatusCode codeTem;
            switch ( arg ) {
                case 0:
                    codeTem = PAY_FAIL;
                    break;

                case 1:
                    codeTem = WRITEING_TO_PAY;
                    break;

                case 2:
                    codeTem = PAY_SUCCEED;
                    break;

                case 3:
                    codeTem = PAY_CLOSED;
                    break;

                case 4:
                    codeTem = PAYING;
                    break;

                // Code 5 and every unlisted code both end in UNKNOWN, so the result cannot tell a
                // sent 5 from an out-of-range value.
                case 5:
                    codeTem = UNKNOWN;
                    break;

                default:
                    codeTem = UNKNOWN;
                    break;
            }

            return codeTem;
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId( String userId ) {
        this.userId = userId;
    }

    public String getRdSendTime() {
        return rdSendTime;
    }

    public void setRdSendTime( String rdSendTime ) {
        this.rdSendTime = rdSendTime;
    }

    /**
     * A record built without a status holds WRITEING_TO_PAY, not UNKNOWN.
     */
    public PayStatusCode getRdStatus() {
        return rdStatus;
    }

    public void setRdStatus( PayStatusCode rdStatus ) {
        this.rdStatus = rdStatus;
    }

    public String getRdCreditNum() {
        return rdCreditNum;
    }

    public void setRdCreditNum( String rdCreditNum ) {
        this.rdCreditNum = rdCreditNum;
    }

    public String getRdUserName() {
        return rdUserName;
    }

    public void setRdUserName( String rdUserName ) {
        this.rdUserName = rdUserName;
    }

    public double getRdMoney() {
        return rdMoney;
    }

    /**
     * The amount is stored as given, with no sign or range check.
     */
    public void setRdMoney( double rdMoney ) {
        this.rdMoney = rdMoney;
    }
    
    public int getQueryId() {
        return queryId;
    }

    public void setQueryId( int queryId ) {
        this.queryId = queryId;
    }

    @Override
    public String toString() {
        // rdStatus prints as the constant name, such as PAY_SUCCEED, not as its numeric code.
        return "UserRepayRecordEntity [userId=" + userId
                + ", rdSendTime=" + rdSendTime
                + ", rdStatus=" + rdStatus
                + ", rdCreditNum=" + rdCreditNum
                + ", rdUserName=" + rdUserName
                + ", rdMoney=" + rdMoney
                + ", queryId=" + queryId
                + "]";
    }

}
