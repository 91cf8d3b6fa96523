package com.beltetec.kashen.utils;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.Comparator;

/**
 * Orders notifications by their time and type lists by their index; descending puts the
 * largest (the newest notification) first.
 */
public class WIKSortByTimeUtils implements Comparator<Object> {

    private final boolean descending;

    public WIKSortByTimeUtils(boolean descending) {
        this.descending = descending;
    }

    private static long key(Object item) {
        if (item instanceof BBSNotifyEntity) {
            return ((BBSNotifyEntity) item).getTime();
        }
        if (item instanceof TypeEntity) {
            return ((TypeEntity) item).getIndex();
        }
        return 0;
    }

    @Override
    public int compare(Object a, Object b) {
        int order = Long.compare(key(a), key(b));
        return descending ? -order : order;
    }
}
