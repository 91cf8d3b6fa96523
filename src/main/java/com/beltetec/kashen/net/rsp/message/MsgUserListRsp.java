package com.beltetec.kashen.net.rsp.message;

import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.message.MsgUserListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the MsgUserList request; MsgUserListParser reads it from the "data" object.
 */
@TypeBinding(MsgUserListParser.class)
public class MsgUserListRsp implements Serializable {

    private final ArrayList<MessageEntity> msgList = new ArrayList<>();

    public ArrayList<MessageEntity> getMsgList() {
        return msgList;
    }

    @Override
    public String toString() {
        return "MsgUserListRsp{" + "msgList=" + msgList + "}";
    }
}
