package com.beltetec.kashen.model;

import android.content.Context;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.common.ConfigGlobalEntity;
import com.beltetec.kashen.entity.respone.common.ConfigGlobalRspEntity;
import com.beltetec.kashen.entity.common.LoginUserInfoEntity;
import com.beltetec.kashen.entity.respone.AdsListRspEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditSmartApplyConfigListRspEnity;
import com.beltetec.kashen.entity.respone.GlobalConfigRspEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserEditRspEntity;
import com.beltetec.kashen.entity.respone.SettingsLoginUserSettingRspEntity;
import com.beltetec.kashen.entity.respone.UserBindPhoneSubmitVerifyCodeRspEntity;
import com.beltetec.kashen.entity.respone.UserInfoSimpleRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditApplyHistoryLastRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditBindHomeRspEntity;
import com.beltetec.kashen.entity.common.LoanApplyBaseEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.request.FormFile;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.model.net.WIKNetServerTask;
import com.beltetec.kashen.model.net.WIKNetUtil;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求管理类: each requestXxx method builds the WIKNetParams of its WIKNetConfig action,
 * sends it (WIKNetUtil, WIKNetServerTask) and reports the parsed answer to the listener on the
 * main thread: callBack(resultCode, params, netData, cacheData), where netData is the parsed
 * entity, or the error text when the request failed.
 */
public class WIKRequestManager {

    /** 列表请求每页的条数 */
    public static final int PAGE_COUNT = 20;

    /** 请求结果回调 */
    public interface OnRequestCallBackListener {
        void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData);

        void onProcess(int process);
    }

    private final Context context;
    private final OnRequestCallBackListener listener;

    public WIKRequestManager(Context context, OnRequestCallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** 把 WIKNetRequest 的结果码对应到 ResultCode */
    static WIKNetConfig.ResultCode toResultCode(int code) {
        for (WIKNetConfig.ResultCode resultCode : WIKNetConfig.ResultCode.values()) {
            if (resultCode.value == code) {
                return resultCode;
            }
        }
        return WIKNetConfig.ResultCode.ERROR_OTHER;
    }

    /** 发出请求 */
    public void request(WIKNetParams params) {
        request(params, null);
    }

    /** 发出请求, handing uiData back as the callBack's last argument */
    private void request(WIKNetParams params, final Object uiData) {
        WIKNetUtil.requestNet(context, params, new WIKNetServerTask.NetDataCallBack() {
            @Override
            public void callBack(int resultCode, WIKNetParams netParams, Object netData) {
                keepLoginUser(netParams, netData, uiData);
                if (listener != null) {
                    listener.callBack(toResultCode(resultCode), netParams, netData, uiData);
                }
            }
        });
    }

    /**
     * Keeps the signed-in user's answers (user info, check-in, settings, phone, password, last
     * credit record, bound cards) in the login store that the WIK screens read (db.dao.LoginUserDbUtils); a
     * logout empties it. The ads of the slots asked for, the global config and the smart-apply config go to
     * WIKDbManager's caches.
     */
    private static void keepLoginUser(WIKNetParams params, Object netData, Object uiData) {
        if (params.getActionCode() == WIKNetConfig.ActionCode.USER_LOGOUT) {
            WIKApplication.getInstance().onLogout();
            return;
        }
        if (!(netData instanceof BaseRspEntity) || !"200".equals(((BaseRspEntity) netData).getCode())) {
            return;
        }
        LoginUserDbUtils store = LoginUserDbUtils.getInstance();
        LoginUserInfoEntity user;
        switch (params.getActionCode()) {
            case USER_USERINFO_SIMPLE:
                user = ((UserInfoSimpleRspEntity) netData).getLoginUserInfoEntity();
                store.updateUserAfterUserInfo(user.getHasProgress(), user.getKashenLevel(), user.getLostLevel(),
                        user.getPhoneNumber(), user.getUserCityID(), user.getUserCityName(), user.getUserLevel(),
                        user.getUserNickname(), user.getUserNicknameLevel(), user.getUserPortrait(), user.getUserExp(),
                        user.getLastSignQueryTime());
                break;
            case USER_CHECK_IN:
                store.updateUserAfterSignSucceed(((BaseRspEntity) netData).getDate());
                break;
            case SETTINGS_LOGINUSER_SETTING:
            case SETTINGS_LOGINUSER_EDIT:
                // The edit answer holds no phone number: the stored one stays.
                user = netData instanceof SettingsLoginUserSettingRspEntity
                        ? ((SettingsLoginUserSettingRspEntity) netData).getLoginUserInfoEntity()
                        : ((SettingsLoginUserEditRspEntity) netData).getLoginUserInfoEntity();
                store.updateUserAfterGetSettingUserInfo(user.getBirth(), user.getUserCityID(),
                        params.getActionCode() == WIKNetConfig.ActionCode.SETTINGS_LOGINUSER_EDIT
                                ? store.getLoginUserInfo().getPhoneNumber() : user.getPhoneNumber(),
                        user.getUserGender(), user.getUserNickname(), user.getUserPortrait(), user.getWeixin());
                break;
            case USER_BINPHONE_SUBMIT_VERIFYCODE:
                store.updateUserAfterBindingphoneSubmit(
                        ((UserBindPhoneSubmitVerifyCodeRspEntity) netData).getLoginUserInfoEntity().getPhoneNumber());
                break;
            case SETTINGS_UPDATE_PASSWORD:
                store.updatePasswordSucceed((String) uiData);
                break;
            case CREDIT_BIND_HOME:
                store.updateCreditBindQueryListSucceed(((CreditBindHomeRspEntity) netData).getBindCreditList(),
                        ((BaseRspEntity) netData).getDate());
                break;
            case CREDIT_APPLY_HISTORY_LAST:
                store.updateCreditHistoryLastInfo(((CreditApplyHistoryLastRspEntity) netData).getHistoryEntity());
                break;
            case ADS_LIST:
                // One cache row per city and slot asked for, where the screens read their ads back.
                WIKDbManager.getInstance().saveOrUpdateAdsListCache(store.getLoginUserId(),
                        (String) params.getNetParam().get("city_id"), ((BaseRspEntity) netData).getDate(),
                        ((AdsListRspEntity) netData).getAdsList(), String.valueOf(params.getNetParam().get("show_type")).split(","));
                break;
            case COMMON_CONFIG_GLOBAL:
                // Kept where its readers look (tag "", the login user), stamped with this version.
                UserCacheDataEntity<ConfigGlobalEntity> config = new UserCacheDataEntity<ConfigGlobalEntity>();
                config.setUserId(store.getLoginUserId());
                config.setTag("");
                config.setCacheTime(System.currentTimeMillis());
                config.setData(((ConfigGlobalRspEntity) netData).getConfigGlobalEntity());
                config.getData().setCacheVersion(WIKUtils.getAppVersionCode());
                WIKDbManager.getInstance().saveOrUpdateUserCacheData(config, ConfigGlobalEntity.class);
                WIKApplication.getInstance().updateGlobalConfig(config.getData());
                break;
            case GLOBAL_CONFIG_LIST:
                CacheDataEntity global = new CacheDataEntity();
                global.setCacheType(CacheDataEntity.CacheType.GLOBAL_CONFIG);
                global.setUserId(store.getLoginUserId());
                global.setCacheTime(System.currentTimeMillis());
                global.setGlobalConfigRspEntity((GlobalConfigRspEntity) netData);
                WIKDbManager.getInstance().saveOrUpdateCacheData(global);
                break;
            case CREDIT_SMARTAPPLY_CONFIG_LIST:
                CacheDataEntity smart = new CacheDataEntity();
                smart.setCacheType(CacheDataEntity.CacheType.CREDIT_SMARTAPPLY_CONFIG);
                smart.setUserId(store.getLoginUserId());
                smart.setCacheTime(System.currentTimeMillis());
                smart.setCreditSmartApplyConfigListRspEnity((CreditSmartApplyConfigListRspEnity) netData);
                WIKDbManager.getInstance().saveOrUpdateCacheData(smart);
                break;
            default:
                break;
        }
    }

    private void request(WIKNetConfig.ActionCode actionCode, String url, Map<String, Object> param) {
        WIKNetParams params = new WIKNetParams(actionCode, url);
        if (param != null) {
            params.setNetParam(param);
        }
        request(params);
    }

    public void requestCheckVersion(boolean isBackgroundUpload) {
        request(WIKNetConfig.CheckVersionAction.actionCode, WIKNetConfig.CheckVersionAction.URL, null);
    }

    public void requestCommonConfigGlobal() {
        request(WIKNetConfig.CommonConfigGlobalAction.getNetParams());
    }

    public void requestCommonConfigIconttf() {
        request(WIKNetConfig.CommonConfigIconttfAction.getNetParams());
    }

    public void requestCommonAreaGetList(String pid, String cid) {
        request(WIKNetConfig.CommonAreaGetListAction.getNetParams(pid, cid));
    }

    public void requestCreditApplyHistoryLast() {
        request(WIKNetConfig.CreditApplyHistoryLastAction.getNetParams());
    }

    public void requestApplycardCreditRankList(String cityId, int rankType, int pageNum) {
        request(WIKNetConfig.CreditRankListAction.actionCode, WIKNetConfig.CreditRankListAction.URL,
                WIKNetConfig.CreditRankListAction.getParams(cityId, rankType, pageNum, PAGE_COUNT));
    }

    public void requestApplycardSmartCreditList(String cityId, String bankId, String favoriteList, int pageNum, String ageId) {
        request(WIKNetConfig.CreditSmartApplyListAction.actionCode, WIKNetConfig.CreditSmartApplyListAction.URL,
                WIKNetConfig.CreditSmartApplyListAction.getParams(cityId, bankId, favoriteList, pageNum, PAGE_COUNT, ageId));
    }

    public void requestBranchList(String bankId, double lat, double lon, int radius) {
        request(WIKNetConfig.BankBranchListAction.actionCode, WIKNetConfig.BankBranchListAction.URL,
                WIKNetConfig.BankBranchListAction.getParams(bankId, lat, lon, radius));
    }

    /** 申请记录: srcClass names the page the apply started from */
    public void requestCreditHistory(String creditId, String bankId, Context from) {
        request(WIKNetConfig.CreditHistoryAction.actionCode, WIKNetConfig.CreditHistoryAction.URL,
                WIKNetConfig.CreditHistoryAction.getParams(creditId, bankId, from == null ? "" : from.getClass().getSimpleName()));
    }

    public void requestCreditHistoryDelete(boolean isDeleteAll, CreditHistoryEntity... histories) {
        StringBuilder creditIds = new StringBuilder();
        for (CreditHistoryEntity history : histories) {
            if (creditIds.length() > 0) {
                creditIds.append(",");
            }
            creditIds.append(history.getCreditId());
        }
        request(WIKNetConfig.CreditHistoryDeleteAction.actionCode, WIKNetConfig.CreditHistoryDeleteAction.URL,
                WIKNetConfig.CreditHistoryDeleteAction.getParams(isDeleteAll ? WIKNetConfig.CreditHistoryDeleteAction.TYPE_DELETE_ALL
                        : WIKNetConfig.CreditHistoryDeleteAction.TYPE_DELETE_SINGLEORMORE, creditIds.toString()));
    }

    public void requestUserInfoSimple() {
        request(WIKNetConfig.UserInfoSimpleAction.actionCode, WIKNetConfig.UserInfoSimpleAction.URL,
                WIKNetConfig.UserInfoSimpleAction.getParams(LoginUserDbUtils.getInstance().getLoginUserId()));
    }

    public void requestUpdatePassword(String oldPwd, String oldDESPwd, String newPwd, String newDESPwd) {
        WIKNetParams params = new WIKNetParams(WIKNetConfig.SettingsUpdatePasswordAction.actionCode,
                WIKNetConfig.SettingsUpdatePasswordAction.URL);
        params.setNetParam(WIKNetConfig.SettingsUpdatePasswordAction.getParams(oldPwd, oldDESPwd, newPwd, newDESPwd));
        request(params, newPwd);
    }

    /** 个人资料修改; a new portrait goes up as a form file */
    public void requestSettingsLoginUserEdit(String nickName, String sex, String cityId, String birthDay, String weixin, File portrait) {
        WIKNetParams params = new WIKNetParams(WIKNetConfig.SettingsLoginUserEditAction.actionCode,
                WIKNetConfig.SettingsLoginUserEditAction.URL);
        params.setNetParam(WIKNetConfig.SettingsLoginUserEditAction.getParams(nickName, sex, cityId, birthDay, weixin));
        if (portrait != null) {
            params.setFormFiles(new FormFile(portrait.getName(), portrait, WIKNetConfig.SettingsLoginUserEditAction.PROFILE_PIC, null));
        }
        request(params);
    }

    public void requestUserLoginNew(String phoneNumber, String password, String authcode, String inviteCode) {
        request(WIKNetConfig.UserUserLoginAction.getNetParams(phoneNumber, password, authcode, inviteCode));
    }

    public void requestGetCode(String phoneNumber, String type) {
        request(WIKNetConfig.UserGetCodeAction.getNetParams(phoneNumber, type));
    }

    public void requestResetPassword(String phoneNumber, String password, String authcode) {
        request(WIKNetConfig.UserResetPasswordAction.getNetParams(phoneNumber, password, authcode));
    }

    public void requestUserCheckIn() {
        request(WIKNetConfig.UserCheckInAction.actionCode, WIKNetConfig.UserCheckInAction.URL, null);
    }

    public void requestUserInfoTask() {
        request(WIKNetConfig.UserInfoTaskAction.actionCode, WIKNetConfig.UserInfoTaskAction.URL, null);
    }

    public void requestSettingsLoginUserSetting() {
        request(WIKNetConfig.SettingsLoginUserSettingAction.actionCode,
                WIKNetConfig.SettingsLoginUserSettingAction.URL, null);
    }

    public void requestSyncCreditHistory() {
        request(WIKNetConfig.SyncCreditHistoryAction.actionCode, WIKNetConfig.SyncCreditHistoryAction.URL, null);
    }

    public void requestCreditSmartApplyConfigList() {
        request(WIKNetConfig.CreditSmartApplyConfigListAction.actionCode,
                WIKNetConfig.CreditSmartApplyConfigListAction.URL, null);
    }

    public void requestCreditHistoryList(int pageNum) {
        request(WIKNetConfig.CreditHistoryListAction.actionCode, WIKNetConfig.CreditHistoryListAction.URL,
                WIKNetConfig.CreditHistoryListAction.getParams(pageNum, PAGE_COUNT));
    }

    public void requestCreditProgressBankList(int pageNum) {
        request(WIKNetConfig.CreditProgressBankListAction.actionCode, WIKNetConfig.CreditProgressBankListAction.URL,
                WIKNetConfig.CreditProgressBankListAction.getParams(pageNum, PAGE_COUNT));
    }

    public void requestCreditList(String themeId, String bankId, String cityId, String rankId, String orgId, int pageNum) {
        request(WIKNetConfig.CreditListAction.actionCode, WIKNetConfig.CreditListAction.URL,
                WIKNetConfig.CreditListAction.getParams(themeId, bankId, cityId, rankId, orgId, pageNum, PAGE_COUNT));
    }

    public void requestCreditArticleList(int type, int level, int pageNum) {
        request(WIKNetConfig.CreditArticleListAction.actionCode, WIKNetConfig.CreditArticleListAction.URL,
                WIKNetConfig.CreditArticleListAction.getParams(type, level, pageNum, PAGE_COUNT));
    }

    public void requestCreditBindPayList(String bindId, int pageNum) {
        request(WIKNetConfig.CreditBindPayListAction.getNetParams(bindId, pageNum, PAGE_COUNT));
    }

    public void requestLoanProductList(int pageNum, String cityId) {
        request(WIKNetConfig.LoanProductListAction.getNetParams(pageNum, PAGE_COUNT, cityId));
    }

    public void requestPushNotifyList(int pageNum, int... types) {
        request(WIKNetConfig.PushNotifyListAction.getNetParams(pageNum, PAGE_COUNT, types));
    }

    public void requestBBSExpertInterviewDetails(String threadId, int type, int pageNum) {
        request(WIKNetConfig.BBSExpertInterviewDetailsAction.getNetParams(threadId, type, pageNum, PAGE_COUNT));
    }

    public void requestBBSExpertInterviewList(int pageNum) {
        request(WIKNetConfig.BBSExpertInterviewListAction.getNetParams(pageNum, PAGE_COUNT));
    }

    public void requestBBSMessageList(String getid, int pageNum) {
        request(WIKNetConfig.BBSMessageListAction.getNetParams(getid, pageNum, PAGE_COUNT));
    }

    public void requestBBSTalkDetails(String tid, boolean sorttypeDesc, boolean viewtypeOnlyShowMe, int pageNum) {
        request(WIKNetConfig.BBSTalkDetailsAction.getNetParams(tid, sorttypeDesc, viewtypeOnlyShowMe, pageNum, PAGE_COUNT));
    }

    public void requestBBSTalkList(int pageNum) {
        request(WIKNetConfig.BBSTalkListAction.getNetParams(pageNum, PAGE_COUNT));
    }

    public void requestBBSThreadList(int type, String sorttype, String fid, String classid, int pageNum) {
        request(WIKNetConfig.BBSThreadListAction.getNetParams(type, sorttype, fid, classid, pageNum, PAGE_COUNT));
    }

    public void requestBBSThreadList(int type, String sorttype, String fid, String classid, int pageNum, int pageCount) {
        request(WIKNetConfig.BBSThreadListAction.getNetParams(type, sorttype, fid, classid, pageNum, pageCount));
    }

    public void requestBBSThreadRank(int pageCount) {
        request(WIKNetConfig.BBSTalkRankAction.getNetParams(pageCount));
    }

    public void requestBBSThreadSearchList(String keyword, int pageNum, int pageCount, String ptime, int from) {
        request(WIKNetConfig.BBSThreadSearchAction.getNetParams(keyword, pageNum, pageCount, ptime, from));
    }

    public void requestBBSUserExpertInterviewFavoriteList(int pageNum) {
        request(WIKNetConfig.BBSUserExpertInterviewFavoriteListAction.getNetParams(pageNum, PAGE_COUNT));
    }

    public void requestBBSUserExpertInterviewPartakeList(String uid, int pageNum) {
        request(WIKNetConfig.BBSUserExpertInterviewPartakeListAction.getNetParams(uid, pageNum, PAGE_COUNT));
    }

    public void requestBBSUserThreadFavoriteList(String otherUid, int pageNum) {
        request(WIKNetConfig.BBSUserThreadFavoriteListAction.getNetParams(otherUid, pageNum, PAGE_COUNT));
    }

    public void requestBBSUserThreadList(String bbsUid, int pageNum) {
        request(WIKNetConfig.BBSUserThreadListAction.getNetParams(bbsUid, pageNum, PAGE_COUNT));
    }

    public void requestBBSUserThreadUserPostList(String bbsUid, int pageNum) {
        request(WIKNetConfig.BBSUserThreadUserPostListAction.getNetParams(bbsUid, pageNum, PAGE_COUNT));
    }

    public void requestSaleBrandShopList(String brandId, String cityId, double lon, double lat, int pageNum) {
        request(WIKNetConfig.SaleBrandShopListAction.getParams(brandId, cityId, lon, lat, pageNum, PAGE_COUNT));
    }

    public void requestSaleSpecialList(String cityId, double lon, double lat, String keyword, int pageNum) {
        request(WIKNetConfig.SaleSpecialListAction.getParams(cityId, lon, lat, keyword, pageNum, PAGE_COUNT));
    }

    public void requestSaleBankDetail(String bankId, String cityId, double lon, double lat, int pageNum) {
        request(WIKNetConfig.SaleBankDetailAction.getParams(bankId, cityId, lon, lat, pageNum, PAGE_COUNT));
    }

    public void requestAdsList(String cityId, String... showTypeArray) {
        request(WIKNetConfig.AdsListAction.getNetParams(cityId, showTypeArray));
    }

    public void requestBBSExpertInterviewHome() {
        request(WIKNetConfig.BBSExpertInterviewHomeAction.getNetParams());
    }

    public void requestBBSForumDetails(String fid) {
        request(WIKNetConfig.BBSForumDetailsAction.getNetParams(fid));
    }

    /** type (2 liked, else browsed) comes back as "type" of the callBack's last argument */
    public void requestBBSForumList(int type, String fid, int page_num, int page_count) {
        HashMap<String, String> ui = new HashMap<String, String>();
        ui.put("type", String.valueOf(type));
        request(WIKNetConfig.BBSForumListAction.getNetParams(type, fid, page_num, page_count), ui);
    }

    public void requestBBSForumUserList(String fid) {
        request(WIKNetConfig.BBSForumUserListAction.getNetParams(fid));
    }

    public void requestBBSMessageSend(String getid, String note) {
        request(WIKNetConfig.BBSMessageSendAction.getNetParams(getid, note));
    }

    public void requestBBSPhpPostDetails(String tid, int ordertype, int isLandlord, String sign, String img) {
        request(WIKNetConfig.BBSPhpPostDetailsAction.getNetParams(tid, ordertype, isLandlord, sign, img));
    }

    public void requestBBSPostList(String tid, int ordertype, boolean sign, boolean img, int page_num, int page_count, int isLandlord) {
        request(WIKNetConfig.BBSPostListAction.getNetParams(tid, ordertype, sign, img, page_num, page_count, isLandlord));
    }

    public void requestBBSPostSend(String fid, String tid, String pid, String postcontent) {
        request(WIKNetConfig.BBSPostSendAction.getNetParams(fid, tid, pid, postcontent));
    }

    public void requestBBSReport(String fid, String tid, String pid, String message) {
        request(WIKNetConfig.BBSReportAction.getNetParams(fid, tid, pid, message));
    }

    public void requestBBSThreadClassList(int type, String fid, int page_num, int page_count) {
        request(WIKNetConfig.BBSThreadClassListAction.getNetParams(type, fid, page_num, page_count));
    }

    public void requestBBSThreadPraise(String tid) {
        request(WIKNetConfig.BBSThreadPraiseAction.getNetParams(tid));
    }

    /** 上传论坛图片 (type: the caller's upload kind, "bbs"; the BBS attachment API takes files and their names only) */
    public void uploadImages(String type, ArrayList<ImageEntity> images) {
        ArrayList<String> fileNames = new ArrayList<String>();
        File[] files = new File[images.size()];
        for (int i = 0; i < images.size(); i++) {
            fileNames.add(images.get(i).getFileName());
            files[i] = new File(images.get(i).getLocalPath());
        }
        request(WIKNetConfig.BBSImgUploadAction.getNetParams(fileNames, files));
    }

    public void requestBBSThreadSend(String fid, String classid, String subject, String content, ArrayList<ImageEntity> selectedImageList) {
        request(WIKNetConfig.BBSThreadSendAction.getNetParams(fid, classid, subject, content, selectedImageList));
    }

    public void requestBBSTopThreadList(String fid) {
        request(WIKNetConfig.BBSTopThreadListAction.getNetParams(fid));
    }

    public void requestBBSUserDetails(String uid) {
        request(WIKNetConfig.BBSUserDetailsAction.getNetParams(uid));
    }

    public void requestBBSUserEdit(String signature) {
        request(WIKNetConfig.BBSUserEditAction.getNetParams(signature));
    }

    public void requestBBSUserExpertInterviewExpertDetails(String uid) {
        request(WIKNetConfig.BBSUserExpertInterviewExpertDetailsAction.getNetParams(uid));
    }

    /** the edit type comes back as the callBack's last argument */
    public void requestBBSUserForumFavoriteEdit(int type, String fid) {
        request(WIKNetConfig.BBSUserForumFavoriteEditAction.getNetParams(type, fid), type);
    }

    public void requestBBSUserForumFavoriteList(int page_num, int page_count) {
        request(WIKNetConfig.BBSUserForumFavoriteListAction.getNetParams(page_num, page_count));
    }

    public void requestBBSUserPermissionCheck(String fid) {
        request(WIKNetConfig.BBSUserPermissionCheckAction.getNetParams(fid));
    }

    public void requestBBSUserThreadFavoriteEdit(int type, String fromType, String tid) {
        request(WIKNetConfig.BBSUserThreadFavoriteEditAction.getNetParams(type, fromType, tid));
    }

    public void requestBindingphoneSubmit(String admitOldDESPhone, String newDESPhone, String verifyCode) {
        request(WIKNetConfig.BindingphoneSubmitAction.actionCode, WIKNetConfig.BindingphoneSubmitAction.URL, WIKNetConfig.BindingphoneSubmitAction.getParams(admitOldDESPhone, newDESPhone, verifyCode));
    }

    public void requestCreditApplyHistoryInputReport(String bankId, String creditId, String cityId, String location, String content, long startTime, long endTime) {
        request(WIKNetConfig.CreditApplyHistoryInputReportAction.getNetParams(bankId, creditId, cityId, location, content, startTime, endTime));
    }

    public void requestCreditApplyHistoryProgressReport(String applyId, String cityId, String location, String status) {
        request(WIKNetConfig.CreditApplyHistoryProgressReportAction.getNetParams(applyId, cityId, location, status));
    }

    public void requestCreditArticleDetails(String articleId) {
        request(WIKNetConfig.CreditArticleDetailsAction.actionCode, WIKNetConfig.CreditArticleDetailsAction.URL, WIKNetConfig.CreditArticleDetailsAction.getParams(articleId));
    }

    public void requestCreditBindAdd(String bankId, String cardNumber, int billingDay, int repaymentDay, String name, double amountRMB, String vaildThur, boolean isNeedRemind, int remindDay, int remindType, int remindTime) {
        request(WIKNetConfig.CreditBindAddAction.getNetParams(bankId, cardNumber, billingDay, repaymentDay, name, amountRMB, vaildThur, isNeedRemind, remindDay, remindType, remindTime));
    }

    public void requestCreditBindDetails(String bindId) {
        request(WIKNetConfig.CreditBindDetailsAction.getNetParams(bindId));
    }

    public void requestCreditBindEdit(String bindId, int billingDay, int repaymentDay, String cardNumber, String name, int amountRMB, String vaildThur, boolean isNeedRemind, int remindDay, int remindType, int remindTime) {
        request(WIKNetConfig.CreditBindEditAction.getNetParams(bindId, billingDay, repaymentDay, cardNumber, name, amountRMB, vaildThur, isNeedRemind, remindDay, remindType, remindTime));
    }

    public void requestCreditBindHome() {
        request(WIKNetConfig.CreditBindHomeAction.getNetParams());
    }

    /** type (2 recommended, 3 ranked) comes back as the callBack's last argument: both lists share one action code */
    public void requestCreditRecommendCreditList(String cityId, int type) {
        WIKNetParams params = new WIKNetParams(WIKNetConfig.CreditRecommendCreditListAction.actionCode, WIKNetConfig.CreditRecommendCreditListAction.URL);
        params.setNetParam(WIKNetConfig.CreditRecommendCreditListAction.getParams(cityId, type));
        request(params, type);
    }

    public void requestDeseSubmitShareCode(String deseId, int shareType, int shareCode) {
        request(WIKNetConfig.DeseSubmitShareCodeAction.actionCode, WIKNetConfig.DeseSubmitShareCodeAction.URL, WIKNetConfig.DeseSubmitShareCodeAction.getParams(deseId, shareType, shareCode));
    }

    public void requestLauncherAppStart(String mobile, String jPushId, String miPushId) {
        request(WIKNetConfig.LauncherAppStartAction.getNetParams(mobile, jPushId, miPushId));
    }

    public void requestLoanHistoryList(String cityId, int pageNum, int pageCount) {
        request(WIKNetConfig.LoanHistoryListAction.getNetParams(cityId, pageNum, pageCount));
    }

    public void requestPushNotifyDelete(String... mids) {
        request(WIKNetConfig.PushNotifyDeleteAction.getNetParams(mids));
    }

    public void requestPushNotifyReport(String... mids) {
        request(WIKNetConfig.PushNotifyReportAction.getNetParams(mids));
    }

    public void requestReportAds(String adsId) {
        request(WIKNetConfig.ReportAdsAction.getNetParams(adsId));
    }

    public void requestReportPush(String mid, String type) {
        request(WIKNetConfig.ReportPushAction.getNetParams(mid, type));
    }

    public void requestReportShare(String bid, String type) {
        request(WIKNetConfig.ReportShareAction.getNetParams(bid, type));
    }

    public void requestSaleBrandBankTypelist(String cityId, String bankId) {
        request(WIKNetConfig.SaleBrandBankTypelistAction.getParams(cityId, bankId));
    }

    public void requestSaleBrandDetails(String brandId, String cityId, double lon, double lat) {
        request(WIKNetConfig.SaleBrandDetailsAction.getParams(brandId, cityId, lon, lat));
    }

    public void requestSaleBrandPraise(String brandId) {
        request(WIKNetConfig.SaleBrandPraiseAction.getParams(brandId));
    }

    public void requestSaleBrandSaleList(String cityId, double lon, double lat, String type, String bankIds, String orgIds, String brandType, String sortType, String date, String weekday, String keyword, int pageNum, int pageCount) {
        request(WIKNetConfig.SaleBrandSaleListAction.getParams(cityId, lon, lat, type, bankIds, orgIds, brandType, sortType, date, weekday, keyword, pageNum, pageCount));
    }

    public void requestSaleBrandSearch(String keywords, String cityId, double lon, double lat) {
        request(WIKNetConfig.SaleBrandSearchAction.getParams(keywords, cityId, lon, lat));
    }

    public void requestSaleConfig(String cityId) {
        request(WIKNetConfig.SaleConfigAction.getParams(cityId));
    }

    public void requestSaleHome(String cityId, double lon, double lat) {
        request(WIKNetConfig.SaleHomeAction.getParams(cityId, lon, lat));
    }

    public void requestSalePull(String cityId, double lon, double lat) {
        request(WIKNetConfig.SalePullAction.getParams(cityId, lon, lat));
    }

    public void requestSaleSpecialDetail(String cityId, double lon, double lat, String specialId) {
        request(WIKNetConfig.SaleSpecialDetailAction.getParams(cityId, lon, lat, specialId));
    }

    public void requestUserBindCreditDelete(String bankId, String creditId) {
        request(WIKNetConfig.UserBindCreditDeleteAction.actionCode, WIKNetConfig.UserBindCreditDeleteAction.URL, WIKNetConfig.UserBindCreditDeleteAction.getParams(bankId, creditId));
    }

    public void requestUserBindCreditPayTips(String credit_id, boolean isPayOff) {
        request(WIKNetConfig.UserBindCreditPayTipsAction.actionCode, WIKNetConfig.UserBindCreditPayTipsAction.URL, WIKNetConfig.UserBindCreditPayTipsAction.getParams(credit_id, isPayOff));
    }

    public void requestUserBindPhoneGetVerifyCode(String phoneNumber, String phoneDESNumber) {
        request(WIKNetConfig.UserBindPhoneGetVerifyCodeAction.actionCode, WIKNetConfig.UserBindPhoneGetVerifyCodeAction.URL, WIKNetConfig.UserBindPhoneGetVerifyCodeAction.getParams(phoneNumber, phoneDESNumber));
    }

    public void requestUserLogout() {
        request(WIKNetConfig.UserLogoutAction.getNetParams());
    }

    public void requestUserPayPwdGetCode() {
        request(WIKNetConfig.UserPayPwdGetCodeAction.getNetParams());
    }

    public void requestUserPayPwdResetGetCode() {
        request(WIKNetConfig.UserPayPwdResetGetCodeAction.getNetParams());
    }

    public void requestUserPayPwdResetSubmit(String verifyCode, String name, String idCard, String newPwd) {
        request(WIKNetConfig.UserPayPwdResetSubmitAction.getNetParams(verifyCode, name, idCard, newPwd));
    }

    public void requestUserPayPwdSubmit(String verifyCode, String name, String idCard, String newPwd) {
        request(WIKNetConfig.UserPayPwdSubmitAction.getNetParams(verifyCode, name, idCard, newPwd));
    }

    // ---- shop sales, shops, sale activities, brands and specials of the sale screens. Their
    // coordinates, radius and filters come as the callers hold them (numbers or text), so those
    // parameters take any value; each action's PARAMS names them in this order. ----

    public void requestShopSaleList(int type, String cityId, Object lat, Object lng, String bankId, String keywords, Object saleTime, Object shopType, Object discountType, Object radius, int pageNum) {
        request(WIKNetConfig.ShopSaleListAction.getNetParams(type, cityId, lat, lng, bankId, keywords, saleTime, shopType, discountType, radius, pageNum));
    }

    public void requestShopSaleDetails(String saleId, String shopId, String cityId) {
        request(WIKNetConfig.ShopSaleDetailsAction.getNetParams(saleId, shopId, cityId));
    }

    public void requestShopSaleFavorite(String saleId, String shopId, int isCollected) {
        request(WIKNetConfig.ShopSaleFavoriteAction.getNetParams(saleId, shopId, isCollected));
    }

    public void requestShopSaleFavoriteStatus(String saleId, String shopId) {
        request(WIKNetConfig.ShopSaleFavoriteStatusAction.getNetParams(saleId, shopId));
    }

    public void requestShopSaleCommentsList(String saleId, String shopId, int pageNum) {
        request(WIKNetConfig.ShopSaleCommentListAction.getNetParams(saleId, shopId, pageNum));
    }

    public void requestShopSalePublishComments(String saleId, String shopId, String content, Object starLabel) {
        request(WIKNetConfig.ShopSalePublishCommentAction.getNetParams(saleId, shopId, content, starLabel));
    }

    public void requestShopSaleActivityList(int type, String cityId, Object lat, Object lng, String bankId, String keywords, Object shopType, Object discountType, int pageNum) {
        request(WIKNetConfig.ShopSaleActivityListAction.getNetParams(type, cityId, lat, lng, bankId, keywords, shopType, discountType, pageNum));
    }

    public void requestShopSaleActivityDetails(String shopId, String cityId) {
        request(WIKNetConfig.ShopSaleActivityDetailsAction.getNetParams(shopId, cityId));
    }

    public void requestShopSaleActivityFavorite(String shopId, String cityId, int isFavorite) {
        request(WIKNetConfig.ShopSaleActivityFavoriteAction.getNetParams(shopId, cityId, isFavorite));
    }

    public void requestShopSaleActivityFavoriteQuery(String shopId, String cityId) {
        request(WIKNetConfig.ShopSaleActivityFavoriteQueryAction.getNetParams(shopId, cityId));
    }

    public void requestShopSaleActivityCommentsList(String shopId, String cityId, int pageNum) {
        request(WIKNetConfig.ShopSaleActivityCommentsListAction.getNetParams(shopId, cityId, pageNum));
    }

    public void requestShopSaleActivityComments(String shopId, String cityId, String content, Object starLabel) {
        request(WIKNetConfig.ShopSaleActivityCommentsAction.getNetParams(shopId, cityId, content, starLabel));
    }

    public void requestShopSaleActivityRankList(String cityId, int pageNum) {
        request(WIKNetConfig.ShopSaleActivityRankListAction.getNetParams(cityId, pageNum));
    }

    public void requestSaleActivityList(int type, String cityId, Object lat, Object lng, String keywords, Object radius, Object shopType, Object discountType, String bankId, Object saleTime, int pageNum, int pageCount) {
        request(WIKNetConfig.SaleActivityListAction.getNetParams(type, cityId, lat, lng, keywords, radius, shopType, discountType, bankId, saleTime, pageNum, pageCount));
    }

    public void requestSaleActivityDetails(String saleId, String cityId) {
        request(WIKNetConfig.SaleActivityDetailsAction.getNetParams(saleId, cityId));
    }

    public void requestSaleActivityShopList(String saleId, String cityId, Object lat, Object lng, String keywords, Object radius, int pageNum, int pageCount) {
        request(WIKNetConfig.SaleActivityShopListAction.getNetParams(saleId, cityId, lat, lng, keywords, radius, pageNum, pageCount));
    }

    public void requestSaleReport(String saleId, String shopId) {
        request(WIKNetConfig.SaleActivityReportAction.getNetParams(saleId, shopId));
    }

    public void requestSaleBrandRecommendList(String cityId) {
        request(WIKNetConfig.SaleBrandRecommendAction.getNetParams(cityId));
    }

    public void requestSaleBrandRecommendList(String cityId, double lon, double lat, String bankIds, String orgIds, String brandType, String sortType, int pageNum) {
        request(WIKNetConfig.SaleBrandRecommendListAction.getParams(cityId, lon, lat, bankIds, orgIds, brandType, sortType, pageNum, PAGE_COUNT));
    }

    public void requesSaleBrandShopListEntity(String cityId, String brandId, int pageNum, String lat, String lng) {
        request(WIKNetConfig.SaleBrandShopsAction.getNetParams(cityId, brandId, pageNum, lat, lng));
    }

    public void requestSaleBrandSaleActivityList(String cityId, String brandId) {
        request(WIKNetConfig.SaleBrandSaleActivityListAction.getNetParams(cityId, brandId));
    }

    public void requestSaleSpecialRecommendList(String cityId) {
        request(WIKNetConfig.SaleSpecialRecommendListAction.getNetParams(cityId));
    }

    public void requestSaleSpecialDetails(String cityId, com.beltetec.kashen.entity.common.SaleSpecialEntity special) {
        request(WIKNetConfig.SaleSpecialDetailsAction.getNetParams(cityId, special == null ? "" : special.getId()));
    }

    public void requestSaleSearchActivityAndSpecialList(String type, String cityId, String keywords, Object shopType, Object discountType, String bankId) {
        request(WIKNetConfig.SaleSearchActivityAndSpecialListAction.getNetParams(type, cityId, keywords, shopType, discountType, bankId));
    }

    /** The global config as the older screens read it (GlobalConfigParser), kept in the GLOBAL_CONFIG cache. */
    public void requestGlobalConfig() {
        WIKNetParams params = WIKNetConfig.CommonConfigGlobalAction.getNetParams();
        params.setActionCode(WIKNetConfig.ActionCode.GLOBAL_CONFIG_LIST);
        request(params);
    }

    /** A credit card's details; the bank id and name the caller knows stay on its side. */
    public void requestCreditDetails(String creditId, String cityId, double lat, double lon, String bankId, String bankName) {
        request(WIKNetConfig.CreditDetailsAction.actionCode, WIKNetConfig.CreditDetailsAction.URL,
                WIKNetConfig.CreditDetailsAction.getParams(creditId, cityId, lat, lon));
    }

    /** The special search: the keyword over every special of the city (the type picks the caller's tab). */
    public void requestSaleSpecialList(String cityId, String type, String keyword, int pageNum) {
        request(WIKNetConfig.SaleSpecialSearchListAction.getNetParams(cityId, type, keyword, pageNum));
    }

    public void requestLCAuthPhoneGetcode(String mobilePhoneNo, String mobileServerPwd) {
        request(WIKNetConfig.LCAuthPhoneGetcodeAction.getNetParams(mobilePhoneNo, mobileServerPwd, hardware()));
    }

    public void requestLCAuthPhoneSubmit(String mobilePhoneNo, String mobileServerPwd, String dynamicCode) {
        request(WIKNetConfig.LCAuthPhoneSubmitAction.getNetParams(mobilePhoneNo, mobileServerPwd, dynamicCode, hardware()));
    }

    public void requestLCAuthServicePasswordGetcode(String mobilePhoneNo, boolean isTimeout, String newPwd) {
        request(WIKNetConfig.LCAuthServicePasswordGetcodeAction.getNetParams(mobilePhoneNo, isTimeout, hardware(), newPwd));
    }

    public void requestLCAuthServicePasswordSubmit(String mobilePhoneNo, String password, String dynamicCode) {
        request(WIKNetConfig.LCAuthServicePasswordSubmitAction.getNetParams(mobilePhoneNo, password, dynamicCode, hardware()));
    }

    public void requestLCBankCardsBankCreditPromptDetails() {
        request(WIKNetConfig.LCBankCardsBankCreditPromptDetailsAction.getNetParams(hardware()));
    }

    public void requestLCBankCardsBindCreditCardSubmit(String bankCardNo) {
        request(WIKNetConfig.LCBankCardsBindCreditCardSubmitAction.getNetParams(bankCardNo, hardware()));
    }

    public void requestLCBankCardsBindDebitCardSubmit(String bankCardNo, String mobilePhoneNo, boolean isAutoRepayment, String dynamicCode) {
        request(WIKNetConfig.LCBankCardsBindDebitCardSubmitAction.getNetParams(bankCardNo, mobilePhoneNo, isAutoRepayment, dynamicCode, hardware()));
    }

    public void requestLCBankCardsCardDelete(String bankCardID, String payPwd) {
        request(WIKNetConfig.LCBankCardsCardDeleteAction.getNetParams(bankCardID, payPwd, hardware()));
    }

    public void requestLCBankCardsCardRepaymentsSettings(String bankCardID, boolean isAutoRepayment, String payPwd) {
        request(WIKNetConfig.LCBankCardsCardRepaymentsSettingsAction.getNetParams(bankCardID, isAutoRepayment, payPwd, hardware()));
    }

    public void requestLCBankCardsGetBankDetails(String bankCardNo) {
        request(WIKNetConfig.LCBankCardsGetBankDetailsAction.getNetParams(bankCardNo, hardware()));
    }

    public void requestLCBankCardsGetCode(String bankCardNo, String bankCardType, String reserveMobileNo) {
        request(WIKNetConfig.LCBankCardsGetCodeAction.getNetParams(bankCardNo, bankCardType, reserveMobileNo, hardware()));
    }

    public void requestLCBankCardsProtocolsList(String type) {
        request(WIKNetConfig.LCBankCardsProtocolsListAction.getNetParams(type, hardware()));
    }

    public void requestLCLoansGetCode() {
        request(WIKNetConfig.LCLoansGetCodeAction.getNetParams(hardware()));
    }

    public void requestLCRatesCalculateDetails(double loanAmount, String instalment) {
        request(WIKNetConfig.LCRatesCalculateDetailsAction.getNetParams(hardware(), loanAmount, instalment));
    }

    public void requestLCRepaymentsPlansList() {
        request(WIKNetConfig.LCRepaymentsPlansListAction.getNetParams(hardware()));
    }

    public void requestLCUserDetails() {
        request(WIKNetConfig.LCUserDetailsAction.getNetParams(hardware()));
    }

    public void requestLCUserLivingInfoSubmit(String livingImageList) {
        request(WIKNetConfig.LCUserLivingInfoSubmitAction.getNetParams(hardware(), livingImageList));
    }

    public void requestLCUserContactsSubmit(String areaCode, String addressProvince, String addressCity, String addressDistrict, String addressDetail, String gpsAddress, String gpsProvince, String gpsCity, String gpsDistrict, String email, String marryStatus, String immediateContactName, String immediateContactMobilePhoneNo, String fullContactInfoList, String appInfoList) {
        request(WIKNetConfig.LCUserContactsSubmitAction.getNetParams(hardware(), areaCode, addressProvince, addressCity, addressDistrict, addressDetail, gpsAddress, gpsProvince, gpsCity, gpsDistrict, email, marryStatus, immediateContactName, immediateContactMobilePhoneNo, fullContactInfoList, appInfoList));
    }

    public void requestLCLoansSubmit(double loanAmount, int instalment, String bankCardID, String dynamicCode, double capitalAmount, double feeAmount, double totalFeeAmount, double totalServiceChargeFeeAmount, double totalCouponFeeAmount, double totalFreeFeeCount, double creditCouponAmount, String creditCouponPercent, String payPwd) {
        request(WIKNetConfig.LCLoansSubmitAction.getNetParams(loanAmount, instalment, bankCardID, dynamicCode, capitalAmount, feeAmount, totalFeeAmount, totalServiceChargeFeeAmount, totalCouponFeeAmount, totalFreeFeeCount, creditCouponAmount, creditCouponPercent, payPwd, hardware()));
    }

    public void requestLCBankCardsCardList(String bankCardType, boolean isShowLoading) {
        request(WIKNetConfig.LCBankCardsCardListAction.getNetParams(hardware(), bankCardType));
    }

    public void requestLCLoansHistoryList(int pageNum) {
        request(WIKNetConfig.LCLoansHistoryListAction.getNetParams(hardware(), pageNum, PAGE_COUNT));
    }

    public void requestLCRepaymentsRepayList(int pageNum) {
        request(WIKNetConfig.LCRepaymentsRepayListAction.getNetParams(hardware(), pageNum, PAGE_COUNT));
    }

    public void requestLCRepaymentsGetCode(String bankCardID, double amount) {
        request(WIKNetConfig.LCRepaymentsGetCodeAction.getNetParams(bankCardID, String.valueOf(amount), hardware()));
    }

    public void requestLCRepaymentsSubmit(String bankCardID, double amount, String dynamicCode, String repaymentPlans) {
        request(WIKNetConfig.LCRepaymentsSubmitAction.getNetParams(hardware(), bankCardID, String.valueOf(amount),
                dynamicCode, repaymentPlans));
    }

    public void requestLCUserIdInfoSubmit(String name, String sex, String nation, String idNo, String address,
            String issueAgency, long issueDate, long expireDate, String frontImage, String backImage) {
        request(WIKNetConfig.LCUserIdInfoSubmitAction.getNetParams(hardware(), name, sex, nation, idNo, address,
                issueAgency, String.valueOf(issueDate), String.valueOf(expireDate), frontImage, backImage));
    }

    /** 设备信息, sent with each request of the credit loan (LC) service */
    private String hardware() {
        return new Gson().toJson(HardwareInfoManager.Companion.getLazyInstance().getHardwareInfo(context));
    }

    public void requestLoanApplyList(int pageNum) {
        request(WIKNetConfig.LoanApplyListAction.getNetParams(pageNum, PAGE_COUNT));
    }

    /** 贷款申请详情: a company product (LoanProductType.COMPANY) has its own details request */
    public void requestLoanApplyDetails(String applyId, String productTypeId) {
        if (LoanApplyBaseEntity.LoanProductType.getValue(WIKUtils.formatStringToInteger(productTypeId, 0))
                == LoanApplyBaseEntity.LoanProductType.COMPANY) {
            request(WIKNetConfig.LoanCompanyApplyDetailsAction.getNetParams(applyId));
        } else {
            request(WIKNetConfig.LoanApplyDetailsAction.getNetParams(applyId));
        }
    }

    /** 已推送的贷款产品, the page comes back as the callBack's last argument */
    public void requestLoanApplyDetailsPushedList(String applyId, String productTypeId, int pageNum) {
        request(WIKNetConfig.LoanApplyDetailsPushedListAction.getNetParams(applyId, productTypeId, pageNum, PAGE_COUNT), pageNum);
    }

    public void requestEmailBillList(String cardId, int page) {
        request(WIKNetConfig.CreditBillingEmailBillListAction.getNetParams(cardId, page));
    }

    public void requestEmailConsumerDetails(String billId, int page) {
        request(WIKNetConfig.CreditBillingEmailConsumerDetailsAction.getNetParams(billId, page));
    }

    public void requestUserFormAssistant() {
        request(WIKNetConfig.UserFormAssistantAction.getNetParams());
    }
}
