/*
 * Wraps a list of message records in a response; the list starts empty and is shared by reference
 * through its getter and setter.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSMessageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取论坛私信列表Rsp
 * 
 */
public class BBSMessageListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -4798798759843636629L;
    
    private List<BBSMessageEntity> messageList = new ArrayList<BBSMessageEntity>();

    /**
     * @return the messageList
     */
    public List<BBSMessageEntity> getMessageList() {
        // Callers receive the stored list, so adding or removing messages through it alters this
        // entity.
        return messageList;
    }

    /**
     * @param messageList the messageList to set
     */
    public void setMessageList(List<BBSMessageEntity> messageList) {
        this.messageList = messageList;
    }

    @Override
    public String toString() {
        // The text for each message comes from that message's own toString.
        return "BBSMessageListRspEntity [" + super.toStringWithoutData()
                + ", messageList=" + messageList + "]";
    }
    
}
