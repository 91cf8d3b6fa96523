/*
 * Lists the string keys the server uses to name its dictionary tables. Keys whose field carries
 * Preload with isPreload true are collected by reflection in RemoteConfigManager.getAllPreloadDict
 * and fetched together by preLoad.
 */
package com.beltetec.kashen.data;

import com.beltetec.kashen.annotation.Preload;

/**
 * 字典表Key，服务器会根据key值返回相应的字典表值。
 */
public class DictKeys {

    @Preload(isPreload = true)
    public static final String globalKey                 = "global";                            // 全局配置信息
    @Preload(isPreload = true)
    public static final String androidChannelKey         = "androidChannel";                    // 渠道配置信息
    @Preload(isPreload = true)
    public static final String creditApplyBankListKey    = "creditApplyBankList";               // 申请类银行列表
    @Preload(isPreload = true)
    public static final String creditTypeListKey         = "creditTypeList";                    // 申请类型列表
    @Preload(isPreload = true)
    public static final String androidUpgradeKey         = "androidUpgrade";                    // 升级配置信息
    @Preload(isPreload = true)
    public static final String msgTagsListKey            = "msgTagsList";                       // 消息列表Tag
    @Preload(isPreload = true)
    public static final String recommendForumKey         = "recommendForum";                    // 论坛板块推荐

    /**
     * This key has no Preload annotation, so preLoad leaves it out. It is fetched only through
     * RemoteConfigManager.loadCreditApplyProgress.
     */
    public static final String creditApplyProgressKey    = "creditApplyProgress";               // 申请进度银行列表
}
