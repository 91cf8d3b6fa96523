package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchUserListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchUserList request; SearchUserListParser reads it from the "data" object.
 */
@TypeBinding(SearchUserListParser.class)
public class SearchUserListRsp implements Serializable {

    private int total;
    private final ArrayList<UserInfoEntity> searchUserList = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<UserInfoEntity> getSearchUserList() {
        return searchUserList;
    }

    @Override
    public String toString() {
        return "SearchUserListRsp{" + "total=" + total + ", searchUserList=" + searchUserList + "}";
    }
}
