/*
 * Wraps a list of talk threads; the list starts empty and the getter and setter share it by
 * reference.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 天天王牌交流列表 Rsp
 * 
 */
public class BBSTalkListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -124760367079097635L;

    private ArrayList<BBSThreadEntity> talkList = new ArrayList<BBSThreadEntity>();

    public ArrayList<BBSThreadEntity> getTalkList() {
        return talkList;
    }

    public void setTalkList(ArrayList<BBSThreadEntity> talkList) {
        this.talkList = talkList;
    }

    @Override
    public String toString() {
        // No space follows the comma before talkList, unlike the other entities here, so a log
        // search for ", talkList=" misses this one.
        return "BBSTalkListRspEntity [" + super.toStringWithoutData()
                + ",talkList=" + talkList + "]";
    }

}
