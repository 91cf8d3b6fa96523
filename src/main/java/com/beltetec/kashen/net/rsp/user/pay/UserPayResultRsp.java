package com.beltetec.kashen.net.rsp.user.pay;

import java.io.Serializable;

/**
 * Answer of the UserPayResult request.
 */
public class UserPayResultRsp implements Serializable {

    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        return "UserPayResultRsp{" + "orderStatus=" + orderStatus + "}";
    }
}
