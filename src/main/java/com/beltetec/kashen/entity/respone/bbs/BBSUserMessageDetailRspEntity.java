/*
 * Response holder for a single forum message: it adds one BBSMessageEntity to the BaseRspEntity
 * fields, and toString joins the base part from toStringWithoutData with that entity.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSMessageEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 论坛用户消息详情实体
 * @FileName：BBSUserMessageDetailRspEntity.java
 */
public class BBSUserMessageDetailRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = 1L;
    
    /** 消息详情 */
    private BBSMessageEntity bbsMessageEntity = null;

    public BBSMessageEntity getBbsMessageEntity() {
        return bbsMessageEntity;
    }

    public void setBbsMessageEntity(BBSMessageEntity bbsMessageEntity) {
        this.bbsMessageEntity = bbsMessageEntity;
    }

    @Override
    public String toString() {
        // The message stays null until the setter runs, so the string then shows
        // bbsMessageEntity=null.
        return "BBSUserMessageDetailRspEntity[" + super.toStringWithoutData() + ", bbsMessageEntity=" + bbsMessageEntity
                + "]";
    }

}
