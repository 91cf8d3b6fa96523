package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchHotWordsListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchHotWordsList request; SearchHotWordsListParser reads it from the "data" object.
 */
@TypeBinding(SearchHotWordsListParser.class)
public class SearchHotWordsListRsp implements Serializable {

    private String defaultWord = "";
    private final ArrayList<String> list = new ArrayList<>();

    public String getDefaultWord() {
        return defaultWord;
    }

    public void setDefaultWord(String defaultWord) {
        this.defaultWord = defaultWord;
    }

    public ArrayList<String> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "SearchHotWordsListRsp{" + "defaultWord=" + defaultWord + ", list=" + list + "}";
    }
}
