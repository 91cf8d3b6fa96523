package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.QAUserAnswerListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the QAUserAnswerList request; QAUserAnswerListParser reads it from the "data" object.
 */
@TypeBinding(QAUserAnswerListParser.class)
public class QAUserAnswerListRsp implements Serializable {

    private final ArrayList<QuestionEntity> questionList = new ArrayList<>();

    public ArrayList<QuestionEntity> getQuestionList() {
        return questionList;
    }

    @Override
    public String toString() {
        return "QAUserAnswerListRsp{" + "questionList=" + questionList + "}";
    }
}
