/*
 * Carries the fid, tid, pid and reason strings of one review as a Serializable bean. All four
 * start as "" and the setters store values unchanged, so null is possible.
 */
package com.beltetec.kashen.entity.bbs;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * member makes earlier serialized copies unreadable.
 */
public class BBSThreadReviewEntity implements Serializable {

    /**
     * fid
     */
    private String	fid		= "";

    /**
     * tid
     */
    private String	tid		= "";
    
    /**
     * pid
     */
    private String	pid		= "";

    /**
     * reason
     */
    private String	reason	= "";

    public String getFid() {
        return fid;
    }

    public String getPid() {
        return pid;
    }

    public String getReason() {
        return reason;
    }

    public String getTid() {
        return tid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    @Override
    public String toString() {
        return "BBSThreadReviewEntity{fid='" + this.fid + "', tid='" + this.tid + "', pid='" + this.pid + "', reason='" + this.reason + "'}";
    }

}
