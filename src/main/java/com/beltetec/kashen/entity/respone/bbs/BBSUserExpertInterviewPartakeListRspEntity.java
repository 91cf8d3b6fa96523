/*
 * Wraps one ArrayList of interview threads in a response; the list starts empty, the getter
 * returns it directly and the setter replaces it without copying.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 获取用户参与过得专家访谈话题列表Rsp
 * 
 */
public class BBSUserExpertInterviewPartakeListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 5484397086915570202L;
    
    private ArrayList<BBSThreadEntity> expertInterviewList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the expertInterviewList
     */
    public ArrayList<BBSThreadEntity> getExpertInterviewList() {
        // Adding threads through the returned list changes what this entity holds and prints.
        return expertInterviewList;
    }

    /**
     * @param expertInterviewList the expertInterviewList to set
     */
    public void setExpertInterviewList(
            ArrayList<BBSThreadEntity> expertInterviewList) {
        // Null is stored as given and replaces the empty default.
        this.expertInterviewList = expertInterviewList;
    }

    @Override
    public String toString() {
        return "BBSUserExpertInterviewPartakeListRspEntity ["
                + super.toStringWithoutData() + ", expertInterviewList="
                + expertInterviewList + "]";
    }
    
}
