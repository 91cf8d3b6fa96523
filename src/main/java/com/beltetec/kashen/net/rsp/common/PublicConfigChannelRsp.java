package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.dict.DictAndroidChannel;
import com.beltetec.kashen.dict.DictAndroidUpgrade;
import com.beltetec.kashen.dict.DictCreditApplyBankList;
import com.beltetec.kashen.dict.DictCreditApplyProgress;
import com.beltetec.kashen.dict.DictCreditTypeList;
import com.beltetec.kashen.dict.DictGlobal;
import com.beltetec.kashen.dict.DictMsgTagsList;
import com.beltetec.kashen.dict.DictRecommendForum;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicConfigChannelParser;
import java.io.Serializable;

/**
 * Answer of the PublicConfigChannel request; PublicConfigChannelParser reads it from the "data" object.
 */
@TypeBinding(PublicConfigChannelParser.class)
public class PublicConfigChannelRsp implements Serializable {

    private DictGlobal globalEntity;
    private DictAndroidChannel androidChannelEntity;
    private DictAndroidUpgrade androidUpgradeEntity;
    private DictCreditApplyBankList creditApplyBankListEntity;
    private DictCreditTypeList creditTypeListEntity;
    private DictMsgTagsList msgTagsListEntity;
    private DictRecommendForum recommendForumEntity;
    private DictCreditApplyProgress creditApplyProgressEntity;

    public DictGlobal getGlobalEntity() {
        return globalEntity;
    }

    public void setGlobalEntity(DictGlobal globalEntity) {
        this.globalEntity = globalEntity;
    }

    public DictAndroidChannel getAndroidChannelEntity() {
        return androidChannelEntity;
    }

    public void setAndroidChannelEntity(DictAndroidChannel androidChannelEntity) {
        this.androidChannelEntity = androidChannelEntity;
    }

    public DictAndroidUpgrade getAndroidUpgradeEntity() {
        return androidUpgradeEntity;
    }

    public void setAndroidUpgradeEntity(DictAndroidUpgrade androidUpgradeEntity) {
        this.androidUpgradeEntity = androidUpgradeEntity;
    }

    public DictCreditApplyBankList getCreditApplyBankListEntity() {
        return creditApplyBankListEntity;
    }

    public void setCreditApplyBankListEntity(DictCreditApplyBankList creditApplyBankListEntity) {
        this.creditApplyBankListEntity = creditApplyBankListEntity;
    }

    public DictCreditTypeList getCreditTypeListEntity() {
        return creditTypeListEntity;
    }

    public void setCreditTypeListEntity(DictCreditTypeList creditTypeListEntity) {
        this.creditTypeListEntity = creditTypeListEntity;
    }

    public DictMsgTagsList getMsgTagsListEntity() {
        return msgTagsListEntity;
    }

    public void setMsgTagsListEntity(DictMsgTagsList msgTagsListEntity) {
        this.msgTagsListEntity = msgTagsListEntity;
    }

    public DictRecommendForum getRecommendForumEntity() {
        return recommendForumEntity;
    }

    public void setRecommendForumEntity(DictRecommendForum recommendForumEntity) {
        this.recommendForumEntity = recommendForumEntity;
    }

    public DictCreditApplyProgress getCreditApplyProgressEntity() {
        return creditApplyProgressEntity;
    }

    public void setCreditApplyProgressEntity(DictCreditApplyProgress creditApplyProgressEntity) {
        this.creditApplyProgressEntity = creditApplyProgressEntity;
    }

    @Override
    public String toString() {
        return "PublicConfigChannelRsp{" + "globalEntity=" + globalEntity + ", androidChannelEntity=" + androidChannelEntity + ", androidUpgradeEntity=" + androidUpgradeEntity + ", creditApplyBankListEntity=" + creditApplyBankListEntity + ", creditTypeListEntity=" + creditTypeListEntity + ", msgTagsListEntity=" + msgTagsListEntity + ", recommendForumEntity=" + recommendForumEntity + ", creditApplyProgressEntity=" + creditApplyProgressEntity + "}";
    }
}
