package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardBankCardInfoListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserCardBankCardInfoList request; UserCardBankCardInfoListParser reads it from the "data" object.
 */
@TypeBinding(UserCardBankCardInfoListParser.class)
public class UserCardBankCardInfoListRsp implements Serializable {

    private final ArrayList<CardEntity> cardList = new ArrayList<>();

    public ArrayList<CardEntity> getCardList() {
        return cardList;
    }

    @Override
    public String toString() {
        return "UserCardBankCardInfoListRsp{" + "cardList=" + cardList + "}";
    }
}
