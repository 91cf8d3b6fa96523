package com.beltetec.kashen.utils;

import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.common.TypeEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class WIKSortByTimeUtilsTest {

    private static BBSNotifyEntity notify(String mid, long time) {
        BBSNotifyEntity entity = new BBSNotifyEntity(mid);
        entity.setTime(time);
        return entity;
    }

    private static TypeEntity type(String id, int index) {
        TypeEntity entity = new TypeEntity();
        entity.setTypeId(id);
        entity.setIndex(index);
        return entity;
    }

    @Test
    public void notificationsGoNewestFirstAndTypesByTheirIndex() {
        List<BBSNotifyEntity> notifies = new ArrayList<>(Arrays.asList(notify("a", 2000), notify("b", 3000), notify("c", 1000)));
        Collections.sort(notifies, new WIKSortByTimeUtils(true));
        assertEquals("b", notifies.get(0).getMid());
        assertEquals("c", notifies.get(2).getMid());

        List<TypeEntity> types = new ArrayList<>(Arrays.asList(type("gold", 2), type("all", 0), type("plain", 1)));
        Collections.sort(types, new WIKSortByTimeUtils(false));
        assertEquals("all", types.get(0).getTypeId());
        assertEquals("gold", types.get(2).getTypeId());
    }
}
