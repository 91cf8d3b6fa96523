/*
 * Stores one repayment record (user id, send time, card number, user name, amount and a query id)
 * together with a status from the nested PayStatusCode enum. getValue maps an integer status code
 * to a constant and sends any code outside 0 to 5 to UNKNOWN.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class UserRepayRecordEntity implements Serializable {
    
    private static final long serialVersionUID = -5828586366845269027L;
    
    private String            userId           = "";
    private String            rdSendTime       = "";
    /**
     * A new record starts with status WRITEING_TO_PAY (code 1), not UNKNOWN; setRdStatus accepts
     * any constant, and also null.
     */
    private PayStatusCode     rdStatus         = PayStatusCode.WRITEING_TO_PAY;
    private String            rdCreditNum      = "";
    private String            rdUserName       = "";
    /**
     * The amount is held as a binary floating-point double and is printed by toString in Double's
     * default form, such as 12.5.
     */
    private double            rdMoney          = 0;
    private int queryId = 0;
    
    public String getUserId() {
        return userId;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getRdSendTime() {
        return rdSendTime;
    }
    
    public void setRdSendTime(String rdSendTime) {
        this.rdSendTime = rdSendTime;
    }
    
    public PayStatusCode getRdStatus() {
        return rdStatus;
    }
    
    public void setRdStatus(PayStatusCode rdStatus) {
        this.rdStatus = rdStatus;
    }
    
    public String getRdCreditNum() {
        return rdCreditNum;
    }
    
    public void setRdCreditNum(String rdCreditNum) {
        this.rdCreditNum = rdCreditNum;
    }
    
    public String getRdUserName() {
        return rdUserName;
    }
    
    public void setRdUserName(String rdUserName) {
        this.rdUserName = rdUserName;
    }
    
    public double getRdMoney() {
        return rdMoney;
    }
    
    public void setRdMoney(double rdMoney) {
        this.rdMoney = rdMoney;
    }
    
    

    public int getQueryId() {
        return queryId;
    }

    public void setQueryId(int queryId) {
        this.queryId = queryId;
    }

    @Override
    public String toString() {
        return "UserRepayRecordEntity [userId=" + userId + ", rdSendTime=" + rdSendTime + ", rdStatus=" + rdStatus
               + ", rdCreditNum=" + rdCreditNum + ", rdUserName=" + rdUserName + ", rdMoney=" + rdMoney + ", queryId="
               + queryId + "]";
    }

    /**
     * Each constant's code equals its ordinal, 0 through 5; Java serializes enum constants by
     * name, so renaming one breaks reading records that were stored earlier.
     */
    public enum PayStatusCode {
        PAY_FAIL(0), // 还款失败
        WRITEING_TO_PAY(1), // 正在写入还款
        PAY_SUCCEED(2), // 还款成功
        PAY_CLOSED(3), // 还款已关闭
        PAYING(4), // 正在还款
        UNKNOWN(5);
        
        /**
         * Package-private with no getter, so only code in this package can read a constant's
         * number.
         */
        int code;
        
        PayStatusCode(int code) {
            this.code = code;
        }
        
        /**
         * Maps an int to its constant; for example, getValue(2) gives PAY_SUCCEED. Negative values
         * and anything above 5, such as getValue(9), fall to default and give UNKNOWN, the same as
         * code 5, so the method never returns null.
         */
        public static PayStatusCode getValue(int code) {
            PayStatusCode payStatus;
            switch (code) {
                case 0:
                    payStatus = PAY_FAIL;
                    break;
                case 1:
                    payStatus = WRITEING_TO_PAY;
                    break;
                case 2:
                    payStatus = PAY_SUCCEED;
                    break;
                case 3:
                    payStatus = PAY_CLOSED;
                    break;
                case 4:
                    payStatus = PAYING;
                    break;
                case 5:
                    payStatus = UNKNOWN;
                    break;    
                    
                default:
                    payStatus = UNKNOWN;
                    break;
            }
            return payStatus;
        }
    };
}
