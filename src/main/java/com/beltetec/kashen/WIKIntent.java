/*
 * Definitions for intent actions and activity request codes used across the app: action strings in
 * the app's own namespace, an alias for the platform connectivity broadcast, and a nested table of
 * integer request codes.
 */
package com.beltetec.kashen;

import android.net.ConnectivityManager;

/**
 * 卡神App内使用到的意图等相关定义
 */
public class WIKIntent
{
    public static final String ACTION_BIND_SERVICE = "com.beltetec.kashen.intent.ACTION_BIND_SERVICE";
    
    public static final String ACTION_NOTIFY_START = "com.beltetec.kashen.intent.ACTION_NOTIFY_START";
    
    /**
     * Handled by WIKCoreService.onStartCommand, which matches it ignoring case and schedules a
     * location request one second later.
     */
    public static final String ACTION_START_LOCATION = "com.beltetec.kashen.intent.ACTION_START_LOCATION";

    /**
     * Alias for the platform connectivity-change broadcast; WIKCoreService registers its receiver
     * for this action.
     */
    public static final String ACTION_CONNECTIVITY_CHANGED = ConnectivityManager.CONNECTIVITY_ACTION;
    
    /**
     * Handled by WIKCoreService.onStartCommand: cancels pending location requests and stops
     * location one second later.
     */
    public static final String ACTION_STOP_LOCATION = "com.beltetec.kashen.intent.ACTION_STOP_LOCATION";
    
    /**
     * Request codes for screens that return a result. Several are derived:
     * REQUEST_CODE_USER_ADD_CARD is 27 - 2 = 25, REQUEST_BINDING_PHONE_CODE is 25 + 31 = 56,
     * REQUEST_CODE_SELECT_BANK is 3 + 1 = 4, and the forum chain starts at 4 + 77 = 81 and runs in
     * steps of one to 87. With these sums every code in the class is distinct; a new code needs a
     * value outside this set, since a shared code would make two results indistinguishable.
     */
    public static class RequestCode
    {
        /**
         * 裁剪图片请求CODE
         */
        public static final int CROP_IMAGE_REQUEST_CODE = 36;
        /**
         * 从相册选取图片请求CODE
         */
        public static final int SELECT_PICTURE_REQUEST_CODE = 35;
        /**
         * 拍照请求CODE
         */
        public static final int TAKE_SHOOT_REQUEST_CODE = 34;
        
        /** 卡神 个人中心 添加信用卡 REQUEST_CODE **/
        public static final int REQUEST_CODE_USER_ADD_CARD = 27 - 2;
        /** 绑定手机号 REQUEST_CODE **/
        public static final int REQUEST_BINDING_PHONE_CODE = REQUEST_CODE_USER_ADD_CARD + 31;
        
        /** 改到原来的级别页面 REQUEST_CODE **/
        public static final int REQUEST_BACK_HOME_CODE = 17;
        /** 卡神 个人中心 修改原住址 REQUEST_CODE 3**/
        public static final int REQUEST_CODE_SET_SELF_ADDRESS = 3;
        /** 卡神 个人中心 修改原地址 银行 REQUEST_CODE 4**/
        public static final int REQUEST_CODE_SELECT_BANK = REQUEST_CODE_SET_SELF_ADDRESS + 1;
        
        /**bbs 签名栏状态2->签名栏 4->个人中心 **/
        public static final int REQUEST_CODE_BBS_SIGNATURE_LINE_TO_SETTING = REQUEST_CODE_SELECT_BANK + 77;
        /**bbs 签名栏 Classify-》主题发布 **/
        public static final int REQUEST_CODE_BBS_THREAD_SEND_TO_CLASSIFY = REQUEST_CODE_BBS_SIGNATURE_LINE_TO_SETTING + 1;
        /**BBS 发布页面->银行选择 **/
        public static final int REQUEST_CODE_BBS_THREAD_BANK_DETAIL = REQUEST_CODE_BBS_THREAD_SEND_TO_CLASSIFY + 1;
        /**bbs 银行选择->创建帖子专家普通帖子详情 **/
        public static final int REQUEST_CODE_BBS_EXPERT_DETAIL = REQUEST_CODE_BBS_THREAD_BANK_DETAIL + 1;
        /**bbs 银行选择->创建帖子专家普通帖子详情 **/
        public static final int REQUEST_CODE_BBS_NORMAL_DETAILS = REQUEST_CODE_BBS_EXPERT_DETAIL + 1;
        /**bbs 银行选择->创建帖子专家普通帖子详情 **/
        public static final int REQUEST_CODE_BBS_BANK_DETAILS = REQUEST_CODE_BBS_NORMAL_DETAILS + 1;
        /**bbs 个人中心->帖子详情，准备个人中心跳转到签名 **/
        public static final int REQUEST_CODE_BBS_PERSONAL_CENTERT_TO_SIGNATURE = REQUEST_CODE_BBS_BANK_DETAILS + 1;
        /**bbs 帖子详情->评论列表 **/
        public static final int REQUEST_CODE_BBS_THREADDETAIL_TO_REPLYLIST = 98;
        
        /** 卡相关 信用卡详情->选择信息->填写资料 **/
        public static final int REQUEST_CODE_CREDIT_DETAIL_TO_APPLY = 99;
        
        /** 卡相关 信用卡 测信-》 编辑页面 **/
        public static final int REQUEST_CODE_CREDIT_EDIT_PAGE = 100;
        
        /** 卡相关 信用卡 测信-》 编辑页面 **/
        public static final int REQUEST_CODE_CREDIT_REPAYMENT_STATE_PAGE = 101;
        
        /** 卡优惠 回到联系人列表 **/
        public static final int REQUEST_CODE_LC_CONTACTS_TO_ALLCONTACTS = 96;
        /** 卡优惠 回到省市联动界面 **/
        public static final int REQUEST_CODE_LC_CONTACTS_TO_LOCATIONS = 97;
    }
}
