package com.beltetec.kashen.net.rsp.credit;

import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.credit.CreditForumListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the CreditForumList request; CreditForumListParser reads it from the "data" object.
 */
@TypeBinding(CreditForumListParser.class)
public class CreditForumListRsp implements Serializable {

    private int count;
    private final ArrayList<CreditEntity> creditForumList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<CreditEntity> getCreditForumList() {
        return creditForumList;
    }

    @Override
    public String toString() {
        return "CreditForumListRsp{" + "count=" + count + ", creditForumList=" + creditForumList + "}";
    }
}
