package com.beltetec.kashen.net.rsp.user.card;

import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.user.card.UserCardAmountListParser;
import com.beltetec.kashen.net.req.bbs.BBSUserSyncSignatureReq;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the UserCardAmountList request; UserCardAmountListParser reads it from the "data" object.
 */
@TypeBinding(UserCardAmountListParser.class)
public class UserCardAmountListRsp implements Serializable {

    private int count;
    private String displayWithdraw = "";
    private final ArrayList<CardEntity> cardList = new ArrayList<>();
    private final ArrayList<BBSUserSyncSignatureReq.SignEntity> signList = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDisplayWithdraw() {
        return displayWithdraw;
    }

    public void setDisplayWithdraw(String displayWithdraw) {
        this.displayWithdraw = displayWithdraw;
    }

    public ArrayList<CardEntity> getCardList() {
        return cardList;
    }

    public ArrayList<BBSUserSyncSignatureReq.SignEntity> getSignList() {
        return signList;
    }

    @Override
    public String toString() {
        return "UserCardAmountListRsp{" + "count=" + count + ", displayWithdraw=" + displayWithdraw + ", cardList=" + cardList + ", signList=" + signList + "}";
    }
}
