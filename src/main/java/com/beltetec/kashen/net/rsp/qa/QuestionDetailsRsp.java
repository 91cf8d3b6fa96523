package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.QuestionDetailsParser;
import java.io.Serializable;

/**
 * Answer of the QuestionDetails request; QuestionDetailsParser reads it from the "data" object.
 */
@TypeBinding(QuestionDetailsParser.class)
public class QuestionDetailsRsp implements Serializable {

    private String notifyContent = "";
    private QuestionEntity questionEntity;

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public QuestionEntity getQuestionEntity() {
        return questionEntity;
    }

    public void setQuestionEntity(QuestionEntity questionEntity) {
        this.questionEntity = questionEntity;
    }

    @Override
    public String toString() {
        return "QuestionDetailsRsp{" + "notifyContent=" + notifyContent + ", questionEntity=" + questionEntity + "}";
    }
}
