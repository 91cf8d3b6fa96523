package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.entity.common.QAEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchQAListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchQAList request; SearchQAListParser reads it from the "data" object.
 */
@TypeBinding(SearchQAListParser.class)
public class SearchQAListRsp implements Serializable {

    private int total;
    private final ArrayList<QAEntity> qaList = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<QAEntity> getQaList() {
        return qaList;
    }

    @Override
    public String toString() {
        return "SearchQAListRsp{" + "total=" + total + ", qaList=" + qaList + "}";
    }
}
