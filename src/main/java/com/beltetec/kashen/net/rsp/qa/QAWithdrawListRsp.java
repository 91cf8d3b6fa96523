package com.beltetec.kashen.net.rsp.qa;

import com.beltetec.kashen.entity.qa.QAWithdrawEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.qa.QAWithdrawListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the QAWithdrawList request; QAWithdrawListParser reads it from the "data" object.
 */
@TypeBinding(QAWithdrawListParser.class)
public class QAWithdrawListRsp implements Serializable {

    private final ArrayList<QAWithdrawEntity> withDrawList = new ArrayList<>();

    public ArrayList<QAWithdrawEntity> getWithDrawList() {
        return withDrawList;
    }

    @Override
    public String toString() {
        return "QAWithdrawListRsp{" + "withDrawList=" + withDrawList + "}";
    }
}
