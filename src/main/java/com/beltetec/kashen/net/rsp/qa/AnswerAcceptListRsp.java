package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.qa.AnswerEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.AnswerAcceptListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the AnswerAcceptList request; AnswerAcceptListParser reads it from the "data" object.
 */
@TypeBinding(AnswerAcceptListParser.class)
public class AnswerAcceptListRsp implements Serializable {

    private boolean accept;
    private final ArrayList<AnswerEntity> answerList = new ArrayList<>();

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    public ArrayList<AnswerEntity> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        return "AnswerAcceptListRsp{" + "accept=" + accept + ", answerList=" + answerList + "}";
    }
}
