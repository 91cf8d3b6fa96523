package com.beltetec.kashen.net.rsp.search;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.search.SearchThreadListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the SearchThreadList request; SearchThreadListParser reads it from the "data" object.
 */
@TypeBinding(SearchThreadListParser.class)
public class SearchThreadListRsp implements Serializable {

    private int count;
    private final ArrayList<BBSThreadEntity> threadList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    @Override
    public String toString() {
        return "SearchThreadListRsp{" + "count=" + count + ", threadList=" + threadList + "}";
    }

    /** Order of the found threads, sent as its value. */
    public enum SearchSortType {
        MATCHING("match"),
        SENDTIME("time"),
        HOT("hot");

        private final String value;

        SearchSortType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** How far back the search reaches, in days sent as its value ("" for all time). */
    public enum SearchTimeSort {
        ALL(""),
        SEVEN("7"),
        ONEMONTH("30"),
        THREEMONTH("90"),
        SIXMONTH("180");

        private final String value;

        SearchTimeSort(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
