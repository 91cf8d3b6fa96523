package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchCMSListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchCMSList request; SearchCMSListParser reads it from the "data" object.
 */
@TypeBinding(SearchCMSListParser.class)
public class SearchCMSListRsp implements Serializable {

    private int total;
    private final ArrayList<ArticleEntity> cmsList = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public ArrayList<ArticleEntity> getCmsList() {
        return cmsList;
    }

    @Override
    public String toString() {
        return "SearchCMSListRsp{" + "total=" + total + ", cmsList=" + cmsList + "}";
    }
}
