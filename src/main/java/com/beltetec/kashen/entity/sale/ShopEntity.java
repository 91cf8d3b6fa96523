package com.beltetec.kashen.entity.sale;

/**
 * A shop of the sale screens: the shop of {@link com.beltetec.kashen.entity.common.ShopEntity}
 * with the name, address and phone fields the sale parsers fill.
 */
public class ShopEntity extends com.beltetec.kashen.entity.common.ShopEntity {

    private static final long serialVersionUID = 1L;

    private String name = "";
    private String address = "";
    private String tel = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

}
