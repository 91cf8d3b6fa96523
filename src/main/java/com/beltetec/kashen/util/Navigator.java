package com.beltetec.kashen.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beltetec.kashen.BaseActivity;

import com.beltetec.kashen.entity.ImageBrowserEntity;
import com.beltetec.kashen.entity.bbs.BBSFeedsEntity;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.common.ThreadClassEntity;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;
import com.beltetec.kashen.utils.UIUtils;

import java.util.HashMap;

/**
 * The screens of {@link IntentNavigator} under the short names the forum, card, Q&A and user
 * screens call; each opens the same screen as the IntentNavigator method it hands on to.
 */
public class Navigator {

    protected Navigator() {
    }

    public static void toLogin(Context context, String source) {
        IntentNavigator.openUserLoginPage(context, source);
    }

    public static void openLogin(Context context, String source) {
        IntentNavigator.openUserLoginPage(context, source);
    }

    public static void navigateToLogin(Context context, String source) {
        IntentNavigator.openUserLoginPage(context, source);
    }

    public static void openLogin(Context context) {
        IntentNavigator.openUserLoginPage(context, null);
    }

    public static void openAds(Context context, AdsEntity ads) {
        IntentNavigator.openAdsActionDetails(context, ads);
    }

    public static void openAds(Context context, AdsEntity ads, boolean isFinishSelf) {
        IntentNavigator.openAdsActionDetailsWithFinish(context, ads, isFinishSelf);
    }

    public static void openAd(Context context, AdsEntity ads) {
        IntentNavigator.openAdsActionDetails(context, ads);
    }

    public static void openAd(Context context, AdsEntity ads, boolean isFinishSelf) {
        IntentNavigator.openAdsActionDetailsWithFinish(context, ads, isFinishSelf);
    }

    public static void openForum(Context context, String title, String forumId) {
        IntentNavigator.openBBSForumDetailsPage(context, title, forumId);
    }

    public static void openForumDetail(Context context, String title, String forumId) {
        IntentNavigator.openBBSForumDetailsPage(context, title, forumId);
    }

    public static void openForumDetails(Context context, String title, String forumId) {
        IntentNavigator.openBBSForumDetailsPage(context, title, forumId);
    }

    public static void toForum(Context context, String title, String forumId) {
        IntentNavigator.openBBSForumDetailsPage(context, title, forumId);
    }

    public static void toForumDetail(Context context, String title, String forumId) {
        IntentNavigator.openBBSForumDetailsPage(context, title, forumId);
    }

    public static void openUserProfile(Context context, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPageByUid(context, bbsUid);
    }

    public static void openUserProfile(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void openUserHome(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void toUserHome(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void toUserCenter(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void toBBSUserPage(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void openPersonalCenter(Context context, int fromTag, String bbsUid) {
        IntentNavigator.openBBSPersonalCenterPage(context, fromTag, bbsUid);
    }

    public static void openThread(Context context, String tid, boolean isFromForum) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, isFromForum);
    }

    public static void openThreadDetail(Context context, String tid, boolean isFromForum) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, isFromForum);
    }

    public static void openThreadDetails(Context context, String tid, boolean isFromForum) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, isFromForum);
    }

    public static void toThreadDetail(Context context, String tid, boolean isFromForum) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, isFromForum);
    }

    public static void openBbsThread(Context context, String tid, boolean isFromForum) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, isFromForum);
    }

    public static void openThread(Context context, String tid) {
        IntentNavigator.openBBSThreadDetailPage(context, tid, false);
    }

    public static void openThreadList(Activity activity, String type, String forumId, String classId, String title) {
        UIUtils.openThreadListPage(activity, type, forumId, classId, title);
    }

    public static void openWebPage(Context context, String title, String url, Object data) {
        IntentNavigator.openWebViewWapPage(context, title, url, data);
    }

    public static void openReport(Context context, String forumId, String threadId, String postId) {
        IntentNavigator.openBBSReportPage(context, forumId, threadId, postId);
    }

    public static void toThreadReport(Context context, String forumId, String threadId, String postId) {
        IntentNavigator.openBBSReportPage(context, forumId, threadId, postId);
    }

    public static void openSearch(Context context, String keyword, int type) {
        IntentNavigator.openCreditSearchHomePage(context, keyword, type);
    }

    public static void navigateToSearch(Context context, String keyword, int type) {
        IntentNavigator.openCreditSearchHomePage(context, keyword, type);
    }

    public static void openImageBrowser(Context context, ImageBrowserEntity entity) {
        IntentNavigator.openImagesPreviewPage(context, entity);
    }

    public static void startImageBrowser(Context context, ImageBrowserEntity entity) {
        IntentNavigator.openImagesPreviewPage(context, entity);
    }

    public static void toImageBrowser(Context context, ImageBrowserEntity entity) {
        IntentNavigator.openImagesPreviewPage(context, entity);
    }

    public static void openCreditList(Context context, String bankId) {
        IntentNavigator.openCreditListPage2(context, bankId, "", "");
    }

    public static void openCreditList(Context context, String bankId, String typeId, String levelId) {
        IntentNavigator.openCreditListPage2(context, bankId, typeId, levelId);
    }

    public static void openCreditProgressBankList(Context context) {
        IntentNavigator.openCreditProgressBankListPage(context);
    }

    public static void openApplyProgress(Context context) {
        IntentNavigator.openCreditProgressBankListPage(context);
    }

    public static void openCreditQuickApplyList(Context context) {
        IntentNavigator.openCreditQuickApplyListPage(context);
    }

    public static void openCreditRecommendThreadList(Context context, String creditName, String bankId) {
        IntentNavigator.openCreditRecommendThreadListPage(context, creditName, bankId);
    }

    public static void openBankPhoneNumber(Context context) {
        IntentNavigator.openBankPhoneNumberPage(context);
    }

    public static void openBindingPhoneNumber(Context context, int requestCode) {
        IntentNavigator.openUserPhoneBindPageForResult(context, requestCode);
    }

    public static void openForgetPwd(Context context, int type) {
        IntentNavigator.openUserPasswordForgotPage(context, type);
    }

    public static void openAbout(Context context) {
        IntentNavigator.openSettingAboutPage(context);
    }

    public static void openSetting(Context context) {
        IntentNavigator.openSystemSettingsPage(context);
    }

    public static void openSettingPersonal(Context context, boolean finishSelf) {
        IntentNavigator.openUserSettingPersonalPage(context, finishSelf);
    }

    public static void openSafe(Context context) {
        IntentNavigator.openUserSecuritySettingsPage(context);
    }

    public static void openCheckNet(Context context) {
        IntentNavigator.openCheckNetPage(context);
    }

    public static void openUserLoanRecord(Context context) {
        IntentNavigator.openUserLoanRecordPage(context);
    }

    public static void openUserSettingName(Context context, String userName, int fromTag) {
        IntentNavigator.openUserSettingUserNamePage(context, userName, fromTag);
    }

    public static void openUserSignatureDetails(Context context) {
        IntentNavigator.openBBSUserSignatureDetailsPage(context);
    }

    public static void openUserReplyDetails(Context context, String threadId, String postId) {
        IntentNavigator.openBBSMsgUserReplyDetailsPage(context, threadId, postId);
    }

    public static void openInviteMessageList(Context context) {
        IntentNavigator.openUMInviteListPage(context);
    }

    public static void openUserMessageList(Context context) {
        IntentNavigator.openUMUserListPage(context);
    }

    public static void openSystemMessageList(Context context, String tagCode) {
        IntentNavigator.openUMSystemListPage(context, tagCode);
    }

    public static void openMessageHome(Context context, String tagCode) {
        IntentNavigator.openUserNotifyHomePage(context, tagCode);
    }

    public static void openTaskRemind(Context context, String subject, String targetUrl) {
        IntentNavigator.openTaskDialog(context, subject, targetUrl);
    }

    public static void openFeedback(Context context, String title, String url, Object data) {
        IntentNavigator.openFeedbackWebViewPage(context, title, url, data);
    }

    public static void openCardManager(Context context) {
        IntentNavigator.openCardHomePage(context);
    }

    public static void openAddCard(Context context) {
        IntentNavigator.openCardEditPage(context);
    }

    public static void openCardEdit(Context context, CardEntity card) {
        IntentNavigator.openCardEditPage(context, card);
    }

    public static void openBankCardDetail(Context context, BankEntity bank) {
        IntentNavigator.openCardInfoListPage(context, bank);
    }

    public static void openForumFavoriteList(Context context) {
        IntentNavigator.openBBSForumFavoriteListPage(context);
    }

    public static void openForumList(Context context) {
        IntentNavigator.openBBSAllForumListPage(context, "", 0);
    }

    public static void openQADetails(Context context, QuestionEntity question) {
        IntentNavigator.openQADetailsPage(context, question);
    }

    public static void toQuestionDetail(Context context, QuestionEntity question) {
        IntentNavigator.openQADetailsPage(context, question);
    }

    public static void openMyQA(Context context) {
        IntentNavigator.openQAUserCenterPage(context);
    }

    public static void openQAQuestionList(Context context) {
        IntentNavigator.openQAUserCenterPage(context);
    }

    public static void openMyAnswers(Context context) {
        IntentNavigator.openQAUserCenterPage(context);
    }

    public static void openProductHome(Context context, HashMap<String, Object> params) {
        IntentNavigator.openCreditListPage(context, params);
    }

    public static void openFeeds(Context context, BBSFeedsEntity feeds) {
        IntentNavigator.openBBSFeedsActionDetailsPage(context, feeds);
    }

    public static void openLoan(Context context, LoanEntity loan) {
        IntentNavigator.openWebViewByApplyLoan(context, loan);
    }

    public static void openLoanDetail(Context context, LoanEntity loan) {
        IntentNavigator.openWebViewByApplyLoan(context, loan);
    }

    public static void openHotRecommend(Context context, int type, String tag) {
        IntentNavigator.openBBS24HotThreadListPage(context);
    }

    public static void openImagePermissionTips(Context context) {
        IntentNavigator.showDialogNoPermissionSendImgPost(context);
    }

    public static void showSendImagePermissionTip(Context context) {
        IntentNavigator.showDialogNoPermissionSendImgPost(context);
    }

    public static void showThreadClosedTip(Context context) {
        IntentNavigator.showDialogNoPermissionSendPost(context);
    }

    public static void openAgreement(Context context, String title) {
        IntentNavigator.openUserProtocolPage(context, title);
    }

    public static void openPage(Context context, int tabIndex) {
        IntentNavigator.openHomeTabSelectedPage(context, tabIndex, null);
    }
    public static void openSendThread(Context context, BBSForumEntity forum, ThreadClassEntity threadClass, int requestCode) {
        IntentNavigator.openBBSThreadSendPage2(context, forum, threadClass, null, requestCode);
    }

    /** The bank picker: the chosen BankEntity comes back under "data", request code 128. */
    public static void openBankList(Activity activity) {
        Intent intent = new Intent(activity, BankPhoneNumberActivity.class);
        intent.putExtra("getBank", true);
        activity.startActivityForResult(intent, 128);
    }

    /** The bank's branches near the location (GCJ-02 latitude, longitude), in a map app. */
    public static void openBankBranches(BaseActivity activity, double[] latLon, String cityName, String bankName) {
        UIUtils.openMap4PoiWithGCJ02(activity, latLon, cityName, bankName);
    }

    public static void openBrandDetail(BaseActivity activity, BrandEntity brand, boolean isFinishSelf) {
        UIUtils.openSaleBrandDetail(activity, brand, isFinishSelf);
    }

    public static void openSaleList(BaseActivity activity, String title, String typeId, String bankId, String bankName,
                                    String queryString, boolean isFinishSelf) {
        UIUtils.openSaleAllSaleList(activity, title, typeId, bankId, bankName, queryString, isFinishSelf);
    }
}
