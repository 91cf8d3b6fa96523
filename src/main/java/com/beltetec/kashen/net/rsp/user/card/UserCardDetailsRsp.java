package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardDetailsParser;
import java.io.Serializable;

/**
 * Answer of the UserCardDetails request; UserCardDetailsParser reads it from the "data" object.
 */
@TypeBinding(UserCardDetailsParser.class)
public class UserCardDetailsRsp implements Serializable {

    private CardEntity cardEntity;

    public CardEntity getCardEntity() {
        return cardEntity;
    }

    public void setCardEntity(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
    }

    @Override
    public String toString() {
        return "UserCardDetailsRsp{" + "cardEntity=" + cardEntity + "}";
    }
}
