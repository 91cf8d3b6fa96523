package com.beltetec.kashen.net.rsp.user.pay;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.pay.UserPayResultParser;
import java.io.Serializable;

/**
 * Answer of the UserPayResult request; UserPayResultParser reads it from the "data" object.
 */
@TypeBinding(UserPayResultParser.class)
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
