/*
 * Bundles one expert record with a list of interview threads into a response; the expert starts
 * null and the list starts as an empty ArrayList, so an entity built without the setters prints
 * expertEntity=null and an empty list.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

public class BBSExpertInterviewExpertDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 8469495136245983796L;

    private BBSExpertEntity expertEntity = null;

    private ArrayList<BBSThreadEntity> expertInterviewList = new ArrayList<BBSThreadEntity>();

    /**
     * @return the expertEntity
     */
    public BBSExpertEntity getExpertEntity() {
        return expertEntity;
    }

    /**
     * @param expertEntity the expertEntity to set
     */
    public void setExpertEntity(BBSExpertEntity expertEntity) {
        this.expertEntity = expertEntity;
    }

    /**
     * @return the expertInterviewList
     */
    public ArrayList<BBSThreadEntity> getExpertInterviewList() {
        // Hands out the stored ArrayList itself, so callers that add threads here change what
        // toString and later readers see.
        return expertInterviewList;
    }

    /**
     * @param expertInterviewList the expertInterviewList to set
     */
    public void setExpertInterviewList(
            ArrayList<BBSThreadEntity> expertInterviewList) {
        this.expertInterviewList = expertInterviewList;
    }

    @Override
    public String toString() {
        // Starts with whatever the base class's toStringWithoutData returns, then appends both
        // fields.
        return "BBSExpertInterviewExpertDetailsRspEntity ["
                + super.toStringWithoutData() + ", expertEntity="
                + expertEntity + ", expertInterviewList=" + expertInterviewList
                + "]";
    }

}
