package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.entity.common.UserMenuEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicUserMenuListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the PublicUserMenuList request; PublicUserMenuListParser reads it from the "data" object.
 */
@TypeBinding(PublicUserMenuListParser.class)
public class PublicUserMenuListRsp implements Serializable {

    private final ArrayList<UserMenuEntity> menuList = new ArrayList<>();

    public ArrayList<UserMenuEntity> getMenuList() {
        return menuList;
    }

    @Override
    public String toString() {
        return "PublicUserMenuListRsp{" + "menuList=" + menuList + "}";
    }
}
