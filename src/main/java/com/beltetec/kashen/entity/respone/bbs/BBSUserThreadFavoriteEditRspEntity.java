/*
 * Response for adding or removing a favourite thread, returning only the thread ID beside the
 * BaseRspEntity fields.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

public class BBSUserThreadFavoriteEditRspEntity extends BaseRspEntity {

    private static final long                serialVersionUID = 2297685195139815231L;

    /**
     * TYPE_ADD and TYPE_DELETE are int codes for the edit action; nothing in this class reads
     * them.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_DELETE = 2;
    
    /**
     * The FROMTYPE codes are strings, not ints like the TYPE codes, so comparisons with them must
     * use equals rather than ==.
     */
    public static final String FROMTYPE_NORMAL = "1";
    public static final String FROMTYPE_EXPERTINTERVIEW = "2";
    public static final String FROMTYPE_TALK = "3";
    
    /** 话题ID */
    private String                           threadId         = "";

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public String toString() {
        return "BBSUserThreadFavoriteEditRspEntity [" + super.toStringWithoutData() + ", threadId=" + threadId + "]";
    }

}
