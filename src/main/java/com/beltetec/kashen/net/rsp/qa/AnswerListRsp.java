package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.qa.AnswerEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.AnswerListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the AnswerList request; AnswerListParser reads it from the "data" object.
 */
@TypeBinding(AnswerListParser.class)
public class AnswerListRsp implements Serializable {

    private final ArrayList<AnswerEntity> answerList = new ArrayList<>();

    public ArrayList<AnswerEntity> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        return "AnswerListRsp{" + "answerList=" + answerList + "}";
    }
}
