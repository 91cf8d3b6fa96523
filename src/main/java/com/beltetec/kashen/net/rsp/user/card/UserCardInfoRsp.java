package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardInfoParser;
import java.io.Serializable;

/**
 * Answer of the UserCardInfo request; UserCardInfoParser reads it from the "data" object.
 */
@TypeBinding(UserCardInfoParser.class)
public class UserCardInfoRsp implements Serializable {

    private int amount;
    private CardEntity cardEntity;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public CardEntity getCardEntity() {
        return cardEntity;
    }

    public void setCardEntity(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
    }

    @Override
    public String toString() {
        return "UserCardInfoRsp{" + "amount=" + amount + ", cardEntity=" + cardEntity + "}";
    }
}
