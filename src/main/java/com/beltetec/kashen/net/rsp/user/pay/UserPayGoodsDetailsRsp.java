package com.beltetec.kashen.net.rsp.user.pay;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.pay.UserPayGoodsDetailsParser;
import java.io.Serializable;

/**
 * Answer of the UserPayGoodsDetails request; UserPayGoodsDetailsParser reads it from the "data" object.
 */
@TypeBinding(UserPayGoodsDetailsParser.class)
public class UserPayGoodsDetailsRsp implements Serializable {

    private String name = "";
    private String desc = "";
    private long price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "UserPayGoodsDetailsRsp{" + "name=" + name + ", desc=" + desc + ", price=" + price + "}";
    }
}
