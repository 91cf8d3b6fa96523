/*
 * Wraps one ArrayList of interview threads in a response; the list starts empty and is shared by
 * reference. The class has the same shape as the partake list entity and differs only in name and
 * serialVersionUID.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取用户收藏的专家访谈话题列表Rsp
 * 
 */
public class BBSUserExpertInterviewFavoriteListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 4863586768017804595L;

    private ArrayList<BBSThreadEntity> expertInterviewList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the expertInterviewList
     */
    public ArrayList<BBSThreadEntity> getExpertInterviewList() {
        return expertInterviewList;
    }

    /**
     * @param expertInterviewList the expertInterviewList to set
     */
    public void setExpertInterviewList(
            ArrayList<BBSThreadEntity> expertInterviewList) {
        // Only an ArrayList is accepted, so a List of another kind must be copied into one first.
        this.expertInterviewList = expertInterviewList;
    }

    @Override
    public String toString() {
        return "BBSUserExpertInterviewFavoriteListRspEntity ["
                + super.toStringWithoutData() + ", expertInterviewList="
                + expertInterviewList + "]";
    }

}
