package com.beltetec.kashen.entity.respone;

public class ShopSaleFavoriteStatusRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;

    private boolean collected;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    @Override
    public String toString() {
        return "ShopSaleFavoriteStatusRspEntity [" + super.toStringWithoutData() + ", collected=" + collected + "]";
    }
}
