/*
 * Carries one talk thread and its replies split into two separate lists, expert replies and normal
 * replies. The thread starts null and both lists start empty; nothing here moves a reply between
 * lists or checks that they don't overlap, so whatever fills them decides the split.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSPostEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 天天王牌交流详情Rsp
 * 
 */
public class BBSTalkDetailsRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -774328533962272326L;

    private BBSThreadEntity talkDetails = null;

    /**
     * Declared as ArrayList, so the setters need an ArrayList and the getters hand back the stored
     * instance.
     */
    private ArrayList<BBSPostEntity> expertPostList = new ArrayList<BBSPostEntity>();

    private ArrayList<BBSPostEntity> normalPostList = new ArrayList<BBSPostEntity>();

    /**
     * @return the talkDetails
     */
    public BBSThreadEntity getTalkDetails() {
        return talkDetails;
    }

    /**
     * @param talkDetails
     *            the talkDetails to set
     */
    public void setTalkDetails(BBSThreadEntity talkDetails) {
        this.talkDetails = talkDetails;
    }

    /**
     * @return the expertPostList
     */
    public ArrayList<BBSPostEntity> getExpertPostList() {
        return expertPostList;
    }

    /**
     * @param expertPostList
     *            the expertPostList to set
     */
    public void setExpertPostList(ArrayList<BBSPostEntity> expertPostList) {
        this.expertPostList = expertPostList;
    }

    /**
     * @return the normalPostList
     */
    public ArrayList<BBSPostEntity> getNormalPostList() {
        return normalPostList;
    }

    /**
     * @param normalPostList
     *            the normalPostList to set
     */
    public void setNormalPostList(ArrayList<BBSPostEntity> normalPostList) {
        // Stores the reference without copying; passing null leaves getNormalPostList returning
        // null.
        this.normalPostList = normalPostList;
    }

    @Override
    public String toString() {
        // Prints both reply lists in full, so the output grows with the number of replies.
        return "BBSTalkDetailsRspEntity [" + super.toStringWithoutData()
                + ", talkDetails=" + talkDetails + ", expertPostList="
                + expertPostList + ", normalPostList=" + normalPostList + "]";
    }

}
