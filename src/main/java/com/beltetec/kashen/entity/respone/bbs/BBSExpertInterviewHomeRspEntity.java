/*
 * Groups the pieces of one page into one response: a single interview thread, a list of talk
 * threads and a list of experts. The single thread starts null while both lists start empty, so
 * readers should null-check getExpertInterview but can iterate the lists unless a setter was
 * passed null.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSExpertEntity;
import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;

/**
 * 用户论坛专栏首页
 * <p>
 * <专家访谈-交流列表-专家列表>
 * 
 */
public class BBSExpertInterviewHomeRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -3996706134624814086L;

    private BBSThreadEntity expertInterview = null;

    /**
     * Both lists are declared as ArrayList rather than List, so their setters accept only
     * ArrayList instances.
     */
    private ArrayList<BBSThreadEntity> talkList = new ArrayList<BBSThreadEntity>();

    private ArrayList<BBSExpertEntity> expertList = new ArrayList<BBSExpertEntity>();
    

    /**
     * @return the expertInterview
     */
    public BBSThreadEntity getExpertInterview() {
        return expertInterview;
    }

    /**
     * @param expertInterview the expertInterview to set
     */
    public void setExpertInterview(BBSThreadEntity expertInterview) {
        this.expertInterview = expertInterview;
    }

    /**
     * @return the talkList
     */
    public ArrayList<BBSThreadEntity> getTalkList() {
        return talkList;
    }

    /**
     * @param talkList the talkList to set
     */
    public void setTalkList(ArrayList<BBSThreadEntity> talkList) {
        // Stores the reference as given; no copy is taken and null is accepted.
        this.talkList = talkList;
    }

    /**
     * @return the expertList
     */
    public ArrayList<BBSExpertEntity> getExpertList() {
        return expertList;
    }

    /**
     * @param expertList the expertList to set
     */
    public void setExpertList(ArrayList<BBSExpertEntity> expertList) {
        this.expertList = expertList;
    }

    @Override
    public String toString() {
        return "BBSExpertInterviewHomeRspEntity ["
                + super.toStringWithoutData() + ", expertInterview="
                + expertInterview + ", talkList=" + talkList + ", expertList="
                + expertList + "]";
    }

}
