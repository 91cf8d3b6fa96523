package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadFavoriteEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadReviewEntity;
import com.beltetec.kashen.entity.bbs.BBSTopicEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.loan.LCHardwareInfo;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.db.DbChangeEvent;
import com.beltetec.kashen.model.db.DbChangeType;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.callback.NetCallback;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.model.request.NetManager;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.req.bbs.BBS24HotThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSAdminPostManageReq;
import com.beltetec.kashen.net.req.bbs.BBSAdminThreadManageReq;
import com.beltetec.kashen.net.req.bbs.BBSAdminUserBanReq;
import com.beltetec.kashen.net.req.bbs.BBSForumClassListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSForumFavoriteReq;
import com.beltetec.kashen.net.req.bbs.BBSForumListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumPostInviteUserListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumThreadTopListReq;
import com.beltetec.kashen.net.req.bbs.BBSForumUserFavoriteThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSLoanRecommendThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSMsgUserReplyDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSPostSendReq;
import com.beltetec.kashen.net.req.bbs.BBSReportReq;
import com.beltetec.kashen.net.req.bbs.BBSRewardvideoCreditcoinCountReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadFavoriteReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadHotListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadLikeReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadPostListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadRecommendCreditOrLoanReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSaleTagListReq;
import com.beltetec.kashen.net.req.bbs.BBSThreadSendReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicHotListReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicListReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSTopicThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSTypeRecommendListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserEditReq;
import com.beltetec.kashen.net.req.bbs.BBSUserExperienceVerifyLimitReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFavoriteForumListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFavoriteThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserFollowReq;
import com.beltetec.kashen.net.req.bbs.BBSUserForumCanSendListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserForumPermissionDetailsReq;
import com.beltetec.kashen.net.req.bbs.BBSUserLeaderListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserLeaderThreadListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserPostInviteReq;
import com.beltetec.kashen.net.req.bbs.BBSUserPostSendListReq;
import com.beltetec.kashen.net.req.bbs.BBSUserSyncSignatureReq;
import com.beltetec.kashen.net.req.bbs.BBSUserTaskCardProgressReq;
import com.beltetec.kashen.net.req.bbs.BBSUserThreadSendListReq;
import com.beltetec.kashen.net.req.cms.CMSArticleLisReq;
import com.beltetec.kashen.net.req.cms.CMSChannelListReq;
import com.beltetec.kashen.net.req.cms.CMSRecommendArticleLisReq;
import com.beltetec.kashen.net.req.cms.CMSSpecialArticleListReq;
import com.beltetec.kashen.net.req.common.PublicAdsListReq;
import com.beltetec.kashen.net.req.common.PublicCheckVersionReq;
import com.beltetec.kashen.net.req.common.PublicConfigChannelReq;
import com.beltetec.kashen.net.req.common.PublicHomeGuideReq;
import com.beltetec.kashen.net.req.common.PublicHomeGuideSubmitReq;
import com.beltetec.kashen.net.req.common.PublicHomeTabListReq;
import com.beltetec.kashen.net.req.common.PublicProductDetailsReq;
import com.beltetec.kashen.net.req.common.PublicReportAppStartReq;
import com.beltetec.kashen.net.req.common.PublicUploadImageReq;
import com.beltetec.kashen.net.req.common.PublicUserMenuListReq;
import com.beltetec.kashen.net.req.credit.CreditBBSForumRecommendListReq;
import com.beltetec.kashen.net.req.credit.CreditBankNoticeReq;
import com.beltetec.kashen.net.req.credit.CreditDetailsReq;
import com.beltetec.kashen.net.req.credit.CreditForumListReq;
import com.beltetec.kashen.net.req.credit.CreditListReq;
import com.beltetec.kashen.net.req.credit.CreditRecommendListReq;
import com.beltetec.kashen.net.req.credit.CreditTodayRecommendListReq;
import com.beltetec.kashen.net.req.loan.LoanNewProductListReq;
import com.beltetec.kashen.net.req.loan.LoanProductListReq;
import com.beltetec.kashen.net.req.loan.LoanRecommendVisitReq;
import com.beltetec.kashen.net.req.loan.LoanTagDetailsReq;
import com.beltetec.kashen.net.req.loan.LoanTagListReq;
import com.beltetec.kashen.net.req.loan.LoanUserHistoryListReq;
import com.beltetec.kashen.net.req.loan.LoanUserVisitHistrotyListReq;
import com.beltetec.kashen.net.req.message.MessageRegisterPushIDReq;
import com.beltetec.kashen.net.req.message.MsgNewsQueryReq;
import com.beltetec.kashen.net.req.message.MsgSystemListReq;
import com.beltetec.kashen.net.req.message.MsgUserDeleteReq;
import com.beltetec.kashen.net.req.message.MsgUserListReq;
import com.beltetec.kashen.net.req.message.MsgUserReadReq;
import com.beltetec.kashen.net.req.qa.AnswerAcceptListReq;
import com.beltetec.kashen.net.req.qa.AnswerDeleteReq;
import com.beltetec.kashen.net.req.qa.AnswerListReq;
import com.beltetec.kashen.net.req.qa.AnswerSubimtOrEditReq;
import com.beltetec.kashen.net.req.qa.QAChannelListReq;
import com.beltetec.kashen.net.req.qa.QAUserAnswerListReq;
import com.beltetec.kashen.net.req.qa.QAUserInfoReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawListReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawReq;
import com.beltetec.kashen.net.req.qa.QAWithdrawSmsGetReq;
import com.beltetec.kashen.net.req.qa.QuestionDetailsReq;
import com.beltetec.kashen.net.req.qa.QuestionListReq;
import com.beltetec.kashen.net.req.report.ReportEventReq;
import com.beltetec.kashen.net.req.report.ReportShareSubmitReq;
import com.beltetec.kashen.net.req.search.SearchCMSListReq;
import com.beltetec.kashen.net.req.search.SearchForumListByKeywordReq;
import com.beltetec.kashen.net.req.search.SearchHotWordsListReq;
import com.beltetec.kashen.net.req.search.SearchQAListReq;
import com.beltetec.kashen.net.req.search.SearchThreadListReq;
import com.beltetec.kashen.net.req.search.SearchUserListReq;
import com.beltetec.kashen.net.req.user.UserCheckInReq;
import com.beltetec.kashen.net.req.user.UserConfigListReq;
import com.beltetec.kashen.net.req.user.UserConfigSubmitReq;
import com.beltetec.kashen.net.req.user.UserInfoEditReq;
import com.beltetec.kashen.net.req.user.UserInfoReq;
import com.beltetec.kashen.net.req.user.UserNewPopReq;
import com.beltetec.kashen.net.req.user.UserRecommendCreditOrLoanListReq;
import com.beltetec.kashen.net.req.user.UserRecommendListReq;
import com.beltetec.kashen.net.req.user.UserTaskPopReq;
import com.beltetec.kashen.net.req.user.account.UserAccountAmountInfoReq;
import com.beltetec.kashen.net.req.user.account.UserAccountBindPhoneNumberReq;
import com.beltetec.kashen.net.req.user.account.UserAccountCreditcoinReceiveReq;
import com.beltetec.kashen.net.req.user.account.UserAccountIncomeListReq;
import com.beltetec.kashen.net.req.user.account.UserAccountLogoutReq;
import com.beltetec.kashen.net.req.user.account.UserAccountSmsGetReq;
import com.beltetec.kashen.net.req.user.account.UserAccountUpdatePasswordReq;
import com.beltetec.kashen.net.req.user.account.UserAccountWithDrawListReq;
import com.beltetec.kashen.net.req.user.account.UserLoginAccountSubmitReq;
import com.beltetec.kashen.net.req.user.account.UserLoginJVerifySubmitReq;
import com.beltetec.kashen.net.req.user.account.UserLoginSmsSubmitReq;
import com.beltetec.kashen.net.req.user.account.UserLoginSrsVerifySubmitReq;
import com.beltetec.kashen.net.req.user.account.UserRegisterSmsSubmitReq;
import com.beltetec.kashen.net.req.user.card.UserCardAmountListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankCardInfoListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankCreditListReq;
import com.beltetec.kashen.net.req.user.card.UserCardBankListReq;
import com.beltetec.kashen.net.req.user.card.UserCardDeleteReq;
import com.beltetec.kashen.net.req.user.card.UserCardDetailsReq;
import com.beltetec.kashen.net.req.user.card.UserCardEditReq;
import com.beltetec.kashen.net.req.user.card.UserCardInfoReq;
import com.beltetec.kashen.net.req.user.pay.UserPayGoodsDetailsReq;
import com.beltetec.kashen.net.req.user.pay.UserPayOrderReq;
import com.beltetec.kashen.net.req.user.pay.UserPayResultReq;
import com.beltetec.kashen.net.req.user.pay.UserPayTypeListReq;
import com.beltetec.kashen.net.rsp.bbs.BBS24HotThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumClassListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumPostInviteUserListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumThreadTopListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSForumUserFavoriteThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSLoanRecommendThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSMsgUserPeplyDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSPostSendRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSRewardvideoCreditcoinCountRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadHotListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadPostListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendCreditOrLoanRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSaleTagListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSThreadSendRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicHotListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTopicThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSTypeRecommendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserExperienceVerifyLimitRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteForumListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFavoriteThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserFollowListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumCanSendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserForumPermissionDetailsRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserLeaderThreadListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserPostSendListRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserTaskCardProgressRsp;
import com.beltetec.kashen.net.rsp.bbs.BBSUserThreadSendListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSArticleListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSChannelListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSRecommendArticleListRsp;
import com.beltetec.kashen.net.rsp.cms.CMSSpecialArticleListRsp;
import com.beltetec.kashen.net.rsp.common.PublicAdsListRsp;
import com.beltetec.kashen.net.rsp.common.PublicCheckVersionRsp;
import com.beltetec.kashen.net.rsp.common.PublicConfigChannelRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeGuideRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeTabListRsp;
import com.beltetec.kashen.net.rsp.common.PublicProductDetailsRsp;
import com.beltetec.kashen.net.rsp.common.PublicReportAppStartRsp;
import com.beltetec.kashen.net.rsp.common.PublicUploadImageRsp;
import com.beltetec.kashen.net.rsp.common.PublicUserMenuListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditBBSForumRecommendListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditBankNoticeRsp;
import com.beltetec.kashen.net.rsp.credit.CreditDetailsRsp;
import com.beltetec.kashen.net.rsp.credit.CreditForumListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditRecommendListRsp;
import com.beltetec.kashen.net.rsp.credit.CreditTodayRecommendListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanNewProductListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanRecommendVisitRsp;
import com.beltetec.kashen.net.rsp.loan.LoanTagDetailsRsp;
import com.beltetec.kashen.net.rsp.loan.LoanTagListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanUserHistoryListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanUserVisitHistoryListRsp;
import com.beltetec.kashen.net.rsp.message.MsgNewsQueryRsp;
import com.beltetec.kashen.net.rsp.message.MsgSystemListRsp;
import com.beltetec.kashen.net.rsp.message.MsgUserListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerAcceptListRsp;
import com.beltetec.kashen.net.rsp.qa.AnswerListRsp;
import com.beltetec.kashen.net.rsp.qa.QAChannelListRsp;
import com.beltetec.kashen.net.rsp.qa.QAUserAnswerListRsp;
import com.beltetec.kashen.net.rsp.qa.QAUserInfoRsp;
import com.beltetec.kashen.net.rsp.qa.QAWithdrawListRsp;
import com.beltetec.kashen.net.rsp.qa.QuestionDetailsRsp;
import com.beltetec.kashen.net.rsp.qa.QuestionListRsp;
import com.beltetec.kashen.net.rsp.search.SearchCMSListRsp;
import com.beltetec.kashen.net.rsp.search.SearchForumListByKeywordRsp;
import com.beltetec.kashen.net.rsp.search.SearchHotWordsListRsp;
import com.beltetec.kashen.net.rsp.search.SearchQAListRsp;
import com.beltetec.kashen.net.rsp.search.SearchThreadListRsp;
import com.beltetec.kashen.net.rsp.search.SearchUserListRsp;
import com.beltetec.kashen.net.rsp.user.UserConfigListRsp;
import com.beltetec.kashen.net.rsp.user.UserFeedsListRsp;
import com.beltetec.kashen.net.rsp.user.UserInfoRsp;
import com.beltetec.kashen.net.rsp.user.UserNewPopRsp;
import com.beltetec.kashen.net.rsp.user.UserRecommendCreditOrLoanListRsp;
import com.beltetec.kashen.net.rsp.user.UserTaskPopRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountAmountInfoRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountIncomeListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserAccountWithDrawListRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginJVerifySubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSmsSubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserLoginSrsVerifySubmitRsp;
import com.beltetec.kashen.net.rsp.user.account.UserRegisterSmsSubmitRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardAmountListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCardInfoListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankCreditListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardBankListRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardDetailsRsp;
import com.beltetec.kashen.net.rsp.user.card.UserCardInfoRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayGoodsDetailsRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayOrderRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayResultRsp;
import com.beltetec.kashen.net.rsp.user.pay.UserPayTypeListRsp;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.verify.WIKVerifyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Builds and sends API requests, logs their progress and forwards the outcome
 * to the caller's callback.
 */
@SuppressWarnings({"unused", "rawtypes", "unchecked"})
public class WikApiManager {

	private static final String TAG = "WIKApiManager";
	
    /**
     * 60 * 60 * 1000L is 3,600,000 ms. The long literal makes the product a long, and the day
     * constants below (86,400,000 and 172,800,000) are built from it as long arithmetic.
     */
    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000L;
    /**
     * 2 × 3,600,000 = 7,200,000 ms.
     */
    private static final long TWO_HOURS_MILLIS = 2 * ONE_HOUR_MILLIS;
    
    /**
     * 24 × 3,600,000 = 86,400,000 ms.
     */
    private static final long ONE_DAY_MILLIS = 24 * ONE_HOUR_MILLIS;
    /**
     * 2 × 86,400,000 = 172,800,000 ms.
     */
    private static final long TWO_DAYS_MILLIS = 2 * ONE_DAY_MILLIS;
    
	public static final int DEFAULT_PAGE_SIZE = 10;
	public static final int MAX_PAGE_SIZE = 20;
	
	/**
	 * 公用的图片上传
	 * @param saveType
	 * @param imgFileList
	 * @param callback
	 */
	private void uploadCommonImage(String saveType, ArrayList<ImageEntity> imgFileList, 
			final ApiCallback<PublicUploadImageRsp> callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() "
				+ "saveType = " + saveType
				+ ", imgFileList = " + imgFileList);
		
		// The request is built before validation, so every refusal path below can hand the same
		// request object to the callback. It is built even when the parameters are about to be
		// rejected.
		final ApiRequest request = new PublicUploadImageReq().getNetParams(saveType, imgFileList);
		
		// A null or empty list skips the per-image check and passes, leaving only saveType to be
		// validated. The loop stops at the first bad entry, so later entries are never inspected.
		if (imgFileList != null && imgFileList.size() > 0) {
			for (int i = 0; i < imgFileList.size(); i++) {
				ImageEntity imgEntity = imgFileList.get(i);
				if (imgEntity == null) {
					LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, imgEntity is null.");
					if (callback != null) {
						callback.onCancelled(request, null);
						callback.onFinished(request);
						callback.onFailed(request, 5, 0, "参数错误", null);
					}
					return;
				} else if (!imgEntity.existLocalFile()) {
					LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, imgEntity is not existLocalFile.");
					if (callback != null) {
						callback.onFailed(request, 5, 0, "参数错误", null);
					}
					return;
				}
			}
		}
		
		// Checked only after every image has passed. An empty saveType is refused even when the
		// image list is null or empty.
		if (TextUtils.isEmpty(saveType)) {
			LogUtils.warnWithTag(TAG, "requestCommonUploadImage() is refused, params is invalid.");
			if (callback != null) {
				callback.onFailed(request, 5, 0, "参数错误", null);
			}
			return;
		}
		
        NetManager<PublicUploadImageRsp> manager = new NetManager<PublicUploadImageRsp>();
        // The response class is passed so the result arrives as BaseResult<PublicUploadImageRsp>,
        // matching the typed callback.
        manager.requestTyped(PublicUploadImageRsp.class, request, new NetCallback<PublicUploadImageRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			// The exception is neither logged nor forwarded. The caller only sees the HTTP status,
			// the status code and the message.
			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			// Server-side failures go to onError without an HTTP status. This keeps them apart
			// from the failures reported through onFailed.
			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode,statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicUploadImageRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestCommonUploadImage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	 
	/**
	 * BBS 帖子 收藏
	 * @param action 
	 * <p>操作，"add" 为添加收藏，其它为取消收藏</p>
	 * @param tid
	 * @param callback
	 */
	private void favoriteBBSThread(final String action, final String tid,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() "
				+ "type = " + action
				+ ", threadId = " + tid);
		
		final ApiRequest request = new BBSThreadFavoriteReq().getNetParams(action, tid);
		
		// Both action and thread id must be non-empty. A refusal goes through notifyInvalidParams,
		// which reports onCancelled, onFailed and onFinished in that order.
		if(TextUtils.isEmpty(action) || TextUtils.isEmpty(tid)){
			LogUtils.warnWithTag(TAG, "requestBBSThreadFavorite() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadFavorite() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                // The event is posted only when a result object came back. It is posted before the
                // caller's onSucceed, so listeners update before the caller reacts. The entity
                // carries just the thread id.
                if(result != null){
                	BBSThreadFavoriteEntity reponEntity = new BBSThreadFavoriteEntity();
                	BBSThreadEntity threadInfo = new BBSThreadEntity();
                	threadInfo.setTid(tid);
                	reponEntity.setThreadInfo(threadInfo);
					// Only the exact string "add" inserts. Any other non-empty action, including
					// an unexpected value, is published as a delete.
					if ("add".equals(action)) {// 添加收藏
						EventManager.post(new EventEntity<>(
								BBSThreadFavoriteEntity.class, EventType.INSER,
								reponEntity));//添加收藏
					} else {
						EventManager.post(new EventEntity<>(
								BBSThreadFavoriteEntity.class, EventType.DELETE,
								reponEntity));//删除收藏
					}
                }
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 帖子 点赞
	 * @param action 
	 * <p>操作，为 "2" 时必须传 pid</p>
	 * @param tid
	 * @param pid
	 * @param callback
	 */
	private void likeBBSThread(final String action, final String tid, final String pid,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() "
				+ "type = " + action
				+ ", threadId = " + tid
				+ ", pid = " + pid);
		
		final ApiRequest request = new BBSThreadLikeReq().getNetParams(action, tid, pid);
		
		// pid is required only when action is "2". For other actions it may be empty and is passed
		// to the request as given.
		if(TextUtils.isEmpty(action) || TextUtils.isEmpty(tid) 
				|| ("2".equals(action) && TextUtils.isEmpty(pid))){
			LogUtils.warnWithTag(TAG, "requestBBSThreadLike() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadLike() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	
	/**
	 * Shared refusal path. Status 5 with code 0 marks a call rejected before sending, and an empty
	 * message falls back to "参数错误". With a null callback the refusal shows up only in the log.
	 */
	private void notifyInvalidParams(ApiRequest request, String statusMsg, ApiCallback callback){
		if(callback != null){
			callback.onCancelled(request, null);
			callback.onFailed(request, 5, 
					0, TextUtils.isEmpty(statusMsg) ? "参数错误" : statusMsg, null);
			callback.onFinished(request);
		}
	}

	/**
	 * BBS 用户关注
	 * @param type 操作，1 - 关注；2 - 取消关注
	 * @param user 被关注的用户
	 * @param callback
	 */
	private void followBBSUser(final int type, 
			final UserInfoEntity user,
			final ApiCallback callback){
		
		// user must not be null. Its uid is read here for the log before any check, so a null user
		// throws NullPointerException instead of reaching notifyInvalidParams.
		LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() "
				+ "type = " + type
				+ ", bUid = " + user.getBbsUid());
		
		ApiRequest request = new BBSUserFollowReq().getNetParams(type, user.getBbsUid());
		
		// Only the uid is checked. type is not validated, so values other than 1 or 2 are still
		// sent.
		if(TextUtils.isEmpty(user.getBbsUid())){
			LogUtils.warnWithTag(TAG, "requestBBSUserFollow() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollow() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                // The event is posted even when result is null, and always before onSucceed. For
                // a type other than 1 or 2, no event is posted, but the caller still gets
                // onSucceed.
                if(1 == type){ // 1 - 关注
					//发送关注成功的Event
					EventManager.post(new EventEntity<>(UserInfoEntity.class, 
							EventType.BBS_USER_SUBSCRIBER, user));
					EventBus.post(new DbChangeEvent(UserInfoEntity.class, DbChangeType.BBS_USER_SUBSCRIBER, user));
				} else if(2 == type){// 2 - 取消关注
					//发送成功取消关注后的Event
					EventManager.post(new EventEntity<>(UserInfoEntity.class, 
							EventType.BBS_USER_UN_SUBSCRIBER, user));
					EventBus.post(new DbChangeEvent(UserInfoEntity.class, DbChangeType.BBS_USER_UN_SUBSCRIBER, user));
				}
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 管理员 回帖管理
	 * @param action 操作
	 * @param postIdsList 要处理的回帖
	 * @param callback
	 */
	private void manageBBSPost(final String action, 
			final List<BBSThreadReviewEntity> postIdsList, 
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() "
				+ " action = " + action
				+ ", postEntities = " + (postIdsList == null ? " is null." : postIdsList.size()));
		
		// postIdsList may be null or empty. Only the action is checked, and the list goes to the
		// request builder as given. A null list is logged as " is null.".
		ApiRequest request = new BBSAdminPostManageReq().getNetParams(action, postIdsList);
		
		if(TextUtils.isEmpty(action)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminPostManage() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminPostManage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 管理员 主题管理
	 * @param action 操作
	 * @param threadsList 要处理的主题
	 * @param callback
	 */
	private void manageBBSThread(final String action, 
			final List<BBSThreadReviewEntity> threadsList, 
			final ApiCallback callback){
		
		// A null threadsList is logged as an empty value rather than a size.
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() "
				+ " action = " + action
				+ ", threadEntities = " + (threadsList == null ? "" : threadsList.size()));
		
		ApiRequest request = new BBSAdminThreadManageReq().getNetParams(action, threadsList);
		
		// Only the action is checked. threadsList may be null or empty and is passed to the
		// request builder as given.
		if(TextUtils.isEmpty(action)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminThreadManage() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminThreadManage() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}

	/**
	 * BBS 禁言用户
	 * @param action 操作
	 * @param uid
	 * @param timeLong 禁言时长
	 * @param reason 禁言理由
	 * @param callback
	 */
	private void banBBSUser(final String action, 
			final String uid, final int timeLong, final String reason,
			final ApiCallback callback){
		
		LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() "
				+ "action = " + action
				+ ", userId = " + uid
				+ ", time = " + timeLong
				+ ", reason = " + reason);
		
		ApiRequest request = new BBSAdminUserBanReq().getNetParams(action, uid, timeLong, reason);
		
		// timeLong and reason are not checked. Zero, negative or empty values are sent as given.
		if(TextUtils.isEmpty(action)|| TextUtils.isEmpty(uid)){
			LogUtils.warnWithTag(TAG, "requestBBSAdminUserBan() is refused, params is invalid.");
			notifyInvalidParams(request, "参数错误", callback);
			return;
		}
		
        NetManager manager = new NetManager();
        manager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onFinished() ");
                if (null != callback) {
                    callback.onFinished(request);
                }
            }

			@Override
			public void onError(ApiRequest request, int httpStatus, int statusCode,
					String statusMsg, Exception exception) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onFailed() "
						+ "httpCode = " + httpStatus
						+ ", wakCode = " + statusCode
						+ ", error = " + statusMsg);
                if (null != callback) {
                    callback.onFailed(request, httpStatus, statusCode, statusMsg, null);
                }
			}

			@Override
			public void onServerError(ApiRequest request, int statusCode,
					String statusMsg) {
                if (null != callback) {
                    callback.onError(request, statusCode, statusMsg, null);
                }
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSAdminUserBan() onSucceed() "
                        + "isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);
                if (null != callback) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
                if (null != callback) {
                    callback.onCancelled(request, null);
                }
			}
        });
	}
	
	/**
	 * Every call from this class passes null as obgTag, so implementations cannot use it to tell
	 * requests apart. The ApiRequest argument is the only per-call value they receive.
	 */
	public interface ApiCallback<Entity>{
        void onSucceed(final ApiRequest request, BaseResult<Entity> result, boolean isLoadFromCache, Object obgTag);
        void onCancelled(final ApiRequest request, Object obgTag);//取消
        void onFailed(final ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag);
        void onError(final ApiRequest request, int statusCode,String statusMsg, Object obgTag);
        void onFinished(final ApiRequest request);
    }  // 两天的毫秒值

	/** The callback form of the screens that name onStart/onSuccess/onFailure/onError/onFinish. */
	public interface RequestCallback2<T> {
		void onStart(ApiRequest request, Object obgTag);
		void onSuccess(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object obgTag);
		void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag);
		void onError(ApiRequest request, int statusCode, String statusMsg, Object obgTag);
		void onFinish(ApiRequest request);
	}

	/** The callback form of the screens that name onStart/onProcess/onSucceed/onFailed/onFinished. */
	public interface RequestCallback<T> {
		void onStart(ApiRequest request, Object obgTag);
		void onProcess(ApiRequest request, int progress, String message, Object obgTag);
		void onSucceed(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object obgTag);
		void onFailed(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag);
		void onFinished(ApiRequest request);
	}

	/** Hands the events of an ApiCallback request on to a RequestCallback2 (onCancelled is raised when the request starts). */
	static <T> ApiCallback<T> adapt(final RequestCallback2<T> callback) {
		if (callback == null) {
			return null;
		}
		return new ApiCallback<T>() {
			@Override
			public void onSucceed(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object obgTag) {
				callback.onSuccess(request, result, isLoadFromCache, obgTag);
			}
			@Override
			public void onCancelled(ApiRequest request, Object obgTag) {
				callback.onStart(request, obgTag);
			}
			@Override
			public void onFailed(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag) {
				callback.onFailure(request, httpStatus, statusCode, statusMsg, obgTag);
			}
			@Override
			public void onError(ApiRequest request, int statusCode, String statusMsg, Object obgTag) {
				callback.onError(request, statusCode, statusMsg, obgTag);
			}
			@Override
			public void onFinished(ApiRequest request) {
				callback.onFinish(request);
			}
		};
	}

	/** Hands the events of an ApiCallback request on to a RequestCallback; server-side errors arrive as onFailed with httpStatus 0. */
	static <T> ApiCallback<T> adapt(final RequestCallback<T> callback) {
		if (callback == null) {
			return null;
		}
		return new ApiCallback<T>() {
			@Override
			public void onSucceed(ApiRequest request, BaseResult<T> result, boolean isLoadFromCache, Object obgTag) {
				callback.onSucceed(request, result, isLoadFromCache, obgTag);
			}
			@Override
			public void onCancelled(ApiRequest request, Object obgTag) {
				callback.onStart(request, obgTag);
			}
			@Override
			public void onFailed(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object obgTag) {
				callback.onFailed(request, httpStatus, statusCode, statusMsg, obgTag);
			}
			@Override
			public void onError(ApiRequest request, int statusCode, String statusMsg, Object obgTag) {
				callback.onFailed(request, 0, statusCode, statusMsg, obgTag);
			}
			@Override
			public void onFinished(ApiRequest request) {
				callback.onFinished(request);
			}
		};
	}

   
    
    /**
     * 社区关注的论坛列表（添加关注或删除关注）
     */
    private void favoriteForums(final ApiCallback callback,final String type,final String ...forumIds) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() type = " + type + ", forumIds = " + forumIds);

        // The request is built before the parameter check so the rejection path can hand it to
        // notifyInvalidParams. getNetParams therefore also runs with the empty or null values
        // rejected below.
        final ApiRequest request = new BBSForumFavoriteReq().getNetParams(type, forumIds);
        // Calling with no forum ids gives an empty varargs array, not null. The length check is
        // what rejects that case.
        if (TextUtils.isEmpty(type) || forumIds == null || forumIds.length < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumFavorite() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onFinished() ");
                if (callback != null) {
                    // onFinished is raised from onStart, so the caller hears it when the request
                    // begins.
                    callback.onFinished(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    // type is passed back as data on both success and failure. A shared callback
                    // uses it to tell an add from a remove.
                    callback.onSucceed(request, result, isLoadFromCache,type);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumFavorite() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, errMsg,type);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    // onCancelled is raised from NetCallback.onFinish, so it follows every request
                    // this method actually sends. A rejected request never reaches this point.
                    callback.onCancelled(request,null);
                }
            }
        });
    }
    
    /**
     * 推荐的精品文章列表
     * 
     */
    private void recommendArticles(String code,final ApiCallback<CMSRecommendArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() code =" + code);

        // As above, the request exists before validation so the invalid-params path can report it.
        // An empty or null code is refused.
        final ApiRequest request = new CMSRecommendArticleLisReq().getNetParams(code);
        if (TextUtils.isEmpty(code)) {
            LogUtils.warnWithTag("WIKApiManager", "requestCMSRecommendArticleList() is refused, dataList is null.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // This is the only call here that uses fetchWithCachePolicy. It passes 2 and
        // TWO_DAYS_MILLIS after the callback, so onSucceed may receive a cached result with
        // isLoadFromCache = true.
        new NetManager<CMSRecommendArticleListRsp>().fetchWithCachePolicy(CMSRecommendArticleListRsp.class,request, new NetCallback<CMSRecommendArticleListRsp>(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult<CMSRecommendArticleListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSRecommendArticleList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        }, 2, TWO_DAYS_MILLIS );
    }
    /**
     * 发布一条回帖或主题
     * 
     * @param forumId (圈子id)
     * @param threadId (主题id)
     * @param content (评论内容)
     * @param imageUrls (评论的图片url列表, eg:1,2,3)
     */
    public void sendPost(final String forumId, final String forumName, final String threadId, final String title, final String content, String imageUrls, final ApiCallback<BBSPostSendRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() forumId = " + forumId + ", forumName = " + forumName + ", threadId = " + threadId + ", content = " + content + ", img = " + imageUrls);

        final ApiRequest request = new BBSPostSendReq().getNetParams(forumId, threadId, title, content, imageUrls);
        // forumId, threadId and content are required. title may be empty, and that choice decides
        // below whether a summary entity is returned.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(threadId) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSPostSend() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // The image count is derived from the comma-separated URL string. "a,b,c" gives 3, "a"
        // gives 1, and null or "" gives 0. String.split drops trailing empty pieces, so "a,b,"
        // gives 2 while ",a" also gives 2.
        int imageCount = 0;
        if (!TextUtils.isEmpty(imageUrls)) {
            if (imageUrls.contains(",")) {
                String[] imgArray = imageUrls.split(",");
                imageCount = imgArray.length;
            } else {
                imageCount = 1;
            }
        }

        // The analytics event is sent before the network request. It is therefore recorded even
        // when the post later fails, and also when the request is cancelled.
        AnalyticsManager.getInstance().onPostSendEvent(WIKApplication.getInstance().getApplicationContext(),
                forumId, forumName, threadId, title, imageCount);

        new NetManager<BBSPostSendRsp>().requestTyped(BBSPostSendRsp.class,request, new NetCallback<BBSPostSendRsp>(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSPostSendRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // The data argument is a BBSPostSimpleEntity only when a title was given, which
                // marks a thread post. For a reply it stays null. The entity combines the
                // logged-in user's name, the server's result date and the content that was sent.
                BBSPostSimpleEntity entity = null;
                if (!TextUtils.isEmpty(title)) {//主题帖
                    entity = new BBSPostSimpleEntity();
                    entity.setAuthorName(LoginUserDbUtils.getInstance().getUserName());
                    entity.setSendTime(result.getDate());
                    entity.setContent(content);
                }

                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, entity);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSPostSend() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }
    
    public void receiveCreditCoin(String id, String code, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() id = " + id + ",code = " + code);
        // Unlike the other senders, this method checks no parameters. Null or empty id and code go
        // straight into the request.
        final ApiRequest request = new UserAccountCreditcoinReceiveReq().getNetParams(id, code);

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                // The USER_CREDIT_COIN_SUBMIT event is posted only on success, and before the
                // caller's onSucceed. Event listeners therefore see the change first. Failure and
                // server-error paths post nothing.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);

                // 这里修改了用户信息中的金币余额，需要进行事件通知
                EventManager.post(new EventEntity<>(LoginUserInfoEntity.class, EventType.USER_CREDIT_COIN_SUBMIT , null));

                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountCreditcoinReceive() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 举报帖子
     *
     * @param postId 帖子的id
     */
    public void reportPost(String forumId, String reportReason, String postId, String message, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() forumId = " + forumId + ", postId = " + postId + ", message = " + message);

        final ApiRequest request = new BBSReportReq().getNetParams(forumId, reportReason, postId, message);
        // Only forumId and reportReason are required. postId and message may be empty and are
        // still sent.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(reportReason)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSReport() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        new NetManager<>().request(request, new NetCallback(){
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }
            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache,null);
                }
            }
            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSReport() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 发送帖子等上传的图片列表
     */
    public void uploadBbsImages(ArrayList<ImageEntity> dataList, final ApiCallback<PublicUploadImageRsp> callback){
        // This method differs from uploadFaceImages only in the type string "bbsv2" passed to
        // uploadCommonImage.
        uploadCommonImage("bbsv2", dataList,callback);
    }


    /**
     * 我的收益列表
     * @param pageSize 分页大小
     */
    public void loadIncome(int pageSize,final ApiCallback<UserAccountIncomeListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() pageSize = " + pageSize);

        // Unlike the other public requests, this one sends without any parameter check. The given
        // pageSize is passed unchanged.
        ApiRequest request = new UserAccountIncomeListReq().getNetParams(pageSize, 10);
        new NetManager<UserAccountIncomeListRsp>().requestTyped(UserAccountIncomeListRsp.class,request, new NetCallback<UserAccountIncomeListRsp>(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountIncomeListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountIncomeList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /** 加载视频奖励的次数 */
    public void loadRewardVideoCount(final ApiCallback<BBSRewardvideoCreditcoinCountRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount()");

        // There are no parameters, so there is no validation step. The request is sent as built.
        final ApiRequest request = new BBSRewardvideoCreditcoinCountReq().getNetParams();

        new NetManager<BBSRewardvideoCreditcoinCountRsp>().requestTyped(BBSRewardvideoCreditcoinCountRsp.class,request, new NetCallback<BBSRewardvideoCreditcoinCountRsp>(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSRewardvideoCreditcoinCountRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result,isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSRewardvideoCreditcoinCount() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }
        });
    }

    /**
     * 用户自己的头像上传
     */
    public void uploadFaceImages(ArrayList<ImageEntity> dataList, final ApiCallback<PublicUploadImageRsp> callback) {
        // This method differs from uploadBbsImages only in the type string "face" passed to
        // uploadCommonImage.
        uploadCommonImage("face", dataList,callback);
    }

    public void logout(final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout()");

        // The token is read into the request here, before the local logout call at the end of this
        // method.
        ApiRequest request = new UserAccountLogoutReq().getNetParams(LoginUserDbUtils.getInstance().getToken());
        new NetManager<>().request(request, new NetCallback(){

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache,null);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String errMsg, Exception exception) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountLogout() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + errMsg);
                if(callback != null){
                    callback.onFailed(request, httpCode, wakCode, errMsg,null);
                }
            }
            @Override
            public void onServerError(ApiRequest request, int errCode, String errMsg) {
                if(callback != null){
                    callback.onError(request, errCode, errMsg,null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request,null);
                }
            }

        });

        // This call comes after request() is issued, not from onSuccess. The local logout
        // therefore does not depend on the server's answer, and the callbacks cannot undo it.
        WIKApplication.getInstance().logout();
    }

    /** 缓存时间（毫秒） */
    private static final long CACHE_TIME_ONE_HOUR = 3600000L;
    /**
     * 7200000 ms = 2 × 3600000, where one hour is 60 × 60 × 1000 = 3600000.
     */
    private static final long CACHE_TIME_TWO_HOURS = 7200000L;
    /**
     * 86400000 ms = 24 × 3600000.
     */
    private static final long CACHE_TIME_ONE_DAY = 86400000L;
    /**
     * 172800000 ms = 2 × 86400000. It is used by thread details and the credit forum recommend
     * list.
     */
    private static final long CACHE_TIME_TWO_DAYS = 172800000L;

    /**
     * tid must be non-empty. A successful result has its liked flag merged with the local store
     * before the callback runs.
     */
    public void requestThreadDetails(String tid, final ApiCallback<BBSThreadDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestBBSThreadDetails() tid = " + tid);

        // The request is built before the tid check so that notifyInvalidParams gets a request
        // object even when the call is refused. A null or empty tid never reaches NetManager.
        ApiRequest apiRequest = new BBSThreadDetailsReq().getNetParams(tid);
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSThreadDetails() is refused, params is invalid.");

            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // A new NetManager is created for each call; no manager is shared between requests.
        NetManager<BBSThreadDetailsRsp> netManager = new NetManager<BBSThreadDetailsRsp>();
        // This is a cached fetch with policy 2 and a two-day limit of 172800000 ms. The forum list
        // and the bank notice pass policy 1 instead, and the hot list passes policy 2 with two
        // hours.
        netManager.fetchWithCachePolicy(BBSThreadDetailsRsp.class, apiRequest,
                new NetCallback<BBSThreadDetailsRsp>() {
                    // Every request in this class forwards events through the same map:
                    // NetCallback.onStart goes to ApiCallback.onFinished, onError goes to
                    // onFailed, onServerError goes to onError, and onFinish goes to onCancelled.
                    // Changing the map in only one method would make the same ApiCallback method
                    // mean different events for different requests.
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestBBSThreadDetails() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            // The exception from the network layer is dropped; only the HTTP code,
                            // the wik_code and the text reach the caller. The tag argument is
                            // always null here and in every other callback in this class.
                            callback.onFailed(request, httpcode, wik_code,
                                    errorDesc, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadDetailsRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadDetails() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        // The liked flag is merged before the caller sees the result. A thread
                        // counts as liked when the local login-user store already marks it liked
                        // or when the server reports that the login user liked it. This runs for
                        // cached results as well as fresh ones, and is skipped when the result,
                        // its data or its thread entity is null.
                        if (null != retObj && null != retObj.getData()
                                && null != retObj.getData().getThreadEntity()) {
                            if (LoginUserDbUtils.getInstance().isBBSThreadLiked(retObj.getData().getThreadEntity().getTid())
                                    || retObj.getData().isLoginUserLiked()) {

                                retObj.getData().getThreadEntity().setLiked(true);
                                // Writing the liked thread back keeps the local store in step, so
                                // a like seen once stays set on later loads even when the server
                                // flag is false.
                                LoginUserDbUtils.getInstance().onBBSThreadLiked(retObj.getData().getThreadEntity());

                            } else {
                                // This branch leaves the local store untouched, so a like already
                                // stored locally is never cleared by this method.
                                retObj.getData().getThreadEntity().setLiked(false);
                            }
                        }

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_TIME_TWO_DAYS);
    }

    /**
     * 上传人脸认证
     */
    public void uploadFaceCertification(ArrayList<ImageEntity> imageList, ApiCallback<PublicUploadImageRsp> callback) {
        // The "faceCertification" key and the image list go unchanged to uploadCommonImage;
        // nothing is checked here.
        uploadCommonImage("faceCertification", imageList, callback);
    }

    /**
     * phoneNumber must be non-empty and sms_type must not be negative. Each call also reports
     * analytics events for the SMS request.
     */
    public void requestSmsCode(String phoneNumber, int sms_type, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserAccountSmsGet() phoneNumber = " + phoneNumber
                        + ", type = " + sms_type);
        ApiRequest apiRequest = new UserAccountSmsGetReq().getNetParams(phoneNumber, sms_type);
        // A sms_type of 0 is accepted. Only negative types and a null or empty phone number are
        // refused, and that happens before any analytics event is sent.
        if (TextUtils.isEmpty(phoneNumber) || sms_type < 0) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountSmsGet() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // The type is copied into a final local so the anonymous callback below can read it.
        final int type = sms_type;

        // The first analytics event is sent before the request, with empty code and error fields.
        // A second event follows from onError or onSuccess, so one answered request logs two
        // events; onServerError and onFinish send none.
        AnalyticsManager.getInstance()
                .onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity(), type, "", "", "");

        // Raw types are used here, so retObj reaches the caller as an unparameterised BaseResult
        // and the ApiCallback call is unchecked.
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.request(apiRequest, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountSmsGet() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpcode, int wik_code, String errorDesc, Exception ex) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountSmsGet() onFailed() httpCode = " + httpcode + ", wakCode = " + wik_code
                                + ", error = " + errorDesc);
                if (callback != null) {
                    callback.onFailed(request, httpcode, wik_code, errorDesc, null);
                }

                AnalyticsManager.getInstance()
                        .onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity(), type,
                                String.valueOf(httpcode), String.valueOf(wik_code), errorDesc);
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorDesc) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorDesc, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult retObj, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountSmsGet() onSucceed() isLoadFromCache = "
                                + isLoadFromCache
                                + ", result = "
                                + retObj);

                if (callback != null) {
                    callback.onSucceed(request, retObj, isLoadFromCache, null);
                }

                // On success the HTTP field is always reported as "200". The server code comes
                // from retObj, or is "" when retObj is null.
                AnalyticsManager.getInstance()
                        .onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity(), type,
                                String.valueOf(200), retObj != null ? String.valueOf(retObj.getCode()) : "",
                                "");
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 上传身份证
     */
    public void uploadIdCard(ArrayList<ImageEntity> imageList, ApiCallback<PublicUploadImageRsp> callback) {
        // The "idcard" key and the image list go unchanged to uploadCommonImage; nothing is
        // checked here.
        uploadCommonImage("idcard", imageList, callback);
    }

    /**
     * All three arguments must be non-empty. The response is not cached and is passed through as
     * an untyped BaseResult.
     */
    public void requestUpdatePassword(String account, String verifyCode, String newPassword, final ApiCallback callback) {
        // The verify code and the new password are masked in this log line; only the account is
        // written out.
        LogUtils.infoWithTagAlt("WIKApiManager","requestUserAccountBindPhoneNumber() account:" + account
                                            + ", verifyCode =***"
                                            + ",password= ***");
        ApiRequest apiRequest = new UserAccountUpdatePasswordReq().getNetParams(account, verifyCode, newPassword);
        // All three fields must be non-empty. The request has already been built from them, but it
        // is only handed to NetManager after this check.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(newPassword)) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountUpdatePassword() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.request(apiRequest, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountUpdatePassword() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpcode, int wik_code, String errorDesc, Exception ex) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountUpdatePassword() onFailed() httpCode = " + httpcode + ", wakCode = " + wik_code
                                + ", error = " + errorDesc);
                if (callback != null) {
                    callback.onFailed(request, httpcode, wik_code, errorDesc, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorDesc) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorDesc, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult retObj, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestUserAccountUpdatePassword() onSucceed() isLoadFromCache = "
                                + isLoadFromCache
                                + ", result = "
                                + retObj);

                if (callback != null) {
                    callback.onSucceed(request, retObj, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    public void addFavorite(final String tid, final ApiCallback callback) {
        // Add and cancel share favoriteBBSThread and differ only in the "add" or "cancel" action
        // string.
        favoriteBBSThread("add", tid, callback);
    }

    /**
     * fid must be non-empty. The current city and coordinates are always added to the request.
     */
    public void requestCreditForumRecommendList(final String fid, int page,
            final ApiCallback<CreditBBSForumRecommendListRsp> callback) {
        // Location is read on every call, before the fid check, and goes into the request with
        // whatever values LocationManager holds at that moment.
        final String cityId = LocationManager.getInstance().getCityId();
        final double latitude = LocationManager.getInstance().getLatitude();
        final double longitude = LocationManager.getInstance().getLongitude();

        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditBBSForumRecommendList() fid = " + fid);

        ApiRequest apiRequest = new CreditBBSForumRecommendListReq().getNetParams(fid, page, cityId, latitude,
                longitude);
        // Only fid is checked; page is passed on without a range check.
        if (TextUtils.isEmpty(fid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestCreditBBSForumRecommendList() is refused, fid"
                    + "  is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<CreditBBSForumRecommendListRsp> netManager = new NetManager<CreditBBSForumRecommendListRsp>();
        // This is a cached fetch with policy 1 and a two-day limit of 172800000 ms.
        netManager.fetchWithCachePolicy(CreditBBSForumRecommendListRsp.class,
                apiRequest, new NetCallback<CreditBBSForumRecommendListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditBBSForumRecommendListRsp> retObj,
                            boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBBSForumRecommendList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 1, CACHE_TIME_TWO_DAYS);
    }

    /**
     * 查询提现列表
     */
    public void requestWithDrawList(int pageCount, final ApiCallback<UserAccountWithDrawListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserAccountWithDrawList() pageSize = " + pageCount);

        // The page size is fixed at 10. pageCount is passed as the first argument with no range
        // check, so zero or negative values are not refused here.
        ApiRequest apiRequest = new UserAccountWithDrawListReq().getNetParams(pageCount, 10);
        NetManager<UserAccountWithDrawListRsp> netManager = new NetManager<UserAccountWithDrawListRsp>();
        // Unlike the cached fetches in this class, no cache policy or time limit is given for this
        // list.
        netManager.requestTyped(UserAccountWithDrawListRsp.class, apiRequest,
                new NetCallback<UserAccountWithDrawListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserAccountWithDrawList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserAccountWithDrawList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserAccountWithDrawListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserAccountWithDrawList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    public void cancelFavorite(final String tid, final ApiCallback callback) {
        // This is the same path as addFavorite with the "cancel" action; tid is not checked here.
        favoriteBBSThread("cancel", tid, callback);
    }

    /**
     * The bank notice is fetched with a one-hour cache limit and no parameter check.
     */
    public void requestCreditBankNotice(String bankId, final ApiCallback<CreditBankNoticeRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditBankNotice() bankId = " + bankId);

        // Unlike tid and fid in the other methods, bankId is not checked, so a null or empty id
        // still produces a request.
        ApiRequest apiRequest = new CreditBankNoticeReq().getNetParams(bankId);
        NetManager<CreditBankNoticeRsp> netManager = new NetManager<CreditBankNoticeRsp>();
        // This is a cached fetch with policy 1 and a one-hour limit of 3600000 ms, the shortest
        // limit in this class.
        netManager.fetchWithCachePolicy(CreditBankNoticeRsp.class, apiRequest,
                new NetCallback<CreditBankNoticeRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBankNotice() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditBankNotice() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditBankNoticeRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditBankNotice() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 1, CACHE_TIME_ONE_HOUR);
    }

    public void requestCardAmountList(final ApiCallback<UserCardAmountListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardAmountList()");

        // The method takes no parameters, so there is nothing to check before sending. No cache
        // policy or time limit is given.
        ApiRequest apiRequest = new UserCardAmountListReq().getNetParams();
        NetManager<UserCardAmountListRsp> netManager = new NetManager<UserCardAmountListRsp>();
        netManager.requestTyped(UserCardAmountListRsp.class, apiRequest,
                new NetCallback<UserCardAmountListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardAmountList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardAmountList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardAmountListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardAmountList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * The hot list is fetched with a two-hour cache limit and no parameters.
     */
    public void requestThreadHotList(final ApiCallback<BBSThreadHotListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSThreadHotList()");

        ApiRequest apiRequest = new BBSThreadHotListReq().getNetParams();
        NetManager<BBSThreadHotListRsp> netManager = new NetManager<BBSThreadHotListRsp>();
        // This is a cached fetch with policy 2 and a two-hour limit of 7200000 ms.
        netManager.fetchWithCachePolicy(BBSThreadHotListRsp.class, apiRequest,
                new NetCallback<BBSThreadHotListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpcode,
                            int wik_code, String errorDesc, Exception ex) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onFailed() httpCode = "
                                        + httpcode + ", wakCode = " + wik_code
                                        + ", error = " + errorDesc);

                        if (callback != null) {
                            callback.onFailed(request, httpcode, wik_code, errorDesc,
                                    null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int httpCode,
                            String errorDesc) {
                        if (callback != null) {
                            callback.onError(request, httpCode, errorDesc, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadHotListRsp> retObj, boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadHotList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache
                                        + ", result = "
                                        + retObj);

                        if (callback != null) {
                            callback.onSucceed(request, retObj, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_TIME_TWO_HOURS);
    }


    // ## 信用卡服务接口 ##

    /**
     * 信用卡推荐列表<br />
     * {@link CreditRecommendListReq}
     *
     * @param type
     */
    public void requestCreditRecommendList(String type, String cityId,
            double lng, double lat,
            final ApiCallback<CreditRecommendListRsp> callback) {
        // Logging comes before the check, so refused calls are logged too.
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditRecommendList() creditId = " + type
                        + ", cityId = " + cityId + ", lng = " + lng
                        + ", lat = " + lat);

        // The request is built before validation so the rejection path can hand the same
        // ApiRequest to notifyInvalidParams. The caller then sees the parameters that were
        // refused.
        ApiRequest apiRequest = new CreditRecommendListReq()
                .getNetParams(type, cityId, lng, lat);

        // Only a null or empty type is refused. cityId, lng and lat are sent as given, including
        // 0.0 coordinates and a null cityId.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestCreditRecommendList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        // A fresh NetManager is created for each call. It is used as a raw type, hence the
        // suppressed rawtypes warning.
        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();

        // Fetched through fetchWithCachePolicy, so onSuccess may report isLoadFromCache as true.
        // The trailing TWO_HOURS_MILLIS is 2 × 60 × 60 × 1000 = 7,200,000 ms. The type check above
        // returns first, so an empty type never reaches NetManager.
        netManager
                .fetchWithCachePolicy(CreditRecommendListRsp.class, apiRequest,
                        new NetCallback<CreditRecommendListRsp>() {

                            @Override
                            public void onStart(ApiRequest request) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onFinished() ");
                                // callback may be null. Every forward is guarded, so a call with
                                // no listener still runs the request and only its results are
                                // discarded.
                                if (callback != null) {
                                    callback.onFinished(request);
                                }
                            }

                            // NetCallback.onError is forwarded as ApiCallback.onFailed with both
                            // httpStatus and wakCode, and the Exception is dropped. The names are
                            // crossed between the two interfaces, so keep this pairing when adding
                            // a handler.
                            @Override
                            public void onError(ApiRequest request,
                                    int httpStatus, int wakCode,
                                    String errorContent, Exception exception) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onFailed() httpCode = "
                                                + httpStatus
                                                + ", wakCode = "
                                                + wakCode
                                                + ", error = "
                                                + errorContent);
                                if (callback != null) {
                                    callback.onFailed(request, httpStatus,
                                            wakCode, errorContent, null);
                                }

                            }

                            // onServerError becomes ApiCallback.onError and carries only a status
                            // and text, with no wakCode.
                            @Override
                            public void onServerError(ApiRequest request,
                                    int status, String errorContent) {
                                if (callback != null) {
                                    callback.onError(request, status,
                                            errorContent, null);
                                }

                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                    BaseResult<CreditRecommendListRsp> result,
                                    boolean isLoadFromCache) {
                                LogUtils.infoWithTagAlt(
                                        "WIKApiManager",
                                        "requestCreditRecommendList() onSucceed() isLoadFromCache = "
                                                + isLoadFromCache
                                                + ", result = "
                                                + result);

                                // The last argument, ext, is always null for results forwarded
                                // from this class.
                                if (callback != null) {
                                    callback.onSucceed(request, result,
                                            isLoadFromCache, null);
                                }
                            }

                            @Override
                            public void onFinish(ApiRequest request) {
                                if (callback != null) {
                                    callback.onCancelled(request, null);
                                }
                            }

                        }, 1, TWO_HOURS_MILLIS);
    }



    /**
     * No parameter is checked: forumId may be empty and page has no bounds. Page size is fixed at
     * 10. City and coordinates are read from LocationManager when this method runs instead of
     * being passed in.
     */
    public void requestCreditForumList(final String forumId, int page,
            final ApiCallback<CreditForumListRsp> callback) {
        int pageSize = 10;
        String cityId = LocationManager.getInstance().getCityId();
        double latitude = LocationManager.getInstance().getLatitude();
        double longitude = LocationManager.getInstance().getLongitude();

        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditForumList() forumType = " + page + ",pageSize = "
                        + page + ",cityId = " + cityId + ",lat = " + latitude
                        + ",lng = " + longitude);

        ApiRequest apiRequest = new CreditForumListReq().getNetParams(forumId,
                page, pageSize, cityId, latitude, longitude);

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Sent with requestTyped, which takes no cache duration here, unlike the
        // fetchWithCachePolicy calls.
        netManager.requestTyped(CreditForumListRsp.class, apiRequest,
                new NetCallback<CreditForumListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditForumList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditForumList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditForumListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditForumList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    /**
     * An empty creditId is refused before any NetManager exists. Otherwise the details go through
     * fetchWithCachePolicy with TWO_HOURS_MILLIS, like the recommend list.
     */
    public void requestCreditDetails(final String creditId, final String cityId,
            final double lng, final double lat,
            final ApiCallback<CreditDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestCreditDetails() creditId = " + creditId + ",cityId = "
                        + cityId + ",lng = " + lng + ",lat = " + lat);

        ApiRequest apiRequest = new CreditDetailsReq().getNetParams(creditId,
                cityId, lng, lat);

        // cityId, lng and lat are not checked; only creditId decides whether the call is refused.
        if (TextUtils.isEmpty(creditId)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestCreditDetails() is refused, cardId is null.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        netManager.fetchWithCachePolicy(CreditDetailsRsp.class, apiRequest,
                new NetCallback<CreditDetailsRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditDetails() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditDetailsRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestCreditDetails() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    /**
     * No argument is validated. Every filter and paging value goes straight into CreditListReq,
     * and a null bankId, type or cardLevel is sent as is.
     */
    public void requestCreditList(String bankId, String type, String cardLevel,
            int pageSize, int page, String cityId, double longitude,
            double latitude, final ApiCallback<CreditListRsp> callback) {

        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestCreditList() bankId = " + bankId + ",typeId = " + type
                        + ",levelId = " + cardLevel + ",pageSize = " + pageSize
                        + ", pageNum = " + page + "cityId = " + cityId + "\uff0clng = "
                        + longitude + "\uff0clat = " + latitude);

        // getNetParams takes pageSize before page, the same order as this method's parameters;
        // keep them aligned if either signature changes.
        ApiRequest apiRequest = new CreditListReq().getNetParams(bankId, type,
                cardLevel, pageSize, page, cityId, longitude, latitude);

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Fetched through the cache policy with TWO_HOURS_MILLIS, so results may arrive with
        // isLoadFromCache true.
        netManager.fetchWithCachePolicy(CreditListRsp.class, apiRequest,
                new NetCallback<CreditListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<CreditListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestCreditList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    // ## 信用卡服务接口 ##

    // ## 用户卡片相关接口 ##

    /**
     * 获取用户所拥有的信用卡列表 {@link UserCardBankCardInfoListReq}
     *
     * @param bankId
     * @param page
     */
    public void requestUserCardBankCardInfoList(String bankId, int page,
            final ApiCallback<UserCardBankCardInfoListRsp> callback) {
        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestUserCardBankCardInfoList() bankId = " + bankId
                        + ",page = " + page);

        // Page size is fixed at 10 whatever the caller wants. page is not range-checked here.
        ApiRequest apiRequest = new UserCardBankCardInfoListReq()
                .getNetParams(bankId, page, 10);

        // Only a null or empty bankId is refused.
        if (TextUtils.isEmpty(bankId)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestUserCardBankCardInfoList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(UserCardBankCardInfoListRsp.class, apiRequest,
                new NetCallback<UserCardBankCardInfoListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCardInfoList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardBankCardInfoList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankCardInfoListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestUserCardBankCardInfoList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    // ## 用户卡片相关接口 ##

    // ## 信用卡银行相关接口 ##

    /**
     * 获取信用卡银行列表 {@link UserCardBankListReq}
     */
    public void requestUserCardBankList(
            final ApiCallback<UserCardBankListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardBankList()");

        // Takes no parameters, so there is nothing to refuse. The bank list goes through the cache
        // policy with TWO_HOURS_MILLIS.
        ApiRequest apiRequest = new UserCardBankListReq().getNetParams();

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
        netManager.fetchWithCachePolicy(UserCardBankListRsp.class, apiRequest,
                new NetCallback<UserCardBankListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                }, 1, TWO_HOURS_MILLIS);
    }

    /**
     * 获取银行下的信用卡列表 {@link UserCardBankCreditListReq}
     *
     * @param type 银行ID
     */
    public void requestUserCardBankCreditList(final String type,
            final ApiCallback<UserCardBankCreditListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager",
                "requestUserCardBankCreditList() bankId = " + type);

        // type carries the bank id. The request is built first so a refusal below can still pass
        // it to the callback.
        ApiRequest apiRequest = new UserCardBankCreditListReq().getNetParams(type);

        // A null or empty bank id is refused before any network call.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestUserCardBankCreditList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }
        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(UserCardBankCreditListRsp.class, apiRequest,
                new NetCallback<UserCardBankCreditListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<UserCardBankCreditListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestUserCardBankCreditList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    /**
     * Builds no request itself. It forwards to likeBBSThread with a fixed first argument and
     * sortType second. The callback is raw-typed, so its result type is not checked at compile
     * time.
     */
    public void requestCreditListByType(String sortType, final ApiCallback callback) {
        this.likeBBSThread("1", sortType, "", callback);
    }



    // ## 信用卡银行相关接口 ##


    // ##  论坛相关接口 ##

    /**
     * 获取帖子详情下的跟帖列表<br />
     * {@link BBSThreadPostListReq}
     *
     * @param threadId
     * @param pageSize
     * @param page
     * @param isLandlord
     * @param orderType
     */
    public void requestBBSThreadPostList(String threadId, int pageSize, int page,
            int isLandlord, int orderType,
            final ApiCallback<BBSThreadPostListRsp> callback) {
        LogUtils.infoWithTagAlt(
                "WIKApiManager",
                "requestBBSThreadPostList() threadId = " + threadId
                        + ", pageSize = " + pageSize + ", page = " + page
                        + ",isLandlord = " + isLandlord + ",orderType = "
                        + orderType);

        // getNetParams takes page before pageSize, the reverse of this method's parameter order.
        // Swapping them here would send the page size as the page number.
        ApiRequest apiRequest = new BBSThreadPostListReq().getNetParams(threadId,
                page, pageSize, isLandlord, orderType);

        // Pages are 1-based, so a page of 0 or below is refused, as is an empty threadId.
        // pageSize, isLandlord and orderType are sent unchecked.
        if (TextUtils.isEmpty(threadId) || page < 1) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestBBSThreadPostList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef",
                    callback);
            return;
        }

        @SuppressWarnings("rawtypes")
        NetManager netManager = new NetManager();
       
        // Sent with requestTyped, with no cache duration passed.
        netManager.requestTyped(BBSThreadPostListRsp.class, apiRequest,
                new NetCallback<BBSThreadPostListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadPostList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpStatus,
                            int wakCode, String errorContent, Exception exception) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestBBSThreadPostList() onFailed() httpCode = "
                                        + httpStatus + ", wakCode = " + wakCode
                                        + ", error = " + errorContent);
                        if (callback != null) {
                            callback.onFailed(request, httpStatus, wakCode,
                                    errorContent, null);
                        }

                    }

                    @Override
                    public void onServerError(ApiRequest request, int status,
                            String errorContent) {
                        if (callback != null) {
                            callback.onError(request, status, errorContent,
                                    null);
                        }

                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                            BaseResult<BBSThreadPostListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt(
                                "WIKApiManager",
                                "requestBBSThreadPostList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = "
                                        + result);

                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache,
                                    null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }

                });
    }

    //删除用户银行卡
    public void deleteUserCard(final String cardId, final ApiCallback callback) {

        // Logs use the label requestUserCardDelete rather than the method name, so search logs for
        // that label.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() id = " + cardId);

        // The request is built before validation because the rejection path also passes it to
        // notifyInvalidParams.
        final ApiRequest netParams = new UserCardDeleteReq().getNetParams(cardId);

        // TextUtils.isEmpty is true for both null and "", so either value is rejected here. The
        // method returns before any NetManager is created.
        if (TextUtils.isEmpty(cardId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardDelete() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }

        // The raw request() call with an untyped NetCallback means the success result is a bare
        // BaseResult with no payload type. This matches the raw ApiCallback parameter.
        NetManager<BaseResult> netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            // NetManager's onStart is forwarded to callers as onFinished, and the log says
            // onFinished(). Every method in this class uses this mapping, so code that wants to
            // know when a request begins must listen on onFinished.
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onFinished() ");

                if (null != callback) {
                    callback.onFinished(apiRequest);
                }
            }

            // The cacheResult argument is always null throughout this class. isLoadFromCache is
            // the only thing that tells callers whether a result came from cache.
            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            // Transport-level failures map to onFailed and carry both the HTTP code and the
            // client error code. The Exception is neither logged nor forwarded, so callers get
            // only the two codes and the message.
            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDelete() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            // Server-reported errors map to onError, with the HTTP code placed in the errorCode
            // slot. Unlike the other callbacks, this path writes no log line.
            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            // NetManager's onFinish is delivered to callers as onCancelled with a null cache
            // result. No other path in this class calls onCancelled, so every onFinish from
            // NetManager reaches callers under that name.
            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });

    }
    /**
     * @param tid           帖子ID
     * @param title         帖子内容
     * @param callback      回调函数
     */
    public void requestBBSThreadRecommendCreditOrLoan(String tid, String title,
                                                     final ApiCallback<BBSThreadRecommendCreditOrLoanRsp> callback) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() tid = " + tid + ", content = " + title);

        // The request is built from tid and title before the title check, so a rejected call still
        // hands a populated request to notifyInvalidParams.
        final ApiRequest netParams = new BBSThreadRecommendCreditOrLoanReq().getNetParams(tid, title);

        // Only title is checked. A null or empty tid is still sent as part of the request.
        if (TextUtils.isEmpty(title)) {
            LogUtils.warnWithTag(TAG, "requestBBSThreadRecommendCreditOrLoan() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }

        NetManager<BBSThreadRecommendCreditOrLoanRsp> netManager = new NetManager<>();
        // Only this method uses fetchWithCachePolicy; every other request here goes through
        // requestTyped or request. The trailing arguments pass 2 and ONE_DAY_MILLIS (86,400,000
        // ms, one day) to the cache policy. Callers can tell a cached reply only through
        // isLoadFromCache, because cacheResult stays null.
        netManager.fetchWithCachePolicy(BBSThreadRecommendCreditOrLoanRsp.class, netParams,
                new NetCallback<BBSThreadRecommendCreditOrLoanRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onFinished() ");

                        if (null != callback) {
                            callback.onFinished(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest,
                                          BaseResult<BBSThreadRecommendCreditOrLoanRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendCreditOrLoan() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }

                }, 2, ONE_DAY_MILLIS);

    }

    /**
     * @param callback      回调函数
     */
    public void requestCreditTodayRecommendList(final ApiCallback<CreditTodayRecommendListRsp> callback) {

        // This request takes no input, so there is no rejection path and every outcome comes from
        // NetManager callbacks. Log lines drop the "2" suffix of the method name.
        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList()");

        final ApiRequest netParams = new CreditTodayRecommendListReq().getNetParams();

        NetManager<CreditTodayRecommendListRsp> netManager = new NetManager<>();
        netManager.requestTyped(CreditTodayRecommendListRsp.class, netParams,
                new NetCallback<CreditTodayRecommendListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onFinished() ");

                        if (null != callback) {
                            callback.onFinished(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest, BaseResult<CreditTodayRecommendListRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestCreditTodayRecommendList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }

                });
    }

    //获取银行卡详情
    public void requestUserCardDetails(String cardId, final ApiCallback<UserCardDetailsRsp> callback) {

        // Fetches one card's details by ID. A null or empty cardId is rejected through
        // notifyInvalidParams before any request is sent.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() id = " + cardId);

        final ApiRequest netParams = new UserCardDetailsReq().getNetParams(cardId);

        if (TextUtils.isEmpty(cardId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardDetails() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }

        NetManager<UserCardDetailsRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserCardDetailsRsp.class, netParams, new NetCallback<UserCardDetailsRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onFinished() ");

                if (null != callback) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserCardDetailsRsp> result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardDetails() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }

        });
    }

    /**
     * @param forumID       对应论坛的ID
     * @param ThreadId      帖子的ID
     * @param callback      回调函数
     */
    public void requestBBSThreadRecommendList(final String forumID, final String ThreadId,
                                             final ApiCallback<BBSThreadRecommendListRsp> callback) {

        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() forumId = " + forumID + ", tId = " + ThreadId);

        final ApiRequest netParams = new BBSThreadRecommendListReq().getNetParams(forumID, ThreadId);

        // Both IDs are required. If either is null or empty, the call is rejected, even when the
        // other is present.
        if (TextUtils.isEmpty(ThreadId) || TextUtils.isEmpty(forumID)) {
            LogUtils.warnWithTag(TAG, "requestBBSThreadRecommendList() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }

        NetManager<BBSThreadRecommendListRsp> netManager = new NetManager<>();
        netManager.requestTyped(BBSThreadRecommendListRsp.class, netParams, new NetCallback<BBSThreadRecommendListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onFinished() ");

                if (null != callback) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSThreadRecommendListRsp> result,
                                  boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onSucceed() isLoadFromCache = " +
                        isLoadFromCache + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSThreadRecommendList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }

        });
    }

    /**
     * 贷款最新产品接口
     *
     * @param loanNotifyTime 上次获取产品列表时间
     */
    public void requestLoanNewProductList(final long loanNotifyTime,
                                         final ApiCallback<LoanNewProductListRsp> callback) {

        // loanNotifyTime is forwarded unchanged. Zero or negative values are not checked, and
        // there is no rejection path.
        LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() loanNotifyTime:" + loanNotifyTime);

        final ApiRequest netParams = new LoanNewProductListReq().getNetParams(loanNotifyTime);
        NetManager<LoanNewProductListRsp> netManager = new NetManager<LoanNewProductListRsp>();
        netManager.requestTyped(LoanNewProductListRsp.class, netParams, new NetCallback<LoanNewProductListRsp>() {
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onFinished() ");

                if (null != callback) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<LoanNewProductListRsp> result,
                                  boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onSucceed() isLoadFromCache = " +
                        isLoadFromCache + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanNewProductList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });
    }
    //编辑银行卡
    public void requestUserCardEdit(String cardId, String bankId, String creditId,int creditLimit,
                                   int repayDay, int billDay,String lastFourNum,
                                   final ApiCallback callback) {

        // Some log labels differ from the parameter names: amount is creditLimit, paymentDay is
        // repayDay, and desc is lastFourNum.
        LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() id = " + cardId + ",bankId = " + bankId + ",creditId = " +
                creditId + ",amount = " + creditLimit + ",paymentDay = " + repayDay + ",billDay = " + billDay + ",desc = " + lastFourNum);

        final ApiRequest netParams = new UserCardEditReq().
                getNetParams(cardId, bankId, creditId, creditLimit, repayDay, billDay, lastFourNum);

        // Only bankId and creditId are checked. cardId and lastFourNum may be null or empty, and
        // creditLimit, repayDay and billDay are sent without any range check.
        if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(creditId)) {
            LogUtils.warnWithTag(TAG, "requestUserCardEdit() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }

        // Like deleteUserCard, this uses the raw request() call, so success delivers an untyped
        // BaseResult to a raw ApiCallback.
        NetManager<BaseResult> netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onFinished() ");

                if (null != callback) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {

                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + result);

                if (null != callback) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCardEdit() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                if (null != callback) {
                    callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                if (null != callback) {
                    callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (null != callback) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        });

    }

    /**
     * BBS优惠列表接口，每页20条
     *
     * @param platformType 平台类型
     * @param platformId   平台ID
     * @param tagId        分类id
     * @param startTime    优惠开始时间
     * @param endTime      优惠结束时间
     * @param page         页码
     * @param callback     回调函数
     */
    public void requestBBSThreadSaleList(final String platformType, final String platformId, final String tagId,
                                        final long startTime, final long endTime, final int page,
                                        final ApiCallback<BBSThreadSaleListRsp> callback) {

        // No parameter is validated. Empty IDs, any page number, and a range with endTime before
        // startTime are all passed through as given.
        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() platformType = " + platformType + ",platformId = " +
                platformId + ",tagId = " + tagId + ",startTime = " + startTime
                + ",endTime = " + endTime + ",page = " + page);

        // The page size is fixed at 20, matching the documented 20 items per page. Changing it
        // here changes how many items each page request asks for.
        final ApiRequest netParams = new BBSThreadSaleListReq().getNetParams(platformType, platformId, tagId,
                startTime, endTime, page, 20);

        NetManager<BBSThreadSaleListRsp> netManager = new NetManager<>();
        netManager.requestTyped(BBSThreadSaleListRsp.class, netParams,
                new NetCallback<BBSThreadSaleListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onFinished() ");

                        if (null != callback) {
                            callback.onFinished(apiRequest);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest,
                                          BaseResult<BBSThreadSaleListRsp> result,
                                          boolean isLoadFromCache) {

                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onSucceed() isLoadFromCache = " +
                                isLoadFromCache + ", result = " + result);

                        if (null != callback) {
                            callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wiaErrCode, String wiaErrMsg, Exception e) {
                        LogUtils.infoWithTagAlt(TAG, "requestBBSThreadSaleList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wiaErrCode + ", error = " + wiaErrMsg);

                        if (null != callback) {
                            callback.onFailed(apiRequest, httpCode, wiaErrCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String wiaErrMsg) {
                        if (null != callback) {
                            callback.onError(apiRequest, httpCode, wiaErrMsg, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (null != callback) {
                            callback.onCancelled(apiRequest, null);
                        }
                    }
                });

    }

    private static final String             THIS_FILE                               = "WIKApiManager";

    /**
     * 功能描述：贷款产品列表获取请求接口
     */
    public void requestLoanProductList(final String loanTagCode, final int pageNum, final ApiCallback<LoanProductListRsp> callback) {
        // City and coordinates are read when the call is made and go into the request, so two
        // calls made from different locations build different requests.
        String currentCityId = LocationManager.getInstance().getCityId();
        double latitude = LocationManager.getInstance().getLatitude();
        double longitude = LocationManager.getInstance().getLongitude();
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() pageSize:"+pageNum+",tag:"+loanTagCode+",cityId = "+currentCityId+",lat = "+latitude+",lng = "+longitude);
        // The page size is fixed at 10, and the page number is passed through as given. The
        // request is built before the page check so that the invalid-parameter notification has a
        // request object to carry.
        ApiRequest request = new LoanProductListReq().getNetParams(loanTagCode, pageNum, 10, currentCityId, latitude, longitude);
        // Pages are numbered from 1. A pageNum of 0 or below is refused here and never reaches
        // NetManager.
        if (pageNum < 1) {
            LogUtils.warnWithTag(THIS_FILE, "requestLoanProductList() is refused, pageNum  is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        // A fresh NetManager is created for every call. No instance is shared between requests
        // made through this class.
        NetManager<LoanProductListRsp> netManager = new NetManager<LoanProductListRsp>();
        // This call and requestLoanTagDetails are the only two that go through
        // fetchWithCachePolicy. Both pass 2 and TWO_HOURS_MILLIS (7,200,000 ms) straight through
        // to NetManager.
        netManager.fetchWithCachePolicy(LoanProductListRsp.class, request, new NetCallback<LoanProductListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<LoanProductListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanProductList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_HOURS_MILLIS);
    }

    /**
     * 功能描述：用户卡账户信息获取请求接口
     */
    public void requestUserCardInfo(final ApiCallback<UserCardInfoRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo()");
        ApiRequest request = new UserCardInfoReq().getNetParams();
        NetManager<UserCardInfoRsp> netManager = new NetManager<UserCardInfoRsp>();
        // This call goes through requestTyped with no cache arguments, unlike the list request
        // above.
        netManager.requestTyped(UserCardInfoRsp.class, request, new NetCallback<UserCardInfoRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserCardInfoRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCardInfo() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖推荐标签获取请求接口
     * 
     * @param forumId
     *            板块ID
     * @param callback
     */
    public void requestBBSThreadSaleRecommendList(final String forumId, final ApiCallback<BBSThreadSaleRecommendListRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() fid = " + forumId);
        ApiRequest request = new BBSThreadSaleRecommendListReq().getNetParams(forumId);
        NetManager<BBSThreadSaleRecommendListRsp> netManager = new NetManager<BBSThreadSaleRecommendListRsp>();
        netManager.requestTyped(BBSThreadSaleRecommendListRsp.class,
                                request,
                                new NetCallback<BBSThreadSaleRecommendListRsp>() {

                                    @Override
                                    public void onStart(ApiRequest request) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onFinished() ");
                                        if(callback != null){
                                            callback.onFinished(request);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                                        if(callback != null){
                                            callback.onFailed(request, httpCode, errorCode, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onServerError(ApiRequest request, int code, String reason) {
                                        if(callback != null){
                                            callback.onError(request, code, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ApiRequest request,
                                            BaseResult<BBSThreadSaleRecommendListRsp> result,
                                            boolean isLoadFromCache) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                                        if(callback != null){
                                            callback.onSucceed(request, result, isLoadFromCache, null);
                                        }
                                    }

                                    @Override
                                    public void onFinish(ApiRequest request) {
                                        if(callback != null){
                                            callback.onCancelled(request, null);
                                        }
                                    }
                                });
    }

    /**
     * 功能描述：贷款推荐访问请求接口
     * 
     * @param callback
     */
    public void requestLoanRecommendVisit(final ApiCallback<LoanRecommendVisitRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() ");
        ApiRequest request = new LoanRecommendVisitReq().getNetParams();
        NetManager<LoanRecommendVisitRsp> netManager = new NetManager<LoanRecommendVisitRsp>();
        netManager.requestTyped(LoanRecommendVisitRsp.class,
                                request,
                                new NetCallback<LoanRecommendVisitRsp>() {

                                    @Override
                                    public void onStart(ApiRequest request) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onFinished() ");
                                        if(callback != null){
                                            callback.onFinished(request);
                                        }
                                    }

                                    @Override
                                    public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                                        if(callback != null){
                                            callback.onFailed(request, httpCode, errorCode, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onServerError(ApiRequest request, int code, String reason) {
                                        if(callback != null){
                                            callback.onError(request, code, reason, null);
                                        }
                                    }

                                    @Override
                                    public void onSuccess(ApiRequest request,
                                            BaseResult<LoanRecommendVisitRsp> result,
                                            boolean isLoadFromCache) {
                                        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanRecommendVisit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                                        if(callback != null){
                                            callback.onSucceed(request, result, isLoadFromCache, null);
                                        }
                                    }

                                    @Override
                                    public void onFinish(ApiRequest request) {
                                        if(callback != null){
                                            callback.onCancelled(request, null);
                                        }
                                    }
                                });
    }

    /**
     * 功能描述：用户签到请求接口
     */
    public void requestUserCheckIn(final ApiCallback callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() ");
        ApiRequest request = new UserCheckInReq().getNetParams();
        // The request goes through request with no response class. The raw ApiCallback therefore
        // receives an untyped BaseResult, with no specific response type attached.
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        netManager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserCheckIn() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖可用推荐标签获取请求接口
     * 
     * @param callback
     */
    public void requestBBSThreadSaleTagList(final ApiCallback<BBSThreadSaleTagListRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList()");
        ApiRequest request = new BBSThreadSaleTagListReq().getNetParams();
        NetManager<BBSThreadSaleTagListRsp> netManager = new NetManager<BBSThreadSaleTagListRsp>();
        netManager.requestTyped(BBSThreadSaleTagListRsp.class, request, new NetCallback<BBSThreadSaleTagListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request,
                    BaseResult<BBSThreadSaleTagListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSaleTagList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：获取贷款标签详情
     * 
     * @param loanTagCode
     *            标签码
     * @param callback
     */
    public void requestLoanTagDetails(final String loanTagCode, final ApiCallback<LoanTagDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() loanTagCode:" + loanTagCode);
        ApiRequest request = new LoanTagDetailsReq().getNetParams(loanTagCode);
        
        // A loan tag code that is null or "" is refused before any NetManager is created.
        // TextUtils.isEmpty treats both the same way.
        if (TextUtils.isEmpty(loanTagCode)) {
            LogUtils.warnWithTag(THIS_FILE, "requestLoanTagDetails() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        NetManager<LoanTagDetailsRsp> netManager = new NetManager<LoanTagDetailsRsp>();
        // The cache arguments match requestLoanProductList: 2, and a two-hour window of 7,200,000
        // ms.
        netManager.fetchWithCachePolicy(LoanTagDetailsRsp.class, request, new NetCallback<LoanTagDetailsRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<LoanTagDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestLoanTagDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
            
        }, 2, TWO_HOURS_MILLIS);
    }

    /**
     * 功能描述：用户配置提交请求接口
     * 
     * @param enablePost
     *            是否接收推送消息
     * @param enableNightDisturb
     *            是否夜间保持安静
     * @param enableInvite
     *            是否接收邀请
     * @param enablePaymentDayPush
     *            是否接收还款日提醒
     */
    public void requestUserConfigSubmit(final boolean enablePost,
            final boolean enableNightDisturb,
            final boolean enableInvite,
            final boolean enablePaymentDayPush,
            final ApiCallback callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() enablePost:"+enablePost+",enableNightDisturb ="+enableNightDisturb+",enableInvite ="+enableInvite+",enablePaymentDayPush ="+enablePaymentDayPush);
        ApiRequest request = new UserConfigSubmitReq().getNetParams(enablePost, enableNightDisturb, enableInvite, enablePaymentDayPush);
        NetManager<BaseResult> netManager = new NetManager<BaseResult>();
        // Like the check-in call, this goes through doRequest, so the callback receives an untyped
        // BaseResult. The four flags are sent exactly as given, with no validation.
        netManager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestUserConfigSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 功能描述：发帖信息提交请求接口
     * 
     * @param forumId
     *            模块ID
     * @param sourcePage
     *            来源页面
     * @param threadClassId
     *            帖子类型
     * @param subject
     *            帖子标题
     * @param content
     *            帖子内容
     * @param imgCount
     *            图片数量
     * @param topic
     *            话题
     * @param callback
     */
    public void requestBBSThreadSend(final String forumId,
            final String sourcePage,
            final String threadClassId,
            final String subject,
            final String content,
            final int imgCount,
            final BBSTopicEntity topic,
            final ApiCallback<BBSThreadSendRsp> callback) {
        LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() forumId = " + forumId + ", threadClassId = " + threadClassId + ", subject = " + subject + ", content = " + content + ", imgCount = " + imgCount + ", topic = " + topic);
        // A null topic, or a topic whose id is null or empty, becomes "". The request therefore
        // always gets a non-null topic id.
        String topicId = topic != null && !TextUtils.isEmpty(topic.getId()) ? topic.getId() : "";
        ApiRequest request = new BBSThreadSendReq().getNetParams(forumId, threadClassId, subject, content, topicId);
        
        // Only forumId, subject and content must be non-empty. sourcePage and threadClassId are
        // not checked, and imgCount may be any value. A refused send also skips the analytics
        // event below.
        if (TextUtils.isEmpty(forumId) || TextUtils.isEmpty(subject) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag(THIS_FILE, "requestBBSThreadSend() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }
        
        // The analytics event is recorded after validation but before the network call. It is
        // therefore logged for every accepted send, whether or not the request later succeeds. The
        // application context is used, not a caller-supplied one.
        Context appContext = WIKApplication.getInstance().getApplicationContext();
        // The topic object is passed as given and may be null here, while the request itself
        // carries only the derived topicId.
        AnalyticsManager.getInstance().onThreadSendEvent(appContext, forumId, sourcePage, imgCount, topic);
        NetManager<BBSThreadSendRsp> netManager = new NetManager<BBSThreadSendRsp>();
        netManager.requestTyped(BBSThreadSendRsp.class, request, new NetCallback<BBSThreadSendRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onFinished() ");
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int errorCode, String reason, Exception e) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onFailed() httpCode = " + httpCode + ", wakCode = " + errorCode + ", error = " + reason);
                if(callback != null){
                    callback.onFailed(request, httpCode, errorCode, reason, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int code, String reason) {
                if(callback != null){
                    callback.onError(request, code, reason, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSThreadSendRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(THIS_FILE, "requestBBSThreadSend() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if(callback != null){
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if(callback != null){
                    callback.onCancelled(request, null);
                }
            }
        });
    }
    
    
    
    
    

    public void requestLoanTagList(String tag, int pageNum,
            final ApiCallback<LoanTagListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanTagList() parentTag:" + tag
                + ",pageCount:" + pageNum);
        // The request is built before validation so notifyInvalidParams can receive it along with
        // the rejection.
        ApiRequest apiRequest = new LoanTagListReq().getNetParams(tag, pageNum);
        // TextUtils.isEmpty treats both null and "" as empty. Either one is refused without a
        // network call. pageNum is not checked.
        if (TextUtils.isEmpty(tag)) {
            LogUtils.warnWithTag("WIKApiManager",
                    "requestLoanTagList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        NetManager<LoanTagListRsp> netManager = new NetManager<LoanTagListRsp>();
        // This is the only request here that goes through fetchWithCachePolicy; the others call
        // requestTyped or request. TWO_HOURS_MILLIS is 7,200,000 ms.
        netManager.fetchWithCachePolicy(LoanTagListRsp.class, apiRequest,
                new NetCallback<LoanTagListRsp>() {

                    @Override
                    public void onError(ApiRequest req, int httpCode, int wakErrorCode,
                            String errorMsg, Exception e) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onFailed() httpCode = " + httpCode
                                        + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                        if (callback != null) {
                            callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest req, BaseResult<LoanTagListRsp> result,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onSucceed() isLoadFromCache = "
                                        + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(req, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest req) {
                        if (callback != null) {
                            callback.onCancelled(req, null);
                        }
                    }

                    @Override
                    public void onStart(ApiRequest req) {
                        LogUtils.infoWithTagAlt("WIKApiManager",
                                "requestLoanTagList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(req);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                        if (callback != null) {
                            callback.onError(req, httpCode, errorMsg, null);
                        }
                    }
                }, 2, TWO_HOURS_MILLIS);
    }
    
    /**
     * This sends no parameters, so there is no validation step. The response also updates the
     * stored login user on success.
     */
    public void requestUserInfo(final ApiCallback<UserInfoRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo()");
        ApiRequest apiRequest = new UserInfoReq().getNetParams();
        NetManager<UserInfoRsp> netManager = new NetManager<UserInfoRsp>();
        NetCallback<UserInfoRsp> netCallback = new NetCallback<UserInfoRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<UserInfoRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                // Both the data and its user info must be present. Otherwise nothing is written
                // and the callback still gets the result. The sign info is stored only together
                // with the user info, so it is never saved on its own.
                if (result.getData() != null && result.getData().getUserInfo() != null) {
                    UserInfoEntity userInfoEntity = result.getData().getUserInfo();
                    // The login store is edited before the callback is notified, so the callback
                    // runs after the portrait, user id, points and sign info have been handed to commit.
                    // This also happens when the result came from the cache.
                    LoginUserDbUtils.getInstance().edit().
                            setUserPortrait(userInfoEntity.getUserPortrait()).
                            setUserId(userInfoEntity.getUserId()).
                            setUserIntegral(userInfoEntity.getUserIntegral()).
                            setSignInfo(result.getData().getSignInfo()).
                            commit();
                }
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfo() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(UserInfoRsp.class, apiRequest, netCallback);
    }
    
    
    
    public void requestBBSTopicDetails(String topicId, final ApiCallback<BBSTopicDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() topicId = " + topicId);
        // Built ahead of the check so the rejection carries a request object.
        ApiRequest apiRequest = new BBSTopicDetailsReq().getNetParams(topicId);
        // A null or empty topic id is refused before any network call.
        if (TextUtils.isEmpty(topicId)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSTopicDetails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        
        NetManager<BBSTopicDetailsRsp> netManager = new NetManager<BBSTopicDetailsRsp>();
        NetCallback<BBSTopicDetailsRsp> netCallback = new NetCallback<BBSTopicDetailsRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(BBSTopicDetailsRsp.class, apiRequest, netCallback);
    }
    


    /**
     * This has no validation step. num is sent whatever its value, including zero or negative.
     */
    public void requestLoanUserVisitHistoryList(int num,
            final ApiCallback<LoanUserVisitHistoryListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanUserVistHistoryList() pageSize:" + num);
        // The caller's value goes first and a fixed 10 second, the same 10 used by the loan record
        // list. Nothing validates num before sending.
        ApiRequest apiRequest = new LoanUserVisitHistrotyListReq().getNetParams(num,
                10);
        NetManager<LoanUserVisitHistoryListRsp> netManager = new NetManager<LoanUserVisitHistoryListRsp>();
        NetCallback<LoanUserVisitHistoryListRsp> netCallback = new NetCallback<LoanUserVisitHistoryListRsp>() {

            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg,
                    Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest req, BaseResult<LoanUserVisitHistoryListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onSucceed() isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager",
                        "requestLoanUserVistHistoryList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }

            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }

            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }

        };
        netManager.requestTyped(LoanUserVisitHistoryListRsp.class, apiRequest, netCallback);
    }
    
    /**
     * 修改用户个人信息
     */
    public void requestUserInfoEdit(String face, String sex, String city, String birthday, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() sex = " + sex + ",cityId =" + city + ",birthday = " + birthday + ",face = " + face);
        // None of the four values is checked, so null or empty fields are sent to the server as
        // given.
        ApiRequest api = new UserInfoEditReq().getNetParams(face, sex, city, birthday);
        NetManager netManager = new NetManager();
        NetCallback netCallback = new NetCallback() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserInfoEdit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        // This goes through request rather than requestTyped, so no response class is given and
        // the callback receives an untyped BaseResult.
        netManager.request(api, netCallback);
    }
    
    /**
     * Hot topics are handed to the callback first and then written to the user cache under the tag
     * "hot_topic".
     */
    public void requestBBSTopicHotList(final ApiCallback<BBSTopicHotListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList()");
        ApiRequest apiRequest = new BBSTopicHotListReq().getNetParams();
        NetManager<BBSTopicHotListRsp> netManager = new NetManager<BBSTopicHotListRsp>();
        NetCallback<BBSTopicHotListRsp> netCallback = new NetCallback<BBSTopicHotListRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicHotListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
                // This runs only after the callback has returned, so a callback that throws skips
                // the save. When the response has no data, a null list is stored under
                // "hot_topic". Cache-loaded results are saved again as well.
                UserCacheDbManager.getInstance().saveListWithTag(BBSTopicEntity.class, "hot_topic", result.getData() != null ? result.getData().getTopicList() : null);
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicHotList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(BBSTopicHotListRsp.class, apiRequest, netCallback);
    }
    
    /**
     * 注册推送ID
     */
    public void requestMessagePushRegister(String registerId, String provider, final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() registerId= " + registerId + ",provider = " + provider);
        // Built ahead of the check so notifyInvalidParams receives the request.
        ApiRequest apiRequest = new MessageRegisterPushIDReq().getNetParams(registerId, provider);
        // Both values are required. If either is null or empty, nothing is sent.
        if (TextUtils.isEmpty(registerId) || TextUtils.isEmpty(provider)) {
            LogUtils.warnWithTag("WIKApiManager", "requestMessageRegisterPushID() is refused, registerId or provider is null.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        
        NetManager netManager = new NetManager();
        NetCallback netCallback = new NetCallback() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestMessageRegisterPushID() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        // This is an untyped request like the profile edit: no response class, and the result
        // reaches the callback as a raw BaseResult.
        netManager.request(apiRequest, netCallback);
    }
    
    /**
     * Loan records are fetched 10 per page. The log label says pageSize, but the value is the page
     * number.
     */
    public void requestUserLoanRecordList(int pageNum, final ApiCallback<LoanUserHistoryListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() pageSize:" + pageNum);
        // The request is built before the check so the rejection can pass it to
        // notifyInvalidParams.
        ApiRequest apiRequest = new LoanUserHistoryListReq().getNetParams(10, pageNum);
        // Pages start at 1. Zero and negative page numbers are refused without any network call.
        if (pageNum < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestUserLoanRecordList() is refused, pageNum  is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        NetManager<LoanUserHistoryListRsp> netManager = new NetManager<LoanUserHistoryListRsp>();
        NetCallback<LoanUserHistoryListRsp> netCallback = new NetCallback<LoanUserHistoryListRsp>() {
            
            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }
            
            @Override
            public void onSuccess(ApiRequest req, BaseResult<LoanUserHistoryListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }
            
            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserLoanRecordList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }
            
            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }
            
            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }
        };
        netManager.requestTyped(LoanUserHistoryListRsp.class, apiRequest, netCallback);

    }
    
    
    
    /**
     * BBS话题列表
     * 
     * @param pageNum
     *            请求页码
     */
    public void requestBBSTopicList(int pageNum, final ApiCallback<BBSTopicListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() " + ",page = " + pageNum);
        // The argument order differs from the loan list requests: the fixed 20 comes first and the
        // page number second. The page number is not checked, so 0 or a negative page is sent as
        // given.
        ApiRequest apiRequest = new BBSTopicListReq().getNetParams(20,
                pageNum);
        NetManager<BBSTopicListRsp> netManager = new NetManager<BBSTopicListRsp>();
        NetCallback<BBSTopicListRsp> netCallback = new NetCallback<BBSTopicListRsp>() {

            @Override
            public void onError(ApiRequest req, int httpCode, int wakErrorCode, String errorMsg,
                    Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onFailed() httpCode = "
                        + httpCode + ", wakCode = " + wakErrorCode + ", error = " + errorMsg);
                if (callback != null) {
                    callback.onFailed(req, httpCode, wakErrorCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest req, BaseResult<BBSTopicListRsp> result,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onSucceed() isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(req, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onStart(ApiRequest req) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSTopicList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(req);
                }
            }

            @Override
            public void onFinish(ApiRequest req) {
                if (callback != null) {
                    callback.onCancelled(req, null);
                }
            }

            @Override
            public void onServerError(ApiRequest req, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(req, httpCode, errorMsg, null);
                }
            }

        };
        netManager.requestTyped(BBSTopicListRsp.class, apiRequest, netCallback);
    }

    /**
     * 消息页-查询用户未读消息
     */
    public void queryMsgNews(long curMessageTime, long curBackMoneyTime, long curNotifyTime,
                             long curActivityTime, long curInviteTime, HashMap<String, Long> curTimeMap,
                             final ApiCallback<MsgNewsQueryRsp> callback) {
        // curTimeMap may be null. The log prints " is null." for it and the request is still sent,
        // because this method validates no argument.
        LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() " + "mainTime= " + curMessageTime + ",userTime =" + curBackMoneyTime
                + ",notifyTime =" + curNotifyTime + ",activityTime = " + curActivityTime + ",inviteTime = " + curInviteTime
                + ",timeMap = " + (curTimeMap == null ? " is null." : curTimeMap.toString()));
        // None of the five times or the map is checked here. Whatever values arrive are passed
        // into the request unchanged.
        final ApiRequest netParams = new MsgNewsQueryReq().getNetParams(curMessageTime, curBackMoneyTime, curNotifyTime,
                curActivityTime, curInviteTime, curTimeMap);

        // A new NetManager is made per call, so concurrent requests share no manager state.
        NetManager netManager = new NetManager<MsgNewsQueryRsp>();
        netManager.requestTyped(MsgNewsQueryRsp.class, netParams, new NetCallback<MsgNewsQueryRsp>() {

            // NetCallback.onStart is forwarded as onFinished, so a caller's "finished" hook runs
            // before any result arrives.
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<MsgNewsQueryRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgNewsQuery() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            // NetCallback.onFinish is forwarded as onCancelled. Callers see it at the end of every
            // request, including successful ones.
            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }


    /**
     * 密码登录
     */
    public void loginByAccount(String phoneNumber, String password, final ApiCallback<UserLoginAccountSubmitRsp> callback) {
        // Only the phone number is logged; the password is kept out of the log line.
        LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() " + "phoneNumber = " + phoneNumber);
        // The params are built before validation so that the refusal path can hand them to the
        // callback. TextUtils.isEmpty refuses both null and "".
        final ApiRequest netParams = new UserLoginAccountSubmitReq().getNetParams(phoneNumber, password);
        if (TextUtils.isEmpty(phoneNumber)) {
            LogUtils.debugWithTag(TAG, "requestUserLoginAccountSubmit() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<UserLoginAccountSubmitRsp>();
        netManager.requestTyped(UserLoginAccountSubmitRsp.class, netParams, new NetCallback<UserLoginAccountSubmitRsp>() {
            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserLoginAccountSubmitRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // The session is stored only when the response carries a login entity. A result
                // with no data still reaches the analytics call and the callback.
                if (result.getData() != null && result.getData().getLoginUserInfoEntity() != null) {
                    LoginUserInfoEntity loginUserInfoEntity = result.getData().getLoginUserInfoEntity();
                    if (loginUserInfoEntity != null) {
                        // Token, user id, login time and the caller's phone number are written in
                        // one editor and committed together.
                        LoginUserDbUtils.LoginUserEditor editor = LoginUserDbUtils.getInstance().edit();
                        editor.setToken(loginUserInfoEntity.getToken());
                        editor.setUserId(loginUserInfoEntity.getUserInfo().getUserId());
                        editor.setLoginTime(result.getDate());
                        editor.setPhoneNumber(phoneNumber);
                        editor.commit();
                    }
                }
                // The analytics event reads the user id back from the store. It must stay after
                // commit, or it would report the previous user's id. It fires on every success,
                // even when nothing was stored.
                AnalyticsManager.getInstance().onLoginEvent(WIKApplication.getInstance().getApplicationContext(),
                        LoginUserDbUtils.getInstance().getUserId(), true);
                if (callback != null) {
                    // userData is Boolean.FALSE, the same slot in which the JVerify login passes
                    // its registration flag.
                    callback.onSucceed(apiRequest, result, isLoadFromCache, Boolean.FALSE);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginAccountSubmit() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 热门话题推荐
     */
    public void loadBbsRecommendList(final ApiCallback<BBSTopicRecommendListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList()");
        // This request takes no arguments, so nothing is validated before it is sent.
        final ApiRequest netParams = new BBSTopicRecommendListReq().getNetParams();

        NetManager netManager = new NetManager<BBSTopicRecommendListRsp>();
        netManager.requestTyped(BBSTopicRecommendListRsp.class, netParams, new NetCallback<BBSTopicRecommendListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSTopicRecommendListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicRecommendList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 消息页-查询系统消息列表
     */
    public void loadMsgSystemList(String type, String time, int pageNo, final ApiCallback<MsgSystemListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() type = " + type + ",pageSize = " + pageNo + ",code = " + time);
        // The page size is fixed at 10. pageNo and time pass through unchecked, and the log labels
        // them pageSize and code.
        final ApiRequest netParams = new MsgSystemListReq().getNetParams(type, time, 10, pageNo);
        // A null or empty type is refused before any network call. The callback then gets only the
        // invalid-params notice.
        if (TextUtils.isEmpty(type)) {
            LogUtils.warnWithTag(TAG, "requestMsgSystemList() is refused, type is null.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<MsgSystemListRsp>();
        netManager.requestTyped(MsgSystemListRsp.class, netParams, new NetCallback<MsgSystemListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<MsgSystemListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgSystemList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 极光认证登录
     */
    public void loginByJVerify(String token, final ApiCallback<UserLoginJVerifySubmitRsp> callback) {
        // Only whether the token is empty is logged, never the token itself.
        LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() " + "token is empty = " + TextUtils.isEmpty(token));
        final ApiRequest netParams = new UserLoginJVerifySubmitReq().getNetParams(token);
        // A null or empty token is refused after the params are built, so the refusal can still
        // carry them.
        if (TextUtils.isEmpty(token)) {
            LogUtils.debugWithTag(TAG, "requestUserLoginJVerifySubmit() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<UserLoginJVerifySubmitRsp>();
        netManager.requestTyped(UserLoginJVerifySubmitRsp.class, netParams, new NetCallback<UserLoginJVerifySubmitRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<UserLoginJVerifySubmitRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                // Stays false when the response has no data. The callback then gets false and no
                // analytics event is sent.
                boolean isRegisted = false;
                if (result.getData() != null) {
                    UserLoginJVerifySubmitRsp userLoginJVerifySubmitRsp = result.getData();
                    isRegisted = userLoginJVerifySubmitRsp.isRegisted();
                    if (userLoginJVerifySubmitRsp.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity loginUserInfoEntity = userLoginJVerifySubmitRsp.getLoginUserInfoEntity();
                        if (loginUserInfoEntity != null) {
                            // Unlike the password login, the phone number stored here comes from
                            // the server's user info, not from the caller.
                            LoginUserDbUtils
                                    .getInstance()
                                    .edit()
                                    .setToken(loginUserInfoEntity.getToken())
                                    .setUserId(loginUserInfoEntity.getUserInfo().getUserId())
                                    .setPhoneNumber(loginUserInfoEntity.getUserInfo().getPhoneNumber())
                                    .setLoginTime(result.getDate())
                                    .commit();
                        }
                    }
                    // Exactly one analytics event is sent per successful response with data: a
                    // register event if the account is marked registered, otherwise a login event.
                    // Both read the user id committed just above.
                    if (userLoginJVerifySubmitRsp.isRegisted()) {
                        AnalyticsManager.getInstance().onVerifyRegisterEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId(),
                                WIKVerifyType.JIGUANG);
                    } else {
                        AnalyticsManager.getInstance().onVerifyLoginEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId(),
                                WIKVerifyType.JIGUANG);
                    }
                }
                if (callback != null) {
                    // The registration flag is passed as userData, autoboxed to a Boolean.
                    callback.onSucceed(apiRequest, result, isLoadFromCache, isRegisted);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginJVerifySubmit() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 指定话题-贴子列表
     */
    public void loadBbsThreadList(String topicId, int orderType, int pageNo, String offset, final ApiCallback<BBSTopicThreadListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() " + ",topicId = " + topicId + ",orderType = " + orderType
                + ",pageNum = " + pageNo + ",score = " + offset);
        // City and coordinates are read from LocationManager at call time and sent with every page
        // request.
        String cityId2 = LocationManager.getInstance().getCityId();
        double latitude = LocationManager.getInstance().getLatitude();
        double longitude = LocationManager.getInstance().getLongitude();
        // The page size is fixed at 20. offset is passed through as given, and the log labels it
        // score.
        final ApiRequest netParams = new BBSTopicThreadListReq().getNetParams(topicId, orderType, pageNo, 20, offset, cityId2,
                latitude, longitude);
        // An empty topicId is refused after the location has already been read and the params
        // built.
        if (TextUtils.isEmpty(topicId)) {
            LogUtils.warnWithTag(TAG, "requestBBSTopicThreadList() is refused, params is invalid.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        NetManager netManager = new NetManager<BBSTopicThreadListRsp>();
        netManager.requestTyped(BBSTopicThreadListRsp.class, netParams, new NetCallback<BBSTopicThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSTopicThreadListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTopicThreadList() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

    /**
     * 消息页-删除消息
     */
    public void deleteMsgs(final ApiCallback callback, String... msgIds) {
        // String concatenation on the varargs array logs the array reference, not the ids.
        LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() " + "msdIds= " + msgIds);
        // msgIds is null only when a caller passes null explicitly. Calling with no ids gives an
        // empty array, which the check below also refuses.
        final ApiRequest netParams = new MsgUserDeleteReq().getNetParams(msgIds);
        if (msgIds == null || msgIds.length < 1) {
            LogUtils.warnWithTag(TAG, "requestMsgUserDelete() is refused, msdIds is null.");
            notifyInvalidParams(netParams, "参数错误", callback);
            return;
        }
        // Raw, untyped request: the result is delivered as a raw BaseResult, so callers get no
        // typed data.
        NetManager netManager = new NetManager<>();
        netManager.request(netParams, new NetCallback() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(apiRequest, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpStatusCode, int wakCode, String errorMessage, Exception e) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserDelete() onFailed() httpCode = " + httpStatusCode + ", wakCode = " + wakCode + ", error = " + errorMessage);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpStatusCode, wakCode, errorMessage, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(apiRequest, httpStatusCode, errorMessage, null);
                }
            }
        });
    }

	/**
	 * 短信验证码登录提交
	 */
	public void requestUserLoginSmsSubmit(String phoneNumber, String verifyCode,
                                           final ApiCallback<UserLoginSmsSubmitRsp> callback) {
		// The verify code is masked in the log: empty input logs "" and anything else logs
		// "******".
		LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() phoneNumber = " + phoneNumber + ", verifyCode = " + (TextUtils.isEmpty(verifyCode) ? "" : "******"));
		// The request is built before validation so that a rejected call can still be reported
		// against it through notifyInvalidParams. No network call is made in that case.
		final ApiRequest wikRequest = new UserLoginSmsSubmitReq().getNetParams(phoneNumber, verifyCode);
		// Only the phone number is checked, so an empty verify code is still sent.
		if (TextUtils.isEmpty(phoneNumber)) {
			LogUtils.debugWithTag(TAG, "requestUserLoginSmsSubmit() is refused, params is invalid.");
			notifyInvalidParams(wikRequest, "参数错误", callback);
			return;
		}

		NetCallback<UserLoginSmsSubmitRsp> netCallback = new NetCallback<UserLoginSmsSubmitRsp>() {
			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
                                      String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}

			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserLoginSmsSubmitRsp> result, boolean isLoadFromCache) {
                boolean isRegisted = false;
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginSmsSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (result.getData() != null) {
                    final UserLoginSmsSubmitRsp data = result.getData();
                    isRegisted = data.isRegisted();
                    if (data.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity entity = data.getLoginUserInfoEntity();
                        if (entity != null) {
                            // The login record is committed before the analytics call below,
                            // because that call reads the user id back through getUserId().
                            // Swapping the order would report the previously stored id. The phone
                            // number saved here is the one passed in, not one from the server.
                            LoginUserDbUtils.getInstance().edit().setToken(entity.getToken()).setUserId(entity.getUserInfo().getUserId()).setPhoneNumber(phoneNumber).setLoginTime(result.getDate()).commit();
                        }
                    }
                    // When the response carries no login entity nothing is stored, so the event
                    // uses whatever user id was saved earlier.
                    if (data.isRegisted()) {
                        WIKAnalyticsManager.getInstance().onUserRegistedEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId());
                    } else {
                        AnalyticsManager.getInstance().onLoginEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId(), false);
                    }
                }
                if (callback != null) {
                    // isRegisted reaches the caller as the data argument. It stays false when the
                    // response has no data.
                    callback.onSucceed(request, result, isLoadFromCache, isRegisted);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}

		};

		// A new NetManager is created for each call, and this class holds no shared instance.
		NetManager<UserLoginSmsSubmitRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserLoginSmsSubmitRsp.class, wikRequest, netCallback);
	}

	/**
	 * 论坛推荐列表
	 */
	public void requestBBSTypeRecommendList(int bbsType,int pageNum,
                                             final ApiCallback<BBSTypeRecommendListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() filterType = " + bbsType + ",page = " + pageNum);
		// The page size is fixed at 20 items.
		final ApiRequest wikRequest = new BBSTypeRecommendListReq().getNetParams(bbsType,pageNum, 20);

		NetCallback<BBSTypeRecommendListRsp> netCallback = new NetCallback<BBSTypeRecommendListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
            public void onSuccess(ApiRequest request, BaseResult<BBSTypeRecommendListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSTypeRecommendList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}

		};
		NetManager<BBSTypeRecommendListRsp> netManager = new NetManager<>();
		netManager.requestTyped(BBSTypeRecommendListRsp.class, wikRequest, netCallback);
	}

	/**
	 * 获取消息的列表
	 */
	public void requestMsgUserList(final int pageNum, String messageCenterType,
                                    final ApiCallback<MsgUserListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() pageNum =" + pageNum + ",msgType = " + messageCenterType);
		// The page size is fixed at 10 items.
		final ApiRequest wikRequest = new MsgUserListReq().getNetParams(10, messageCenterType, pageNum);

		NetCallback<MsgUserListRsp> netCallback = new NetCallback<MsgUserListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}			

			@Override
            public void onSuccess(ApiRequest request, BaseResult<MsgUserListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestMsgUserList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    // The caller is notified before the cache write, so it cannot rely on the
                    // cached invite message already being updated.
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }

                // 第一页的邀请消息写入缓存
                if (result != null && result.getData() != null &&
                        pageNum <= 1 && messageCenterType.equals("5")) {
                    // This is reached only for page 1 or lower of type "5", and also for results
                    // loaded from cache. A non-empty page stores its first message as the latest
                    // invite.
                    if (result.getData().getMsgList() != null && result.getData().getMsgList().size() > 0) {
                        UserCacheDbManager.getInstance().saveWithTag(MessageEntity.class, MessageEntity.getMsgInviteLastCacheTag(), result.getData().getMsgList().get(0));
                    } else {
                        // An empty first page stores a blank MessageEntity under the same tag, so
                        // an older invite does not stay cached as the latest.
                        UserCacheDbManager.getInstance().saveWithTag(MessageEntity.class, MessageEntity.getMsgInviteLastCacheTag(), new MessageEntity());
                    }
                }
			}

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};
		NetManager<MsgUserListRsp> netManager = new NetManager<>();
		netManager.requestTyped(MsgUserListRsp.class, wikRequest, netCallback);
	}

	/**
	 * 登录验证提交
	 */
	public void requestUserLoginSrsVerifySubmit(String token, String operateToken, String type,
			final ApiCallback<UserLoginSrsVerifySubmitRsp> callback) {
		// Both tokens are masked in the log the same way as the SMS code.
		LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() operator = [" + type
				+ "], token = [" + (TextUtils.isEmpty(token) ? "" : "******") + "], operatorToken = [" + (TextUtils.isEmpty(operateToken) ? "" : "******") + "]");
		final ApiRequest wikRequest = new UserLoginSrsVerifySubmitReq().getNetParams(token, operateToken, type);
		// Only the token is required; operateToken and type may be empty.
		if (TextUtils.isEmpty(token)) {
			LogUtils.debugWithTag(TAG, "requestUserLoginSrsVerifySubmit() is refused, params is invalid.");
			notifyInvalidParams(wikRequest, "参数错误", callback);
			return;
		}

		NetCallback<UserLoginSrsVerifySubmitRsp> netCallback = new NetCallback<UserLoginSrsVerifySubmitRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserLoginSrsVerifySubmitRsp> result, boolean isLoadFromCache) {
                boolean isRegisted = false;
                LogUtils.infoWithTagAlt(TAG, "requestUserLoginSrsVerifySubmit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (result.getData() != null) {
                    final UserLoginSrsVerifySubmitRsp data = result.getData();
                    isRegisted = data.isRegisted();
                    if (data.getLoginUserInfoEntity() != null) {
                        LoginUserInfoEntity entity = data.getLoginUserInfoEntity();
                        if (entity != null) {
                            // Unlike the SMS login, this flow takes no phone number as input, so
                            // the number stored comes from the server's user info.
                            LoginUserDbUtils.getInstance().edit()
                                    .setToken(entity.getToken())
                                    .setUserId(entity.getUserInfo().getUserId())
                                    .setPhoneNumber(entity.getUserInfo().getPhoneNumber())
                                    .setLoginTime(result.getDate())
                                    .commit();
                        }
                    }
                    // This follows the same order as the SMS login: the record must be committed
                    // before getUserId() is read for the event.
                    if (data.isRegisted()) {
                        AnalyticsManager.getInstance().onVerifyRegisterEvent(WIKApplication.getInstance().getApplicationContext(),
                                LoginUserDbUtils.getInstance().getUserId(), WIKVerifyType.SANRENSHI);
                    } else {
                        AnalyticsManager.getInstance().onVerifyLoginEvent(WIKApplication.getInstance().getApplicationContext(),
                                LoginUserDbUtils.getInstance().getUserId(), WIKVerifyType.SANRENSHI);
                    }
                }
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, isRegisted);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};
		NetManager<UserLoginSrsVerifySubmitRsp> netManager = new NetManager<>();
        netManager.requestTyped(UserLoginSrsVerifySubmitRsp.class, wikRequest, netCallback);
	}

	/**
	 * Step one and step two differ only in the first argument handed to followBBSUser: 1 here and
	 * 2 in submitUserInfoStepTwo.
	 */
	public void submitUserInfoStepOne(UserInfoEntity userInfoEntity,
                                      final WikApiManager.ApiCallback callback) {
		followBBSUser(1, userInfoEntity, callback);
	}

	/**
	 * 通知服务器消息已经被读了
	 */
	public void requestMsgUserRead(final WikApiManager.ApiCallback callback, String messageCenterType, String... msdIds) {
		LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() msdIds= " + msdIds + ",msgType = " + messageCenterType);
		// Any number of message ids may be passed, including none.
		final ApiRequest wikRequest = new MsgUserReadReq().getNetParams(messageCenterType, msdIds);
		// NetCallback and NetManager are raw here with no response class, so onSucceed receives
		// an untyped BaseResult.
		NetCallback netCallback = new NetCallback() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
					String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
			public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt(TAG, "requestMsgUserRead() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
				if (callback != null) {
					callback.onSucceed(request, result, isLoadFromCache, null);
				}
			}

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};
        NetManager netManager = new NetManager();
		netManager.request(wikRequest, netCallback);
	}

	/**
	 * 请求用户菜单列表，缓存1天
	 */
	public void requestUserMenuList(final ApiCallback<PublicUserMenuListRsp> callback) {
		LogUtils.infoWithTagAlt(TAG, "requestUserMenuList()");
		final ApiRequest wikRequest = new PublicUserMenuListReq().getNetParams();

		NetCallback<PublicUserMenuListRsp> netCallback = new NetCallback<PublicUserMenuListRsp>() {

			@Override
			public void onStart(ApiRequest request) {
				LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onFinished() ");
				if (callback != null) {
					callback.onFinished(request);
				}
			}

			@Override
			public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
				LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
				if (callback != null) {
					callback.onFailed(request, httpCode, wakCode, info, null);
				}
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String info) {
				if (callback != null) {
					callback.onError(request, httpCode, info, null);
				}
			}

			@Override
            public void onSuccess(ApiRequest request, BaseResult<PublicUserMenuListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserMenuList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if (callback != null) {
					callback.onCancelled(request, null);
				}
			}
		};

		NetManager<PublicUserMenuListRsp> netManager = new NetManager<>();
        // This is the only request in this class sent through fetchWithCachePolicy, with a maximum
        // age of ONE_DAY_MILLIS (86,400,000 ms). The others go through requestTyped or request.
        netManager.fetchWithCachePolicy(PublicUserMenuListRsp.class, wikRequest, netCallback, 2, ONE_DAY_MILLIS);
	}

	public void submitUserInfoStepTwo(UserInfoEntity userInfoEntity,
                                      final WikApiManager.ApiCallback callback) {
		followBBSUser(2, userInfoEntity, callback);
	}

	/**
     * 请求商品详情
     */
    public void requestProductDetails(LCHardwareInfo deviceInfo, String cityId, double longitude, double latitude, Map<String, String> resMap,
                                               final ApiCallback<PublicProductDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestProductDetails() cityId:" + cityId + ",deviceInfo =" + deviceInfo + ",map= " + resMap);
        final ApiRequest wikRequest = new PublicProductDetailsReq().getNetParams(deviceInfo, cityId, longitude, latitude, resMap);
        // resMap and deviceInfo must be non-null. cityId is not checked, and longitude and
        // latitude are primitives, so 0.0 passes through unchanged.
        if (resMap == null ||deviceInfo ==null) {
            LogUtils.warnWithTag(TAG, "requestProductDetails() is refused, param  is null.");
            notifyInvalidParams(wikRequest, "参数错误", callback);
            return;
        }

        NetCallback<PublicProductDetailsRsp> netCallback = new NetCallback<PublicProductDetailsRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode,
                                String info, Exception exc) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode + ", error = " + info);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, info, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode,
                                      String info) {
                if (callback != null) {
                    callback.onError(request, httpCode, info, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicProductDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestProductDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        };
        NetManager<PublicProductDetailsRsp> netManager = new NetManager<>();
        netManager.requestTyped(PublicProductDetailsRsp.class, wikRequest, netCallback);
    }

    

    /**
     * 用户新弹窗
     */
    public void requestUserNewPop(final ApiCallback<UserNewPopRsp> callback) {
        // Requests the user pop-up with no parameters and no local side effects. The callback may
        // be null.
        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop()");

        final ApiRequest request = new UserNewPopReq().getNetParams();
        // A fresh NetManager is created for each call, so no state is shared between requests. The
        // response is parsed as UserNewPopRsp.
        new NetManager<UserNewPopRsp>().requestTyped(UserNewPopRsp.class, request,
                new NetCallback<UserNewPopRsp>() {
                    // The start event is forwarded as onFinished, so listeners receive
                    // onFinished when the request begins, before any result. The log text says
                    // onFinished for the same reason.
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    // Forwarded as onFailed with the http code and wakCode. The Exception is
                    // logged nowhere and is not passed on; only msg reaches the listener.
                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error,wakCode, msg, null);
                        }
                    }

                    // Server-side errors go to ApiCallback.onError, not onFailed. This path
                    // writes no log line.
                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    // fromCache is passed through unchanged. With requestTyped it reflects
                    // whatever NetManager reports.
                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserNewPopRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserNewPop() onSucceed() isLoadFromCache = "
                                + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    // The finish event is forwarded as onCancelled with obj null.
                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
        
    }

    /**
     * BBS 用户详情
     */
    public void requestBBSUserDetails(final String bbsUserId,
                                       final ApiCallback<BBSUserDetailsRsp> callback) {
        // A null or empty bbsUserId is treated as the logged-in user's own profile when the result
        // is stored.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() bbsUserId = " + bbsUserId);

        final ApiRequest request = new BBSUserDetailsReq().getNetParams(bbsUserId);
        // The same event forwarding as requestUserNewPop applies. Only onSuccess adds work here.
        new NetManager<BBSUserDetailsRsp>().requestTyped(BBSUserDetailsRsp.class, request,
                new NetCallback<BBSUserDetailsRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserDetails() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error, wakCode,msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserDetailsRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserDetails() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);

                        // save data to db
                        if (result != null && result.getData() != null) {
                            // The local copy is written only when result, its data and userInfo
                            // are all non-null. The callback still receives result even when it is
                            // null.
                            UserInfoEntity userInfo = result.getData().getUserInfo();

                            if (userInfo != null) {
                                // Writes the profile to LoginUserDbUtils only when bbsUserId is
                                // empty or null, or equals the stored bbs uid. Profiles of other
                                // users are never stored. TextUtils.isEmpty also catches null, so
                                // equals is never called on a null id. A cached result (fromCache
                                // true) is written the same way as a fresh one.
                                if (TextUtils.isEmpty(bbsUserId)
                                        || bbsUserId
                                                .equals(LoginUserDbUtils.getInstance().getBbsUid())) {
                                    // save bbs data to db if this is user self
                                    // data.
                                    LoginUserDbUtils.getInstance().edit()
                                            .setBbsUid(userInfo.getBbsUid())
                                            .setUserName(userInfo.getUserName())
                                            .setUserPortrait(userInfo.getUserPortrait())
                                            .setSignature(userInfo.getSignature())
                                            .setUserExp(userInfo.getUserExp())
                                            .setMedalList(userInfo.getMedalList())
                                            .setCanUpdateUserName(userInfo.isCanUpdateUserName())
                                            .setThreadCount(userInfo.getThreadCount())
                                            .setPostCount(userInfo.getPostCount())
                                            .setFavoriteThreadCount(userInfo.getFavoriteThreadCount())
                                            .setFavoriteForumCount(userInfo.getFavoriteForumCount())
                                            .setSubscriberCount(userInfo.getSubscriberCount())
                                            .setFollowerCount(userInfo.getFollowerCount())
                                            .setGroupTitle(userInfo.getGroupTitle())
                                            .setMaxSignatureLength(userInfo.getMaxSignatureLength())
                                            .setCurrentGroupExp(userInfo.getCurrentGroupExp())
                                            .setNextGroupExp(userInfo.getNextGroupExp())
                                            .setHasBanPermission(userInfo.hasBanPermission())
                                            .setBanned(userInfo.isBanned())
                                            .setForumEntityList(userInfo.getForumEntityList())
                                            .setUserLevel(userInfo.getUserLevel())
                                            .setLeaderDesc(userInfo.getLeaderDesc())
                                            .setModerator(userInfo.isModerator())
                                            .setFreeAds(userInfo.isFreeAds())
                                            .setOverAgeAmount(userInfo.getOverAgeAmount())
                                            .setWithdrawAmount(userInfo.getWithdrawAmount())
                                            .setCreditCoinAmount(userInfo.getCreditCoinAmount())
                                            .setVip(userInfo.isVip())
                                            .setVipStartTime(userInfo.getVipStartTime())
                                            .setVipEndTime(userInfo.getVipEndTime()).commit();
                                }
                            }
                        }

                        // This runs after commit, so a listener that reads LoginUserDbUtils in
                        // onSucceed sees the new values. It also runs when callback is null, so
                        // the db is still updated.
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 公共配置读取
     */
    public void requestPublicConfigChannel(
            final ApiCallback<PublicConfigChannelRsp> callback,String... names) {
        // names is passed straight to PublicConfigChannelReq. An empty varargs array is not
        // rejected here.
        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel()");

        final ApiRequest request = new PublicConfigChannelReq().getNetParams(names);
        // This is the only method that uses fetchWithCachePolicy; the others use requestTyped. The
        // arguments 2 and ONE_DAY_MILLIS (86,400,000 ms) are passed through unchanged. A listener
        // should expect fromCache to be true at times.
        new NetManager<PublicConfigChannelRsp>().fetchWithCachePolicy(
                PublicConfigChannelRsp.class, request, new NetCallback<PublicConfigChannelRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicConfigChannel() onFailed() httpCode = "
                                + error + ", wakCode = " + wakCode +", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<PublicConfigChannelRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicConfigChannel() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, ONE_DAY_MILLIS);
    }

    /**
     * 支付商品详情
     */
    public void requestUserPayGoodsDetails(final String goodsId,
            final ApiCallback<UserPayGoodsDetailsRsp> callback) {
        // goodsId is logged and passed as given, with no empty check.
        LogUtils.infoWithTag("WIKApiManager", "requestUserPayGoodsDetails() goodsId = " + goodsId);

        final ApiRequest request = new UserPayGoodsDetailsReq().getNetParams(goodsId);
        new NetManager<UserPayGoodsDetailsRsp>().requestTyped(UserPayGoodsDetailsRsp.class,
                request, new NetCallback<UserPayGoodsDetailsRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestUserPayGoodsDetails() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestUserPayGoodsDetails() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<UserPayGoodsDetailsRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestUserPayGoodsDetails() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * BBS用户修改
     */
    public void requestBBSUserEdit(final String signature, final String userName,
            final int type, final ApiCallback callback) {
        // Only signature is logged, even when type asks for a user-name change.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() signature = " + signature);

        final ApiRequest request = new BBSUserEditReq().getNetParams(signature, userName, type);
        // This uses raw NetManager, NetCallback and ApiCallback, so the result reaches the
        // listener untyped. request rather than requestTyped is used, so no response class is
        // given.
        new NetManager<>().request(request, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() onFinished() ");

                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int error, int wakCode, String msg, Exception e) {
                LogUtils.infoWithTag("WIKApiManager", "requestBBSUserEdit() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                        + ", error = " + msg);

                if (callback != null) {
                    callback.onFailed(request, error, wakCode, msg, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int serverCode, String msg) {
                if (callback != null) {
                    callback.onError(request, serverCode, msg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean fromCache) {
                LogUtils.infoWithTag("WIKApiManager",
                        "requestBBSUserEdit() onSucceed() isLoadFromCache = " + fromCache
                                + ", result = " + result);
                
                // type 1 stores the new userName and clears canUpdateUserName, so the local state
                // records that the name can no longer be changed. type 0 stores the new signature.
                // Any other value changes nothing locally.
                if (type == 1) {
                    LoginUserDbUtils.getInstance().edit().setUserName(userName).setCanUpdateUserName(false).commit();
                } else if (type == 0) {
                    LoginUserDbUtils.getInstance().edit().setSignature(signature).commit();
                }

                // Forwarded after the local commit, so a listener reading LoginUserDbUtils sees
                // the edited values.
                if (callback != null) {
                    callback.onSucceed(request, result, fromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 新手引导配置读取
     */
    public void requestPublicHomeGuide(final ApiCallback<PublicHomeGuideRsp> callback) {
        LogUtils.infoWithTag("WIKApiManager", "requestPublicHomeGuide()");

        // No parameters, no local side effects, and the same forwarding as requestUserNewPop.
        final ApiRequest request = new PublicHomeGuideReq().getNetParams();
        new NetManager<PublicHomeGuideRsp>().requestTyped(PublicHomeGuideRsp.class, request,
                new NetCallback<PublicHomeGuideRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestPublicHomeGuide() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicHomeGuide() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<PublicHomeGuideRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestPublicHomeGuide() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 支付下单
     */
    public void requestUserPayOrder(final String goodsId, final String d,final String p,
            final ApiCallback<UserPayOrderRsp> callback) {
        // Only goodsId is logged. d and p are passed to UserPayOrderReq unchanged.
        LogUtils.infoWithTag("WIKApiManager", "requestUserPayOrder() goodsId = " + goodsId);

        final ApiRequest request = new UserPayOrderReq().getNetParams(goodsId,d,p);
        // A network failure reaches the listener as onFailed, while a server-reported error
        // reaches it as onError. A caller that reacts to an order result needs to handle both.
        new NetManager<UserPayOrderRsp>()
                .requestTyped(UserPayOrderRsp.class, request,
                        new NetCallback<UserPayOrderRsp>() {
                            @Override
                            public void onStart(ApiRequest request) {
                                LogUtils.infoWithTag("WIKApiManager", "requestUserPayOrder() onFinished() ");

                                if (callback != null) {
                                    callback.onFinished(request);
                                }
                            }

                            @Override
                            public void onError(ApiRequest request, int error, int wakCode, String msg,
                                                  Exception e) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestUserPayOrder() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                                + ", error = " + msg);

                                if (callback != null) {
                                    callback.onFailed(request, error, wakCode, msg, null);
                                }
                            }

                            @Override
                            public void onServerError(ApiRequest request, int serverCode, String msg) {
                                if (callback != null) {
                                    callback.onError(request, serverCode, msg, null);
                                }
                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                                  BaseResult<UserPayOrderRsp> result,
                                                  boolean fromCache) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestUserPayOrder() onSucceed() isLoadFromCache = "
                                                + fromCache + ", result = " + result);
                                
                                if (callback != null) {
                                    callback.onSucceed(request, result, fromCache, null);
                                }
                            }

                            @Override
                            public void onFinish(ApiRequest request) {
                                
                                if (callback != null) {
                                    callback.onCancelled(request, null);
                                }
                            }
                        });
    }

    /**
     * 获取推广位列表
     */
    public void requestPublicAdsList(final ApiCallback<PublicAdsListRsp> callback,
                String cityId, final String... slotIds) {
        // Arrays.toString returns "null" for a null array, so this log line is reached even before
        // slotIds is checked. The log text uses the name requestAll() for this method.
        LogUtils.infoWithTag("WIKApiManager", "requestAll() cityId = " + cityId + ",slotIds = " + Arrays.toString(slotIds));

        // The request is built before the guard so that the refusal below has a request to report
        // with. cityId is passed as given, with no check.
        final ApiRequest request = new PublicAdsListReq().getNetParams(cityId, slotIds);

        // A null or empty slotIds array stops the call before any network request. In that case
        // the callback sees only what notifyInvalidParams reports, not onFinished or onCancelled.
        if (slotIds == null || slotIds.length < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestAll() is refused, slotIds is null.");
            notifyInvalidParams(request, "参数错误", callback);
            // No NetManager is created on this path.
            return;
        }

        // Apart from the guard above, the forwarding is the same as requestUserNewPop.
        new NetManager<PublicAdsListRsp>()
                .requestTyped(PublicAdsListRsp.class, request,
                        new NetCallback<PublicAdsListRsp>() {
                            @Override
                            public void onStart(ApiRequest request) {
                                LogUtils.infoWithTag("WIKApiManager", "requestAll() onFinished() ");

                                if (callback != null) {
                                    callback.onFinished(request);
                                }
                            }

                            @Override
                            public void onError(ApiRequest request, int error, int wakCode, String msg,
                                                  Exception e) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestAll() onFailed() httpCode = " + error + ", wakCode = " + wakCode
                                                + ", error = " + msg);

                                if (callback != null) {
                                    callback.onFailed(request, error, wakCode, msg, null);
                                }
                            }

                            @Override
                            public void onServerError(ApiRequest request, int serverCode, String msg) {
                                if (callback != null) {
                                    callback.onError(request, serverCode, msg, null);
                                }
                            }

                            @Override
                            public void onSuccess(ApiRequest request,
                                                  BaseResult<PublicAdsListRsp> result,
                                                  boolean fromCache) {
                                LogUtils.infoWithTag("WIKApiManager",
                                        "requestAll() onSucceed() isLoadFromCache = "
                                                + fromCache + ", result = " + result);
                                
                                if (callback != null) {
                                    callback.onSucceed(request, result, fromCache, null);
                                }
                            }

                            @Override
                            public void onFinish(ApiRequest request) {
                                
                                if (callback != null) {
                                    callback.onCancelled(request, null);
                                }
                            }
                        });
    }

    /**
     * BBS用户经验验证限制
     */
    public void requestBBSUserExperienceVerifyLimit(
            final ApiCallback<BBSUserExperienceVerifyLimitRsp> callback) {
        // No parameters and no local side effects. Results are forwarded exactly as in
        // requestUserNewPop.
        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserExperienceVerifyLimit()");

        final ApiRequest request = new BBSUserExperienceVerifyLimitReq().getNetParams();
        new NetManager<BBSUserExperienceVerifyLimitRsp>().requestTyped(
                BBSUserExperienceVerifyLimitRsp.class, request,
                new NetCallback<BBSUserExperienceVerifyLimitRsp>() {
                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTag("WIKApiManager", "requestBBSUserExperienceVerifyLimit() onFinished() ");

                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int error, int wakCode, String msg,
                                          Exception e) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserExperienceVerifyLimit() onFailed() httpCode = " + error
                                        + ", wakCode = " + wakCode
                                        + ", error = " + msg);

                        if (callback != null) {
                            callback.onFailed(request, error, wakCode, msg, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int serverCode, String msg) {
                        if (callback != null) {
                            callback.onError(request, serverCode, msg, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request,
                                          BaseResult<BBSUserExperienceVerifyLimitRsp> result,
                                          boolean fromCache) {
                        LogUtils.infoWithTag("WIKApiManager",
                                "requestBBSUserExperienceVerifyLimit() onSucceed() isLoadFromCache = "
                                        + fromCache + ", result = " + result);
                        
                        if (callback != null) {
                            callback.onSucceed(request, result, fromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * Cache lifetimes in milliseconds: 3600000 is 1 hour, 7200000 is 2 hours, 86400000 is 24 hours
     * and 172800000 is 48 hours. Keep the unit in milliseconds when changing them.
     */
    private static final long CACHE_EXPIRE_TIME_SHORT = 3600000L;
    /**
     * 2 hours; requestPublicHomeTabList caches with this lifetime.
     */
    private static final long CACHE_EXPIRE_TIME_MID = 7200000L;
    private static final long CACHE_EXPIRE_TIME_DAY = 86400000L;
    /**
     * 48 hours; requestBBSUserFavoriteThreadList caches with this lifetime.
     */
    private static final long CACHE_EXPIRE_TIME_LONG = 172800000L;

    /**
     * 首页引导提交
     *
     * @param callback
     */
    public void requestPublicHomeGuideSubmit(final ApiCallback callback) {
        // The callback is raw, and the request goes through request() with no response class. So
        // onSucceed gets an untyped BaseResult, and callers must cast whatever they read from it.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit()");
        ApiRequest request = new PublicHomeGuideSubmitReq().getNetParams();

        new NetManager<>().request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onFailed() httpCode = " + httpCode
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int type, String error) {
                if (callback != null) {
                    callback.onError(request, type, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result,
                                  boolean isLoadFromCache) {
                // The whole result is joined into the log text, so its toString runs on every
                // success, even when no callback is set.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeGuideSubmit() onSucceed() " + "isLoadFromCache = "
                        + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 用户支付结果获取
     *
     * @param orderNo
     * @param callback
     */
    public void requestUserPayResult(String orderNo, final ApiCallback<UserPayResultRsp> callback) {
        // orderNo is logged and put into the request as given. Unlike bUid in
        // requestBBSUserFollowDetails, it is not checked for empty here.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() orderNo = " + orderNo);
        ApiRequest request = new UserPayResultReq().getNetParams(orderNo);

        // Uses requestTyped with UserPayResultRsp.class so the result arrives as
        // BaseResult<UserPayResultRsp>. No cache lifetime is passed.
        new NetManager<UserPayResultRsp>().requestTyped(UserPayResultRsp.class, request,
                new NetCallback<UserPayResultRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserPayResultRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayResult() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * Both review methods go through manageBBSPost and differ only in the action string:
     * "validate" here and "delete" below. The list and callback are handed over unchanged, with no
     * check for null or empty here.
     */
    public void validateThreadReviews(List<BBSThreadReviewEntity> reviews, ApiCallback callBack) {
        manageBBSPost("validate", reviews, callBack);
    }

    public void deleteThreadReviews(List<BBSThreadReviewEntity> reviews, ApiCallback callBack) {
        manageBBSPost("delete", reviews, callBack);
    }

    /**
     * 应用启动上报
     *
     * @param callback
     */
    public void requestPublicReportAppStart(final ApiCallback<PublicReportAppStartRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart()");
        ApiRequest request = new PublicReportAppStartReq().getNetParams();

        // Sent through requestTyped with no cache lifetime. The tab and favorite lists are the
        // only calls here that use fetchWithCachePolicy.
        new NetManager<PublicReportAppStartRsp>().requestTyped(PublicReportAppStartRsp.class, request,
                new NetCallback<PublicReportAppStartRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<PublicReportAppStartRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicReportAppStart() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 用户推荐信用卡或贷款列表
     *
     * @param callback (UserRecommendCreditOrLoanListRsp)
     */
    public void requestUserRecommendCreditOrLoanList(final ApiCallback<UserRecommendCreditOrLoanListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList()");
        ApiRequest request = new UserRecommendCreditOrLoanListReq().getNetParams();

        // Typed request with no cache lifetime. The result arrives as
        // BaseResult<UserRecommendCreditOrLoanListRsp>.
        new NetManager<UserRecommendCreditOrLoanListRsp>().requestTyped(UserRecommendCreditOrLoanListRsp.class,
                request, new NetCallback<UserRecommendCreditOrLoanListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserRecommendCreditOrLoanListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserRecommendCreditOrLoanList() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 获取用户关注详情
     *
     * @param bUid
     * @param callback
     */
    public void requestBBSUserFollowDetails(String bUid, final ApiCallback<BBSUserFollowDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() bUid = " + bUid);
        // The request is built before bUid is checked. That way a refused call still has a request
        // object to hand to notifyInvalidParams along with the callback.
        ApiRequest request = new BBSUserFollowDetailsReq().getNetParams(bUid);

        // TextUtils.isEmpty is true for both null and "", so either value is refused. The method
        // then returns without creating a NetManager.
        if (TextUtils.isEmpty(bUid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserFollowDetails() is refused, pageNum is invalid.");
            // Uses the same 参数错误 message as the page check in requestBBSUserFavoriteThreadList.
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // Reached only with a non-empty bUid. It is sent through requestTyped with no cache
        // lifetime.
        new NetManager<BBSUserFollowDetailsRsp>().requestTyped(BBSUserFollowDetailsRsp.class, request,
                new NetCallback<BBSUserFollowDetailsRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserFollowDetailsRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFollowDetails() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 获取24小时热门帖子列表
     *
     * @param callback
     */
    public void requestBBS24HotThreadList(final ApiCallback<BBS24HotThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList()");
        ApiRequest request = new BBS24HotThreadListReq().getNetParams();

        // Typed request with no cache lifetime. The getNetParams call takes no arguments, so every
        // call sends the same request fields.
        new NetManager<BBS24HotThreadListRsp>().requestTyped(BBS24HotThreadListRsp.class, request,
                new NetCallback<BBS24HotThreadListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBS24HotThreadListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBS24HotThreadList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }

    /**
     * 获取用户收藏的帖子列表
     *
     * @param pageNum  请求的页码，从 1 开始
     * @param callback
     */
    public void requestBBSUserFavoriteThreadList(final int pageNum, final ApiCallback<BBSUserFavoriteThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() pageNum = " + pageNum);
        // Built before the page check for the same reason as in requestBBSUserFollowDetails:
        // notifyInvalidParams needs a request. Example: pageNum 3 sends page 3 with a size of
        // DEFAULT_PAGE_SIZE, 10.
        ApiRequest request = new BBSUserFavoriteThreadListReq().getNetParams(pageNum, DEFAULT_PAGE_SIZE);

        // Pages start at 1, so 0 and every negative number are refused before any network call.
        if (pageNum < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserFavoriteThreadList() is refused, pageNum is invalid.");
            // The callback passed here may be null. No null check is made on this path before
            // handing it over.
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // Goes through fetchWithCachePolicy with CACHE_EXPIRE_TIME_LONG, 172800000 ms or 48 hours.
        // The 2 before it is passed to NetManager as given.
        new NetManager<BBSUserFavoriteThreadListRsp>().fetchWithCachePolicy(BBSUserFavoriteThreadListRsp.class,
                request, new NetCallback<BBSUserFavoriteThreadListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onFailed() httpCode = "
                                + httpCode + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<BBSUserFavoriteThreadListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserFavoriteThreadList() onSucceed() "
                                + "isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_EXPIRE_TIME_LONG);
    }

    /**
     * 获取首页Tab列表接口
     *
     * @param callback
     */
    public void requestPublicHomeTabList(final ApiCallback<PublicHomeTabListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList()");
        ApiRequest request = new PublicHomeTabListReq().getNetParams();

        // Goes through fetchWithCachePolicy with CACHE_EXPIRE_TIME_MID, 7200000 ms or 2 hours. The
        // 2 before it is passed to NetManager as given, the same as for the favorite list.
        new NetManager<PublicHomeTabListRsp>().fetchWithCachePolicy(PublicHomeTabListRsp.class, request,
                new NetCallback<PublicHomeTabListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<PublicHomeTabListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestPublicHomeTabList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                }, 2, CACHE_EXPIRE_TIME_MID);
    }

    /**
     * 用户支付方式列表获取
     *
     * @param callback UserPayTypeListRsp
     */
    public void requestUserPayTypeList(final ApiCallback<UserPayTypeListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList()");
        ApiRequest request = new UserPayTypeListReq().getNetParams();

        // Typed request with no cache lifetime, the same as requestUserPayResult. The result
        // arrives as BaseResult<UserPayTypeListRsp>.
        new NetManager<UserPayTypeListRsp>().requestTyped(UserPayTypeListRsp.class, request,
                new NetCallback<UserPayTypeListRsp>() {

                    @Override
                    public void onStart(ApiRequest request) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception reason) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onFailed() httpCode = " + httpCode
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(request, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int type, String error) {
                        if (callback != null) {
                            callback.onError(request, type, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<UserPayTypeListRsp> result,
                                          boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserPayTypeList() onSucceed() " + "isLoadFromCache = "
                                + isLoadFromCache + ", result = " + result);
                        if (callback != null) {
                            callback.onSucceed(request, result, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request) {
                        if (callback != null) {
                            callback.onCancelled(request, null);
                        }
                    }
                });
    }
    
    
// 接口调用：根据问题查询该问题的提交采纳信息
    public void requestQAAnswerAcceptList(String threadId, final ApiCallback<AnswerAcceptListRsp> callback)
    {
        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() id =" + threadId);

        AnswerAcceptListReq req = new AnswerAcceptListReq();
        // The request is built before the threadId check, so the refusal path can hand
        // notifyInvalidParams the same request object that a real call would have used.
        ApiRequest request = req.getNetParams(threadId);

        // An empty or null threadId is refused locally and no network call is made. The caller
        // hears about it only through notifyInvalidParams.
        if (TextUtils.isEmpty(threadId))
        {
            LogUtils.warnWithTag(TAG, "requestQAAnswerAcceptList() is refused, params is invalid.");
            notifyInvalidParams(request, "参数错误", callback);
            return;
        }

        // The network callbacks are forwarded one to one. onFailed drops the exception object and
        // passes only the codes and text, and onError and onCancelled are forwarded without
        // logging.
        new NetManager<AnswerAcceptListRsp>().requestTyped(AnswerAcceptListRsp.class, request,
                new NetCallback<AnswerAcceptListRsp>()
                {
                    @Override
                    public void onStart(ApiRequest request)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onFinished() ");
                        if (callback != null)
                        {
                            callback.onFinished(request);
                        }
                    }

                    @Override
                    public void onError(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                            Exception exception)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onFailed() httpCode = "
                                + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
                        if (callback != null)
                        {
                            callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
                        }
                    }

                    @Override
                    public void onServerError(ApiRequest request, int exceptionCode, String error)
                    {
                        if (callback != null)
                        {
                            callback.onError(request, exceptionCode, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest request, BaseResult<AnswerAcceptListRsp> baseResult, boolean isCache)
                    {
                        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerAcceptList() onSucceed() isLoadFromCache = "
                                + isCache + ", result = " + baseResult);
                        if (callback != null)
                        {
                            callback.onSucceed(request, baseResult, isCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest request)
                    {
                        if (callback != null)
                        {
                            callback.onCancelled(request, null);
                        }
                    }
                });

    }


/**
 * No argument is checked here, so lastId and isGuess go to the server exactly as given. Results
 * come back in pages of MAX_PAGE_SIZE.
 */
public void requestUserRecommendList(String lastId, int isGuess,  final ApiCallback<UserFeedsListRsp> callback){
	// The logged label says score, but the value logged is lastId.
	LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() score = " + lastId);
	UserRecommendListReq req = new UserRecommendListReq();
	ApiRequest netParams = req.getNetParams(lastId,isGuess,MAX_PAGE_SIZE);
	new NetManager<UserFeedsListRsp>().requestTyped(UserFeedsListRsp.class, netParams, new NetCallback<UserFeedsListRsp>(){
		@Override
		public void onStart(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onFinished() ");
            if (callback != null)
            {
                callback.onFinished(request);
            }
		}
		@Override
		public void onError(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onFailed() httpCode = "  + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
            }
		}
		@Override
		public void onServerError(ApiRequest request, int exceptionCode, String error) {

			if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}
		@Override
		public void onSuccess(ApiRequest request,BaseResult<UserFeedsListRsp> baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestUserRecommendList() onSucceed() isLoadFromCache = "+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed(request, baseResult, isLoadFromCache, null);
            }
		}
		@Override
		public void onFinish(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}


//接口调用：获取用户所关注
public void requestBBSUserFollowList(String userId, int type,int page, final ApiCallback<BBSUserFollowListRsp> callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() page = " + page);

	BBSUserFollowListReq req = new BBSUserFollowListReq();
	
	// Built before the page check so the refusal path has a request to report. The page size of 10
	// is fixed here and differs from MAX_PAGE_SIZE.
	ApiRequest request = req.getNetParams(userId, type, page, 10);
	// Pages are numbered from 1; zero or a negative page is refused without a network call. userId
	// and type are not checked.
	if (page < 1)
	{
        LogUtils.warnWithTag(TAG, "requestBBSUserFollowList() is refused, page is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	
	new NetManager<BBSUserFollowListRsp>().requestTyped(BBSUserFollowListRsp.class, request,
            new NetCallback<BBSUserFollowListRsp>()
            {
                @Override
                public void onStart(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished(request);
                    }
                }

                @Override
                public void onError(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onFailed() httpCode = " + httpResponseCode
                            + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSuccess(ApiRequest request, BaseResult<BBSUserFollowListRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserFollowList() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);
                    if (callback != null)
                    {
                        callback.onSucceed(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onFinish(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            });
}

/**
 * Takes a raw ApiCallback because the delete response has no typed payload. onSucceed therefore
 * receives an unparameterized BaseResult.
 */
public void requestQAAnswerDelete(String answerId, final ApiCallback callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete()  id = "+answerId);
	
	AnswerDeleteReq req = new AnswerDeleteReq();
	// Built before the answerId check so the refusal path can pass it to notifyInvalidParams.
	ApiRequest request  = req.getNetParams(answerId);
	if (TextUtils.isEmpty(answerId)) {
		LogUtils.warnWithTag(TAG, "requestQAAnswerDelete() is refused, params is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	// Uses the untyped request rather than requestTyped, since no response class is supplied to
	// parse the body into.
	new NetManager<>().request(request,new NetCallback(){
		@Override
		public void onStart(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onFinished() ");
            if (callback != null)
            {
                callback.onFinished(request);
            }
		}
		
		@Override
		public void onError(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onFailed() httpCode = " 
					+ httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
            }
            
		}
		
		@Override
		public void onServerError(ApiRequest request, int exceptionCode, String error) {
			if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}
		
		@Override
		public void onSuccess(ApiRequest request,BaseResult baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerDelete() onSucceed() isLoadFromCache = " 
						+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed(request, baseResult, isLoadFromCache, null);
            }
		}
		
		@Override
		public void onFinish(ApiRequest request) {
			if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}

/**
 * 用户注册-验证码提交接口
 * 
 * @param phone 手机号
 * @param authCode 验证码
 * @param pwd 用户密码
 */
public void requestUserRegisterSmsSubmit(String phone, String authCode, String pwd,
        final ApiCallback<UserRegisterSmsSubmitRsp> callback)
{

    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() phone = " + phone);

    UserRegisterSmsSubmitReq req = new UserRegisterSmsSubmitReq();
    // The request is assembled before validation so the refusal path can report it. All three
    // values must be non-empty, or the call stops here.
    ApiRequest request = req.getNetParams(phone, authCode, pwd);

    // Any one of phone, authCode or pwd being null or empty refuses the whole submission.
    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode) || TextUtils.isEmpty(pwd))
    {
        LogUtils.debugWithTag(TAG, "requestUserRegisterSmsSubmit() is refused, phone or authcode or pwd is null");
        notifyInvalidParams(request, "参数错误", callback);
        return;
    }

    new NetManager<UserRegisterSmsSubmitRsp>().requestTyped(UserRegisterSmsSubmitRsp.class, request,
            new NetCallback<UserRegisterSmsSubmitRsp>()
            {
                @Override
                public void onStart(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished(request);
                    }
                }

                @Override
                public void onError(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onFailed() httpCode = "
                            + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSuccess(ApiRequest request, BaseResult<UserRegisterSmsSubmitRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestUserRegisterSmsSubmit() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);

                    // A success result can arrive without data or without login info. In that case
                    // nothing is stored, but the caller is still told the call succeeded.
                    if (baseResult.getData() != null)
                    {
                        LoginUserInfoEntity userInfo = baseResult.getData().getLoginUserInfoEntity();

                        if (userInfo != null)
                        {
                            // 保存登录用户信息
                            LoginUserDbUtils.getInstance().edit().setToken(userInfo.getToken())
                                    .setUserId(userInfo.getUserInfo().getUserId()).setPhoneNumber(phone)
                                    .setLoginTime(baseResult.getDate()).commit();
                            
                            // This reads the user id back from LoginUserDbUtils instead of from
                            // userInfo. It therefore depends on the commit above having already
                            // run, so the save must stay before this call.
                            WIKAnalyticsManager.getInstance().onUserRegistedEvent(WIKApplication.getInstance().getApplicationContext(), LoginUserDbUtils.getInstance().getUserId());
                            
                        }
                        
                        
                    }

                    // The callback is told of success only after the login details are saved.
                    // Callers can then read the stored user straight from LoginUserDbUtils.
                    if (callback != null)
                    {
                        callback.onSucceed(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onFinish(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            });
}


/**
 * 校验帖子浏览记录
 * 
 * @param reviewList
 * @param callback
 */
public void validateBBSThreadReview(List<BBSThreadReviewEntity> reviewList, ApiCallback callback)
{
    // Validation and deletion of browsing records share one routine and differ only by the action
    // string passed to it.
    manageBBSThread("validate", reviewList, callback);
}

/**
 * This is the only request in this class sent through fetchWithCachePolicy, with TWO_HOURS_MILLIS
 * as its time value. Callers should expect isCache to be true on some successes.
 */
public void requestBBSUserForumCanSendList(final ApiCallback<BBSUserForumCanSendListRsp> callback)
{
    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList()");

    BBSUserForumCanSendListReq req = new BBSUserForumCanSendListReq();
    // No parameters are taken or checked, so no refusal path exists here.
    ApiRequest request = req.getNetParams();

    new NetManager<BBSUserForumCanSendListRsp>().fetchWithCachePolicy(BBSUserForumCanSendListRsp.class,
            request, new NetCallback<BBSUserForumCanSendListRsp>()
            {
                @Override
                public void onStart(ApiRequest request)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList() onFinished() ");
                    if (callback != null)
                    {
                        callback.onFinished(request);
                    }
                }

                @Override
                public void onError(ApiRequest request, int httpResponseCode, int baseResponseCode, String error,
                        Exception exception)
                {
                    LogUtils.infoWithTagAlt(TAG,
                            "requestBBSUserForumCanSendList() onFailed() httpCode = " + httpResponseCode
                                    + ", wakCode = " + baseResponseCode + ", error = " + error);
                    if (callback != null)
                    {
                        callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int exceptionCode, String error)
                {
                    if (callback != null)
                    {
                        callback.onError(request, exceptionCode, error, null);
                    }
                }

                @Override
                public void onSuccess(ApiRequest request, BaseResult<BBSUserForumCanSendListRsp> baseResult, boolean isCache)
                {
                    LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumCanSendList() onSucceed() isLoadFromCache = "
                            + isCache + ", result = " + baseResult);
                    if (callback != null)
                    {
                        callback.onSucceed(request, baseResult, isCache, null);
                    }
                }

                @Override
                public void onFinish(ApiRequest request)
                {
                    if (callback != null)
                    {
                        callback.onCancelled(request, null);
                    }
                }
            }, 1, TWO_HOURS_MILLIS);
}

/**
 * 接口调用：获取已提交问题的答案
 * @param threadId
 * @param page
 * @param callback
 */
public void requestQAAnswerList(String threadId,int page, final ApiCallback<AnswerListRsp> callback)
{
	LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() id =" + threadId+",page ="+page);	
	AnswerListReq req = new AnswerListReq();	
	// Built before the threadId check so the refusal path can report it. Answers are requested 10
	// per page. page itself is not range-checked, unlike in requestBBSUserFollowList.
	ApiRequest request = req.getNetParams(threadId, page, 10);
	
	// An empty or null threadId is refused locally without a network call.
	if (TextUtils.isEmpty(threadId)) {
		LogUtils.warnWithTag(TAG, "requestQAAnswerList() is refused, params is invalid.");
        notifyInvalidParams(request, "参数错误", callback);
        return;
	}
	new NetManager<AnswerListRsp>().requestTyped(AnswerListRsp.class, request, new NetCallback<AnswerListRsp>(){
		@Override
		public void onStart(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onFinished() ");
			if (callback!=null) {
				callback.onFinished(request);
			}			
		}		
		@Override
		public void onError(ApiRequest request, int httpResponseCode,int baseResponseCode, String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onFailed() httpCode = " 
					+ httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
			if (callback!=null) {
				callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
			}
		}
		@Override
		public void onServerError(ApiRequest request, int exceptionCode, String error) {
			if (callback!=null) {
				callback.onError(request, exceptionCode, error, null);
			}

		}
		@Override
		public void onSuccess(ApiRequest request,BaseResult<AnswerListRsp> baseResult,boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestQAAnswerList() onSucceed() isLoadFromCache = " 
						+ isLoadFromCache + ", result = " + baseResult);
			if (callback!=null) {
				callback.onSucceed(request, baseResult, isLoadFromCache, null);
			}
					
		}
		@Override
		public void onFinish(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }

		}
	});
}

/**
 * No arguments are taken, so the request is always sent; only the network outcome reaches the
 * callback.
 */
public void requestUserSetList(final ApiCallback<UserConfigListRsp> callback){
	LogUtils.infoWithTagAlt(TAG, "requestUserSetList()");
	
	UserConfigListReq req = new UserConfigListReq();
	ApiRequest request = req.getNetParams();
	new NetManager<UserConfigListRsp>().requestTyped(UserConfigListRsp.class, request, new NetCallback<UserConfigListRsp>(){

		@Override
		public void onStart(ApiRequest request) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onFinished() ");
            if (callback != null)
            {
                callback.onFinished(request);
            }
		}

		@Override
		public void onError(ApiRequest request, int httpResponseCode, int baseResponseCode,
				String error, Exception exception) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onFailed() httpCode = " + httpResponseCode + ", wakCode = " + baseResponseCode + ", error = " + error);
            if (callback != null)
            {
                callback.onFailed(request, httpResponseCode, baseResponseCode, error, null);
            }
		}

		@Override
		public void onServerError(ApiRequest request, int exceptionCode, String error) {
            if (callback != null)
            {
                callback.onError(request, exceptionCode, error, null);
            }
		}

		@Override
		public void onSuccess(ApiRequest request, BaseResult<UserConfigListRsp> baseResult,
				boolean isLoadFromCache) {
			LogUtils.infoWithTagAlt(TAG, "requestUserSetList() onSucceed() isLoadFromCache = " 
					+ isLoadFromCache + ", result = " + baseResult);
            if (callback != null)
            {
                callback.onSucceed(request, baseResult, isLoadFromCache, null);
            }
		}

		@Override
		public void onFinish(ApiRequest request) {
            if (callback != null)
            {
                callback.onCancelled(request, null);
            }
		}
	});
}

/**
 * 删除帖子浏览记录
 * 
 * @param reviewList
 * @param callback
 */
public void deleteBBSThreadReview(List<BBSThreadReviewEntity> reviewList, ApiCallback callback)
{
    // Shares the routine used by validateBBSThreadReview, with "delete" as the action.
    manageBBSThread("delete", reviewList, callback);
}

    /**
     * 以 normal 类型调用 banBBSUser
     *
     * @param target
     * @param callback
     */
    public void requestNormal(final String target, final ApiCallback callback) {
        // Delegates to banBBSUser with postcode 0 and an empty content string. Only the "post"
        // variant below supplies real values for those two arguments.
        banBBSUser("normal", target, 0, "", callback);
    }

    /**
     * 以 post 类型调用 banBBSUser
     *
     * @param target
     * @param postcode
     * @param content
     * @param callback
     */
    public void requestPost(final String target, int postcode, String content, final ApiCallback callback) {
        // Same call as requestNormal, but with type "post" and the caller's postcode and content
        // passed through unchanged.
        banBBSUser("post", target, postcode, content, callback);
    }

    /**
     * 获取用户收藏的版块列表
     *
     */
    public void requestBBSUserFavoriteForumList(final ApiCallback<BBSUserFavoriteForumListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList()");

        // There are no parameters, so this request has no validation step and is always sent.
        final ApiRequest apiRequest = new BBSUserFavoriteForumListReq().getNetParams();

        new NetManager<BBSUserFavoriteForumListRsp>().requestTyped(BBSUserFavoriteForumListRsp.class, apiRequest, new NetCallback<BBSUserFavoriteForumListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onFinished() ");
                // callback may be null. The request is still sent and every outcome is logged, but
                // the result is then dropped. Every method in this class follows the same pattern.
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                // The exception from the network layer is not forwarded. Callers only get the two
                // codes and the message, and retCode arrives as rspCode.
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                // Server errors are routed to onError, not onFailed, and carry no return code.
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserFavoriteForumListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumFavoriteList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 提交或编辑问答答案
     *
     * @param qid
     * @param answerid QA答案ID
     * @param content  QA答案内容
     * @param callback 返回答案提交结果
     */
    public void requestQAAnswerSubmitOrEdit(String qid, String answerid, String content, ApiCallback callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit()  qid = " + qid + ", answerId = " + answerid + ", content = content");

        // The request is built before validation so the refusal path has an ApiRequest to hand to
        // notifyInvalidParams. As a result, getNetParams runs even when the arguments are null or
        // empty.
        final ApiRequest apiRequest = new AnswerSubimtOrEditReq().getNetParams(qid, answerid, content);

        // Only qid and content are required. A null or empty answerid passes this check and is
        // sent exactly as given.
        if (TextUtils.isEmpty(qid) || TextUtils.isEmpty(content)) {
            LogUtils.warnWithTag(TAG, "requestQAAnswerSubimtOrEdit() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            // The method returns before any NetManager is created, so nothing goes over the
            // network for refused input.
            return;
        }

        // NetManager and NetCallback are used raw here. No response class is bound, so the caller
        // receives an untyped BaseResult in onSucceed.
        new NetManager().request(apiRequest, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAAnswerSubimtOrEdit() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }


    /**
     * 获取用户任务弹窗
     *
     */
    public void requestUserTaskPop(final ApiCallback<UserTaskPopRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop()");

        final ApiRequest apiRequest = new UserTaskPopReq().getNetParams();

        new NetManager<UserTaskPopRsp>().requestTyped(UserTaskPopRsp.class, apiRequest, new NetCallback<UserTaskPopRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserTaskPopRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestUserTaskPop() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取用户在版块中的权限详情
     *
     * @param forumId 版块Id
     * @param callback
     */
    public void requestBBSUserForumPermissionDetails(String forumId, final ApiCallback<BBSUserForumPermissionDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() forumId = " + forumId);

        // As in the answer submit request, the ApiRequest is built first so a refusal can still
        // report it.
        final ApiRequest apiRequest = new BBSUserForumPermissionDetailsReq().getNetParams(forumId);

        // forumId is the only input. Both null and empty are refused here, before any network
        // call.
        if (TextUtils.isEmpty(forumId)) {
            LogUtils.warnWithTag(TAG, "requestBBSUserForumPermissionDetails() is refused, forumId is null.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        new NetManager<BBSUserForumPermissionDetailsRsp>().requestTyped(BBSUserForumPermissionDetailsRsp.class, apiRequest, new NetCallback<BBSUserForumPermissionDetailsRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserForumPermissionDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserForumPermissionDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取问答频道列表，结果缓存一天
     *
     * @param callback
     */
    public void requestQAChannelList(final ApiCallback<QAChannelListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAChannelList()");

        final ApiRequest apiRequest = new QAChannelListReq().getNetParams();

        // This is the only request here that goes through the cache path. ONE_DAY_MILLIS
        // (86,400,000 ms) is passed as the cache lifetime, and onSucceed may therefore report
        // isLoadFromCache = true.
        new NetManager<QAChannelListRsp>().fetchWithCachePolicy(QAChannelListRsp.class, apiRequest, new NetCallback<QAChannelListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QAChannelListRsp> result, boolean isLoadFromCache) {
                // isLoadFromCache is passed through untouched, so callers can tell a cached
                // channel list from a fresh one.
                LogUtils.infoWithTagAlt(TAG, "requestQAChannelList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, ONE_DAY_MILLIS);
    }

    /**
     * 获取用户的 leader 列表
     *
     * @param callback
     */
    public void requestBBSUserLeaderList(final ApiCallback<BBSUserLeaderListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList()");

        final ApiRequest apiRequest = new BBSUserLeaderListReq().getNetParams();

        new NetManager<BBSUserLeaderListRsp>().requestTyped(BBSUserLeaderListRsp.class, apiRequest, new NetCallback<BBSUserLeaderListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserLeaderListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取QA问题详情
     *
     * @param id       QA问题ID
     * @param callback
     */
    public void requestQAQuestionDetails(String id, final ApiCallback<QuestionDetailsRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() id =" + id);

        // The id is passed to getNetParams before it is checked, so a null id reaches the request
        // builder.
        final ApiRequest apiRequest = new QuestionDetailsReq().getNetParams(id);

        // A null or empty question id is refused, and no request is sent.
        if (TextUtils.isEmpty(id)) {
            LogUtils.warnWithTag(TAG, "requestQAQuestionDetails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        new NetManager<QuestionDetailsRsp>().requestTyped(QuestionDetailsRsp.class, apiRequest, new NetCallback<QuestionDetailsRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QuestionDetailsRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionDetails() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取用户的 leader 帖子列表
     *
     * @param callback
     */
    public void requestBBSUserLeaderThreadList(final ApiCallback<BBSUserLeaderThreadListRsp> callback) {
        LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList()");

        final ApiRequest apiRequest = new BBSUserLeaderThreadListReq().getNetParams();

        new NetManager<BBSUserLeaderThreadListRsp>().requestTyped(BBSUserLeaderThreadListRsp.class, apiRequest, new NetCallback<BBSUserLeaderThreadListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserLeaderThreadListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserLeaderThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取QA问题列表，每页 10 条
     *
     * @param pageNum  页码
     * @param isSolved 是否已解决
     * @param keyword
     * @param callback
     */
    public void requestQAQuestionList(int pageNum, boolean isSolved, String keyword, final ApiCallback<QuestionListRsp> callback) {
        // keyword is not included in this log line, so searches cannot be traced from it.
        LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() pageNum =" + pageNum + ",isSolved = " + isSolved);

        // The page size is fixed at 10 per request. getNetParams takes its arguments in a
        // different order from this method (isSolved, keyword, pageNum, size), so keep that order
        // when editing. Neither pageNum nor keyword is validated: keyword may be null or empty,
        // and pageNum is sent as given.
        final ApiRequest apiRequest = new QuestionListReq().getNetParams(isSolved, keyword, pageNum, 10);

        // There is no refusal path here, so every call reaches the network whatever the arguments
        // are.
        new NetManager<QuestionListRsp>().requestTyped(QuestionListRsp.class, apiRequest, new NetCallback<QuestionListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int retCode, String error, Exception ex) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onFailed() httpCode = " + httpCode + ", wakCode = " + retCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(request, httpCode, retCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if (callback != null) {
                    callback.onError(request, httpCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QuestionListRsp> result, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt(TAG, "requestQAQuestionList() onSucceed() isLoadFromCache = " + isLoadFromCache + ", result = " + result);
                if (callback != null) {
                    callback.onSucceed(request, result, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 请求用户发送的帖子.<br>
     * requestBBSUserPosSendtList. <br>
     * 
     * @param userUid
     * @param page
     *            页码
     * @param callback
     *            请求回调
     */
    public void requestBBSUserPostSendList(String userUid, int page,
        final ApiCallback<BBSUserPostSendListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() bbsUid = " + userUid + ", pageNum = "
            + page);
        // The request is built before the page check so that a rejected call can still hand a
        // request to notifyInvalidParams. getNetParams therefore sees the unchecked page. The page
        // size is fixed at 10.
        final ApiRequest request = new BBSUserPostSendListReq().getNetParams(userUid, page, 10);
        // Pages count from 1. Zero and negative pages are refused here and never reach the
        // network.
        if (page < 1)
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserPosSendtList() is refused, pageNum is invalid.");
            // Every rejecting method in this class passes this same escaped text. The return below
            // keeps a refused call from also starting a request.
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        // Each call gets its own NetManager instance. This class keeps no manager between calls.
        NetManager<BBSUserPostSendListRsp> networkManager = new NetManager<BBSUserPostSendListRsp>();
        // The trailing arguments are 2 and TWO_DAYS_MILLIS. The constant is 86400_000 * 2 =
        // 172,800,000 ms, which is 48 hours. It is computed in int, stays below Integer.MAX_VALUE
        // (2,147,483,647), and is only then widened to long.
        networkManager.fetchWithCachePolicy(BBSUserPostSendListRsp.class, request, new NetCallback<BBSUserPostSendListRsp>() {

            // Each NetCallback method forwards to the matching ApiCallback method. The parameter
            // named request shadows the outer local, so the caller gets the instance NetManager
            // passes back.
            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onFinished() ");
                // The callback is optional. With null, the request still runs and its outcome goes
                // no further than the log line above.
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                // The Exception argument is not forwarded. The caller gets only the HTTP status,
                // the error code and the text.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    // The extra argument is always null for every callback fired by this class.
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserPostSendListRsp> response, boolean isLoadFromCache)
            {
                // isLoadFromCache is passed through unchanged. It is the caller's only way to tell
                // a cached result from a fresh one.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPosSendtList() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 获取用户回答问题的情况. <br>
     * requestQAUserAnswerList. <br>
     * 
     * @param page
     *            页码
     * @param callback
     *            请求回调
     */
    public void requestQAUserAnswerList(int page, final ApiCallback<QAUserAnswerListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserAnswerList() page = " + page);

        // The page is not range-checked here, so a page below 1 goes to getNetParams and is sent.
        // The page size is fixed at 10.
        final ApiRequest request = new QAUserAnswerListReq().getNetParams(page, 10);
        NetManager<QAUserAnswerListRsp> networkManager = new NetManager<QAUserAnswerListRsp>();
        // This is a plain request with no cache count or lifetime, unlike the fetchWithCachePolicy
        // calls in this class.
        networkManager.requestTyped(QAUserAnswerListRsp.class, request, new NetCallback<QAUserAnswerListRsp>() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QAUserAnswerListRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取话题或版标签. <br>
     * requestBBSForumClassList. <br>
     * 
     * @param forumId
     * @param callback
     */
    public void requestBBSForumClassList(String forumId, final ApiCallback<BBSForumClassListRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() , forumId = " + forumId);
        // As in requestBBSUserPostSendList, this is built before the check, so getNetParams may
        // receive null or an empty forumId.
        final ApiRequest request = new BBSForumClassListReq().getNetParams(forumId);
        // TextUtils.isEmpty treats null and "" alike, so both are refused.
        if (TextUtils.isEmpty(forumId))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumClassList() is refused, params is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<BBSForumClassListRsp> networkManager = new NetManager<BBSForumClassListRsp>();
        // The count passed here is 1, while the other cached calls pass 2. The lifetime is the
        // same TWO_DAYS_MILLIS, 172,800,000 ms.
        networkManager.fetchWithCachePolicy(BBSForumClassListRsp.class, request, new NetCallback<BBSForumClassListRsp>() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanProductList() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSForumClassListRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumClassList() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 1, TWO_DAYS_MILLIS);
    }

    /**
     * 请求用户帖子邀请. <br>
     * requestBBSUserPostInvite. <br>
     * 
     * @param uid
     *            bbs用户id
     * @param tid
     *            帖子id
     * @param callback
     *            请求回调
     */
    public void requestBBSUserPostInvite(String uid, String tid, final ApiCallback callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() bUid = " + uid + ",tid = " + tid);
        // This is built from the unchecked ids before the check below.
        final ApiRequest request = new BBSUserPostInviteReq().getNetParams(uid, tid);
        // Both ids are required. If either one is null or empty, the call is refused before any
        // network work.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(tid))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserPostInvite() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        // The type argument Object is a placeholder, since requestWithoutData is given no response
        // class.
        NetManager<Object> networkManager = new NetManager<Object>();
        // requestWithoutData takes no response class. The NetCallback and the BaseResult in
        // onSucceed are therefore raw, and so is the ApiCallback this method accepts.
        networkManager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserPostInvite() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The raw BaseResult is handed on as is. The caller cannot rely on a typed
                    // payload.
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 请求用户回答信息. <br>
     * requestQAUserInfo. <br>
     * 
     * @param callback
     */
    public void requestQAUserInfo(final ApiCallback<QAUserInfoRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() ");

        // This takes no input, so there is nothing to check before sending.
        final ApiRequest request = new QAUserInfoReq().getNetParams();
        NetManager<QAUserInfoRsp> networkManager = new NetManager<QAUserInfoRsp>();
        // There are no cache arguments, so each call goes through request rather than
        // fetchWithCachePolicy.
        networkManager.requestTyped(QAUserInfoRsp.class, request, new NetCallback<QAUserInfoRsp>() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<QAUserInfoRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAUserInfo() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取话题或版详情. <br>
     * requestBBSForumDetails. <br>
     * 
     * @param forumId
     * @param callback
     */
    public void requestBBSForumDetails(String forumId, final ApiCallback<BBSForumDetailsRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() forumId = " + forumId);
        // This is built before the empty check, so getNetParams may receive null or an empty
        // forumId.
        final ApiRequest request = new BBSForumDetailsReq().getNetParams(forumId);
        // A missing forumId is refused here, and the callback hears of it through
        // notifyInvalidParams.
        if (TextUtils.isEmpty(forumId))
        {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumDetails() is refused, forumId is null.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<BBSForumDetailsRsp> networkManager = new NetManager<BBSForumDetailsRsp>();
        // The cache arguments are 2 and TWO_DAYS_MILLIS, the same pair as
        // requestBBSUserPostSendList.
        networkManager.fetchWithCachePolicy(BBSForumDetailsRsp.class, request, new NetCallback<BBSForumDetailsRsp>() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSForumDetailsRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumDetails() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 用户同步签到. <br>
     * requestBBSUserSyncSignature. <br>
     * 
     * @param signList
     * @param callback
     */
    public void requestBBSUserSyncSignature(List<BBSUserSyncSignatureReq.SignEntity> signList, final ApiCallback callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() ");
        // A null or empty list returns at once. No request is built and no callback method is
        // called, so a caller waiting for onFinished or onFailed never hears back. This is the
        // only method here whose early return skips the callback.
        if (null == signList || signList.isEmpty())
        {
            LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() signList is null.");
            return;
        }

        // Here the request is built only after the check, because this rejection path never hands
        // a request to anyone.
        final ApiRequest request = new BBSUserSyncSignatureReq().getNetParams(signList);
        NetManager<Object> networkManager = new NetManager<Object>();
        // The list is handed to getNetParams in one request. Its entries are not checked one by
        // one here.
        networkManager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserSyncSignature() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The raw BaseResult is forwarded. The ApiCallback for this method is raw as
                    // well.
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 提现请求. <br>
     * requestQAWithdraw. <br>
     * 
     * @param originId
     * @param alipayNumber
     * @param amount
     * @param verifyCode
     * @param callback
     */
    public void requestQAWithdraw(String originId, String alipayNumber, int amount, String verifyCode, final ApiCallback callback)
    {
        // the verification code itself is kept out of the log
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw()  amount = " + amount + ",verifyCode = "
            + (TextUtils.isEmpty(verifyCode) ? verifyCode : "***"));

        // This is built before the check, as in the other rejecting methods, so getNetParams
        // receives the raw values, including an amount of 0 or below.
        final ApiRequest request = new QAWithdrawReq().getNetParams(originId, alipayNumber, amount, verifyCode);
        // A withdrawal needs all three strings non-empty (null counts as empty) and an amount of
        // at least 1. For example, amount 0 or -5 is refused, while amount 1 goes on to the
        // network call.
        if (TextUtils.isEmpty(originId) || TextUtils.isEmpty(alipayNumber) || TextUtils.isEmpty(verifyCode)
            || amount <= 0)
        {
            LogUtils.warnWithTag("WIKApiManager", "requestQAWithdraw() is refused, params is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }

        NetManager<Object> networkManager = new NetManager<Object>();
        // There is no response class, so success carries only whatever the raw BaseResult holds.
        networkManager.request(request, new NetCallback() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onFailed() httpCode = " + httpStatusCode
                    + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    // Because the parameter check ran first, a failure reported here comes from
                    // the network or the server, not from an empty field.
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdraw() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 用户任务卡片进度. <br>
     * requestBBSUserTaskCardProgress. <br>
     * 
     * @param action
     * @param forumId
     * @param threadId
     * @param callback
     */
    public void requestBBSUserTaskCardProgress(String action, String forumId, String threadId, final ApiCallback<BBSUserTaskCardProgressRsp> callback)
    {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() action = " + action + ",fid = "
            + forumId + ",tid = " + threadId);

        // action, forumId and threadId are not checked. Null or empty values go straight into
        // getNetParams and the request.
        final ApiRequest request = new BBSUserTaskCardProgressReq().getNetParams(action, forumId, threadId);
        NetManager<BBSUserTaskCardProgressRsp> networkManager = new NetManager<BBSUserTaskCardProgressRsp>();
        // This is a plain request with no cache arguments, like requestQAUserInfo.
        networkManager.requestTyped(BBSUserTaskCardProgressRsp.class, request, new NetCallback<BBSUserTaskCardProgressRsp>() {

            @Override
            public void onStart(ApiRequest request)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onFinished() ");
                if (null != callback)
                {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpStatusCode, int errorCode, String strErrorInfo, Exception error)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onFailed() httpCode = "
                    + httpStatusCode + ", wakCode = " + errorCode + ", error = " + strErrorInfo);
                if (null != callback)
                {
                    callback.onFailed(request, httpStatusCode, errorCode, strErrorInfo, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int errorType, String error)
            {
                if (null != callback)
                {
                    callback.onError(request, errorType, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSUserTaskCardProgressRsp> response, boolean isLoadFromCache)
            {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserTaskCardProgress() onSucceed() isLoadFromCache = "
                    + isLoadFromCache + ", result = " + response);
                if (null != callback)
                {
                    // The typed BaseResult reaches the caller together with the isLoadFromCache
                    // flag that NetManager supplies.
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request)
            {
                if (null != callback)
                {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 请求Cms频道列表
     * 
     */
    public void requestCMSChannelList(String code, final ApiCallback<CMSChannelListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() code = " + code);
        ApiRequest request = new CMSChannelListReq().getNetParams(code);
        // A new NetManager is created for each call, and this class keeps no reference to it.
        NetManager<CMSChannelListRsp> netManager = new NetManager<CMSChannelListRsp>();
        // Cached fetch with a lifetime of TWO_DAYS_MILLIS, which is 2 × 86,400,000 = 172,800,000
        // ms. The int product 1000*60*60*24 = 86,400,000 still fits in an int before the final 2L
        // widens it to long.
        netManager.fetchWithCachePolicy(CMSChannelListRsp.class, request, new NetCallback<CMSChannelListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                // This is the start of the request, but callers receive it as onFinished.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onFinished() " );
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                // The Exception is not passed on. Callers get only the two codes and the error
                // text.
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                    callback.onFailed(request, httpCode, wakCode, error, null);
                }
            }

            // Server errors carry no wakCode, so callers get them through onError, not through
            // onFailed.
            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                    callback.onError(request, httpCode, error, null);
                }
            }

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<CMSChannelListRsp> response,
					boolean isLoadFromCache) {
				// isLoadFromCache is passed through unchanged so callers can tell a cached result
				// from a fresh one.
				LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSChannelList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + response);
				if(callback != null){
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
			}

			// The network finish event reaches callers as onCancelled, not as a finish.
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
                    callback.onCancelled(request, null);
                }
			}
        }, 2, TWO_DAYS_MILLIS);
    }
    /**
     * 请求CMS文章列表
     * 
     * @param channelId
     *            频道ID
     * @param pageNum
     *            页码
     * @param callback
     *            结果回调
     */
    public void requestCMSArticleList(String channelId, int pageNum, int flag, String tagId,
            final ApiCallback<CMSArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() channelId =" + channelId + ", page ="
                + pageNum + ",flag= " + flag + ",tagId= " + tagId);
        // getNetParams takes flag before pageNum, the reverse of this method's own parameter
        // order. The page size is fixed at 10.
        ApiRequest request = new CMSArticleLisReq().getNetParams(channelId, flag, pageNum,
                10, tagId);
        NetManager<CMSArticleListRsp> netManager = new NetManager<CMSArticleListRsp>();
        // Same cache lifetime as the channel list. Each page, flag and tag combination is a
        // separate request to the cache policy.
        netManager.fetchWithCachePolicy(CMSArticleListRsp.class, request, new NetCallback<CMSArticleListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onFinished() " );
                if(callback != null){
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                    callback.onFailed(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                    callback.onError(request, httpCode, error, null);
                }
            }

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<CMSArticleListRsp> response,
					boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSArticleList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + response);
                if(callback != null){
                    callback.onSucceed(request, response, isLoadFromCache, null);
                }
			}

			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
                    callback.onCancelled(request, null);
                }
			}
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 上报事件
     * 
     */
    public void requestReportEventSubmit (long reportTime, String reportNo, String dataList, final ApiCallback callback) {
        
        // The whole dataList string goes into the info log, however long it is.
        LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() reportTime = " 
                + reportTime + ",reportNo = " + reportNo + ",dataList = " + dataList);

        // The request is built before dataList is checked so the refusal path has a request object
        // to hand to notifyInvalidParams.
        ApiRequest request = new ReportEventReq().getNetParams(reportTime, reportNo, dataList);

        // TextUtils.isEmpty is true for both null and "", so either one refuses the report with
        // the fixed error text and sends nothing over the network.
        if (TextUtils.isEmpty(dataList)) {
            LogUtils.warnWithTag("WIKApiManager", "requestReportEventSubmit() is refused, dataList is null.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<String> netManager = new NetManager<String>();
            // Raw NetCallback with a raw ApiCallback, so the BaseResult handed to onSucceed
            // carries no element type.
            netManager.request(request, new NetCallback() {


                @Override
                public void onStart(ApiRequest request) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onFinished() " );
                    if(callback != null){
                        callback.onFinished(request);
                    }
                }

                @Override
                public void onError(ApiRequest request, int httpCode, int errorCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onFailed() httpCode = " + httpCode 
                            + ", wakCode = " + errorCode + ", error = " + error);
                    
                    if(callback != null){
                        callback.onFailed(request, httpCode, errorCode, error, null);
                    }
                }
                
                @Override
               	public void onFinish(ApiRequest request) {
                       	if(callback != null){
                             callback.onCancelled(request, null);
                        }
               	}

                @Override
                public void onSuccess(ApiRequest request,
                		BaseResult response, boolean isLoadFromCache) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestReportEventSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache
                            + ", result = " + response);
                    if(callback != null){
                        callback.onSucceed(request, response, isLoadFromCache, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                        callback.onError(request, httpCode, error, null);
                    }
                }
            });
        }
    }

    
    /**
     * 请求分享接口
     * 
     */
    public void requestReportShareSubmit (String mediaType, String title,String desc,String img,String url, final ApiCallback callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() mediaType = "
                + mediaType + ",title = " + title + ",desc = " + desc + ",img = " + img + ",url = " + url);

        // No argument is checked here. Null or empty values go straight into getNetParams and the
        // request is always sent.
        ApiRequest request = new ReportShareSubmitReq().getNetParams(mediaType, title, desc, img, url);

        NetManager<String> netManager = new NetManager<String>();
        // Raw NetCallback, as in the event report, so onSucceed receives an untyped BaseResult.
        netManager.request(request, new NetCallback() {
        	
        	@Override
        	public void onStart(ApiRequest request) {
        		LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onFinished() " );
        		if(callback != null){
        			callback.onFinished(request);
        		}
        	}
        	
        	@Override
        	public void onError(ApiRequest request, int httpCode, int errorCode, String error, Exception e) {
        		LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onFailed() httpCode = " + httpCode 
        				+ ", wakCode = " + errorCode + ", error = " + error);
        		
        		if(callback != null){
        			callback.onFailed(request, httpCode, errorCode, error, null);
        		}
        	}
        	
        	@Override
        	public void onFinish(ApiRequest request) {
            	if(callback != null){
                    callback.onCancelled(request, null);
                }
        	}

            @Override
            public void onSuccess(ApiRequest request,
            		BaseResult response, boolean isLoadFromCache) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestReportShareSubmit() onSucceed() isLoadFromCache = " + isLoadFromCache
            			+ ", result = " + response);
            	if(callback != null){
            		callback.onSucceed(request, response, isLoadFromCache, null);
            	}
            }
            
            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
            	if(callback != null){
            		callback.onError(request, httpCode, error, null);
            	}
            }
            
        });
    }

    
    /**
     * 请求bbs论坛列表 可缓存
     * 
     */
    public void requestBBSForumList (final ApiCallback<BBSForumListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList()  ");

        ApiRequest request = new BBSForumListReq().getNetParams();

        NetManager<BBSForumListRsp> netManager = new NetManager<BBSForumListRsp>();
        // Cached for TWO_DAYS_MILLIS with the same policy argument as the CMS lists.
        netManager.fetchWithCachePolicy(BBSForumListRsp.class, request, new NetCallback<BBSForumListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onFinished() " );
            	if(callback != null){
            		callback.onFinished(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed(request, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String error) {
                if(callback != null){
                	callback.onError(request, httpCode, error, null);
                }
            }
            
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
					callback.onCancelled(request, null);
				}
			}

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<BBSForumListRsp> response, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed(request, response, isLoadFromCache, null);
		        }
			}
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 请求发帖邀请用户列表
     * 
     * @param fid
     *            论坛ID
     * @param callback
     *            结果回调
     */
    public void requestBBSForumPostInviteUserList (String fid, final ApiCallback<BBSForumPostInviteUserListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() fid = " + fid);

        // Built before fid is checked so the refusal path can pass it to notifyInvalidParams. A
        // null or empty fid is refused without a network call.
        ApiRequest request = new BBSForumPostInviteUserListReq().getNetParams(fid);
        if (TextUtils.isEmpty(fid) ) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumPostInviteUserList() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<BBSForumPostInviteUserListRsp> netManager = new NetManager<BBSForumPostInviteUserListRsp>();
            // Uses requestTyped, so no cache policy or lifetime is passed for this list.
            netManager.requestTyped(BBSForumPostInviteUserListRsp.class, request, new NetCallback<BBSForumPostInviteUserListRsp>() {

                @Override
                public void onStart(ApiRequest request) {
                	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onFinished() " );
                	if(callback != null){
                		callback.onFinished(request);
                	}
                }
                
                @Override
                public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                            + ", error = " + error);
                    if(callback != null){
                    	callback.onFailed(request, httpCode, wakCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                    	callback.onError(request, httpCode, error, null);
                    }
                }

				@Override
				public void onFinish(ApiRequest request) {
					if(callback != null){
						callback.onCancelled(request, null);
					}
				}

				@Override
				public void onSuccess(ApiRequest request,
						BaseResult<BBSForumPostInviteUserListRsp> response,
						boolean isLoadFromCache) {
					LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumPostInviteUserList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                    + ", result = " + response);
		            if(callback != null){
		                callback.onSucceed(request, response, isLoadFromCache, null);
		            }
				}
            });
        }
    }


    /**
     * 请求论坛我发布的话题
     * 
     * @param bbsUid
     *            用户ID
     * @param pageNum
     *            页码
     * @param callback
     *            结果回调
     */
    public void requestBBSUserThreadSendList (String bbsUid, int pageNum, final ApiCallback<BBSUserThreadSendListRsp> callback) {

        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() bbsUid = " + bbsUid + ", pageNum = " + pageNum);

        // The page size is fixed at 10 items.
        ApiRequest request = new BBSUserThreadSendListReq().getNetParams(bbsUid, pageNum, 10);
        // Page numbers start at 1, so 0 or any negative value is refused before any network call.
        // The request above is still built with the rejected page number, because
        // notifyInvalidParams needs it.
        if (pageNum < 1 ) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSUserThreadSendList() is refused, pageNum is invalid.");
            notifyInvalidParams(request, "\u53c2\u6570\u9519\u8bef", callback);
        } else {

            NetManager<BBSUserThreadSendListRsp> netManager = new NetManager<BBSUserThreadSendListRsp>();
            // This per-user list has the same two-day cache lifetime as the public forum and CMS
            // lists.
            netManager.fetchWithCachePolicy(BBSUserThreadSendListRsp.class, request, new NetCallback<BBSUserThreadSendListRsp>() {

                @Override
                public void onStart(ApiRequest request) {
                	LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() onFinished() " );
                	if(callback != null){
                		callback.onFinished(request);
                	}
                }
                
                @Override
                public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                    LogUtils.infoWithTagAlt("WIKApiManager", "requestLoanProductList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                            + ", error = " + error);
                    if(callback != null){
                    	callback.onFailed(request, httpCode, wakCode, error, null);
                    }
                }

                @Override
                public void onServerError(ApiRequest request, int httpCode, String error) {
                    if(callback != null){
                    	callback.onError(request, httpCode, error, null);
                    }
                }
                
				@Override
				public void onFinish(ApiRequest request) {
					if(callback != null){
                		callback.onCancelled(request, null);
                	}
				}

				@Override
				public void onSuccess(ApiRequest request,
						BaseResult<BBSUserThreadSendListRsp> response,
						boolean isLoadFromCache) {
					LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSUserThreadSendList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                    + ", result = " + response);
		            if(callback != null){
		                callback.onSucceed(request, response, isLoadFromCache, null);
		            }
				}
            }, 2, TWO_DAYS_MILLIS);
        }
    }

    
    /**
     * 发送短信
     * 
     */
    public void requestQAWithdrawSmsGet(final ApiCallback callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet()");

        ApiRequest request = new QAWithdrawSmsGetReq().getNetParams();

        // An analytics event is recorded before the request is sent, with empty code and error
        // fields. onError and onSuccess each record a second event with the outcome.
        AnalyticsManager.getInstance().onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity()
                , 5, 
                		"", "", "");

        NetManager<String> netManager = new NetManager<String>();
        netManager.request(request, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onFinished() " );
            	if(callback != null){
            		callback.onFinished(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed(request, httpCode, wakCode, error, null);
                }

                // Recorded after the caller has been notified. It carries the HTTP code, the
                // wakCode and the error text as strings.
                AnalyticsManager.getInstance().onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity()
                        ,5,
                        String.valueOf(httpCode),String.valueOf(wakCode),error);
            }
            
			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
	                callback.onCancelled(request, null);
	            }
			}

			@Override
			public void onSuccess(ApiRequest request, BaseResult response,
					boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawSmsGet() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed(request, response, isLoadFromCache, null);
		        }

		        // The HTTP code is written as the fixed string "200". The response code falls back
		        // to "" when response is null.
		        AnalyticsManager.getInstance().onSmsGetEvent(ActivityStackManager.getInstance().getTopActivity()
		                ,5,
		                String.valueOf(200),response != null?String.valueOf(response.getCode()):"","");
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String error) {
		        // Unlike onError and onSuccess, this path records no analytics event.
		        if(callback != null){
		            callback.onError(request, httpCode, error, null);
		        }
			}
        });
    }

    

    /**
     * 请求提现列表
     * 
     */
    public void requestQAWithdrawList(final ApiCallback<QAWithdrawListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() ");

        ApiRequest request = new QAWithdrawListReq().getNetParams();

        NetManager<QAWithdrawListRsp> netManager = new NetManager<QAWithdrawListRsp>();
        // Uses requestTyped, so no cache lifetime is passed for the withdraw list.
        netManager.requestTyped(QAWithdrawListRsp.class, request, new NetCallback<QAWithdrawListRsp>() {

            @Override
            public void onStart(ApiRequest request) {
            	LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onFinished() ");
            	if(callback != null){
            		callback.onFinished(request);
            	}
            }

            @Override
            public void onError(ApiRequest request, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onFailed() httpCode = " + httpCode + ", wakCode = " + wakCode
                        + ", error = " + error);
                if(callback != null){
                	callback.onFailed(request, httpCode, wakCode, error, null);
                }
            }

			@Override
			public void onFinish(ApiRequest request) {
				if(callback != null){
	                callback.onCancelled(request, null);
	            }
			}

			@Override
			public void onSuccess(ApiRequest request,
					BaseResult<QAWithdrawListRsp> response, boolean isLoadFromCache) {
				LogUtils.infoWithTagAlt("WIKApiManager", "requestQAWithdrawList() onSucceed() isLoadFromCache = " + isLoadFromCache
		                + ", result = " + response);
		        if(callback != null){
		            callback.onSucceed(request, response, isLoadFromCache, null);
		        }
			}

			@Override
			public void onServerError(ApiRequest request, int httpCode,
					String error) {
		        if(callback != null){
		            callback.onError(request, httpCode, error, null);
		        }
			}
        });
    }

	/**
	 * Delegates to favoriteForums with the action "add". The fids go through as given, and calling
	 * with no fids passes an empty array, not null.
	 */
	public void addFavoriteForums(ApiCallback callback, String... fids) {
		this.favoriteForums(callback, "add", fids);
	}

	/**
	 * Delegates to favoriteForums with the action "cancel". The fids are passed on the same way as
	 * in addFavoriteForums.
	 */
	public void cancelFavoriteForums(ApiCallback callback, String... fids) {
		this.favoriteForums(callback, "cancel", fids);
	}
    /**
     * 2 * 3,600,000 = 7,200,000 ms.
     */
    private static final long  TWO_HOUR_MILLIS = 2 * ONE_HOUR_MILLIS;
    
    /**
     * Refuses a null or empty keyword and a pageCount below 1. pageCount is sent as given, with a
     * fixed 10 as the third argument.
     */
    public void requestSearchCMSList(  final String keyword, 
                                        int pageCount, final ApiCallback<SearchCMSListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() keyword = " + keyword + ", pageSize = " + pageCount);
        // The request object exists before the check so a refusal can still be reported with it.
        ApiRequest apiRequest = new SearchCMSListReq().getNetParams(keyword, pageCount, 10);
        if (TextUtils.isEmpty(keyword)
                || pageCount < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchCMSList() is refused, params is invalid.");
            // Every refusal in this class reports the same fixed message through
            // notifyInvalidParams and returns before any NetManager is created, so nothing reaches
            // the network.
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchCMSListRsp>().requestTyped(SearchCMSListRsp.class, apiRequest, new NetCallback<SearchCMSListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onFinished() ");
                // callback may be null. The request still runs and each forward is simply skipped.
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchCMSListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchCMSList() onSucceed() isLoadFromCache = " + isLoadFromCache  
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }
        });
    }
    
    /**
     * Only page and lastId are checked here. pageCount, filterTypeId, cityId and the coordinates
     * go into the request as given.
     */
    public void requestBBSForumThreadListByPage(final String fid, final int page, int pageCount, final String filterTypeId, 
            final int orderType, final int listType, final String lastId, final String cityId,
            final double lat, final double lng, final ApiCallback<BBSForumThreadListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() fid = " + fid + ", page = " + page 
                + ", pageCount = " + pageCount + ", typeId = " + filterTypeId + ", orderType = " + orderType 
                + ", filterType = " + listType + ", score = " + lastId + ", cityId = " + cityId 
                + ", lat = " + lat + ", lng = " + lng);
        // The request is built before validation so a refused call can still hand
        // notifyInvalidParams a request object. Page 1 needs no lastId, and any later page needs a
        // non-empty one. For example, page 1 with an empty lastId goes out, page 2 with an empty
        // lastId is refused, and page 0 or below is always refused.
        ApiRequest apiRequest = new BBSForumThreadListReq().getNetParams(fid, page, pageCount, filterTypeId, orderType,
                listType, lastId, lat, lng, cityId);
        // 翻页（非第一页）时需要带上 score
        if (page < 1
                || (page > 1 
                        && TextUtils.isEmpty(lastId))) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        // This list goes through fetchWithCachePolicy rather than requestTyped. After the callback
        // it passes 2 and the two-day span of 172,800,000 ms. The search and top-list requests
        // take no such arguments.
        new NetManager<BBSForumThreadListRsp>().fetchWithCachePolicy(BBSForumThreadListRsp.class, apiRequest, 
                new NetCallback<BBSForumThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }                
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }                
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumThreadListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                
                // 设置帖子点赞标志
                if (data != null && data.getData() != null && data.getData().getThreadList() != null) {
                    // Each thread's liked flag is rebuilt from the local store on every result,
                    // whether it came from cache or not. A tid recorded as liked sets the flag to
                    // true and hands the entity back to onBBSThreadLiked; any other tid sets it
                    // to false, so no flag from the payload survives. This runs before onSucceed,
                    // so the caller gets the adjusted flags.
                    for (BBSThreadEntity entity : data.getData().getThreadList()) {
                        if (entity == null) {
                            return;
                        }
                        
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked(entity.getTid())) {
                            entity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked(entity);
                        } else {
                            entity.setLiked(false);
                        }
                    }
                }
                
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
            
        }, 2, TWO_DAYS_MILLIS);
    }
    
    /**
     * The recommend-list entry points differ only in the channel key passed to recommendArticles:
     * CREDITINFO here, and HOME, KSCLASS and STRATEGY in the others.
     */
    public void requestCreditInfoArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("CREDITINFO", callback);
    }
    
    /**
     * Only keyword is checked. filterDate goes into the request unchecked, so null or empty is
     * passed on. Unlike the other checks, a refusal here logs no warning.
     */
    public void requestSearchForumListByKeyword(  String keyword, 
                                                String filterDate, final ApiCallback<SearchForumListByKeywordRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() keyword = " + keyword
                + ",filterTime = " + filterDate);
        ApiRequest apiRequest = new SearchForumListByKeywordReq().getNetParams(keyword, filterDate);
        if (TextUtils.isEmpty(keyword)) {
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchForumListByKeywordRsp>().requestTyped(SearchForumListByKeywordRsp.class, apiRequest, 
                new NetCallback<SearchForumListByKeywordRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchForumListByKeywordRsp> data, boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchForumListByKeyword() onSucceed() isLoadFromCache = " 
                        + isLoadFromCache + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
        });
    }
    
    /**
     * This overload fixes the page size at 20 and passes score through as lastId, so paging past
     * page 1 needs a non-empty score. All validation happens in requestBBSForumThreadListByPage.
     */
    public void requestBBSForumThreadList(String fid, final int page, String typeId, int orderType, int filterType,
                                        String score, String cityId, double lat, 
                                        double lng, final ApiCallback<BBSForumThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadList() fid = " + fid + ", page = " + page 
                + ", typeId = " + typeId + ", orderType = " + orderType 
                + ", filterType = " + filterType + ", score = " + score + ", cityId = " + cityId 
                + ", lat = " + lat + ", lng = " + lng);
        
        requestBBSForumThreadListByPage(fid, page, 20, typeId, orderType, filterType, score,
                cityId, lat, lng, callback);
    }
    
    public void requestHomeArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("HOME", callback);
    }
    
    /**
     * This call takes no parameters and so has no refusal path; every call reaches NetManager.
     */
    public void requestSearchHotWordsList(final ApiCallback<SearchHotWordsListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() ");
        ApiRequest apiRequest = new SearchHotWordsListReq().getNetParams();
        new NetManager<SearchHotWordsListRsp>().requestTyped(SearchHotWordsListRsp.class, apiRequest, 
                new NetCallback<SearchHotWordsListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<SearchHotWordsListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchHotWordsList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }                
            }
        });
    }
    
    /**
     * 请求版块下的置顶帖子列表
     * 
     * @param fid 板块fid
     * @param callback 回调
     */
    public void requestBBSForumThreadTopList(String fid, final ApiCallback<BBSForumThreadTopListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() forumId = " + fid);
        
        // A null or empty fid is refused after the request object is built.
        ApiRequest apiRequest = new BBSForumThreadTopListReq().getNetParams(fid);
        // 验证参数
        if (TextUtils.isEmpty(fid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumThreadTopList() is refused, forumId is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        
        new NetManager<BBSForumThreadTopListRsp>().requestTyped(BBSForumThreadTopListRsp.class, apiRequest, 
                new NetCallback<BBSForumThreadTopListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumThreadTopListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumThreadTopList() onSucceed() isLoadFromCache = " + isLoadFromCache 
                        + ", result = " + data);
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }
        });
    }
    
    public void requestKsClassArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("KSCLASS", callback);
    }
    
    /**
     * The keyword must be non-empty and page must be 1 or more. 10 is passed as the fixed third
     * argument.
     */
    public void requestSearchQAList(String keyword, int page, final ApiCallback<SearchQAListRsp> callback) {
        
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() keyword = " + keyword + ", pageSize = " + page);
        ApiRequest apiRequest = new SearchQAListReq().getNetParams(keyword, page, 10);
        if (TextUtils.isEmpty(keyword)
                || page < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchQAList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        new NetManager<SearchQAListRsp>().requestTyped(SearchQAListRsp.class, apiRequest, 
                new NetCallback<SearchQAListRsp>() {

                    @Override
                    public void onStart(ApiRequest apiRequest) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onFinished() ");
                        if (callback != null) {
                            callback.onFinished(apiRequest);
                        }
                    }

                    @Override
                    public void onError(ApiRequest apiRequest, int httpCode, int wakCode,
                            String error, Exception e) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onFailed() httpCode = " + httpCode 
                                + ", wakCode = " + wakCode + ", error = " + error);
                        if (callback != null) {
                            callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                        }
                    }

                    @Override
                    public void onSuccess(ApiRequest apiRequest, BaseResult<SearchQAListRsp> data,
                            boolean isLoadFromCache) {
                        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchQAList() onSucceed() isLoadFromCache = " + isLoadFromCache
                                + ", result = " + data);
                        if (callback != null) {
                            callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                        }
                    }

                    @Override
                    public void onFinish(ApiRequest apiRequest) {
                        if (callback != null) {
                            callback.onCancelled(apiRequest, null);
                        }                
                    }

                    @Override
                    public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                        if (callback != null) {
                            callback.onError(apiRequest, httpCode, message, null);
                        }                
                    }
                });
    }
    
    /**
     * 获取用户收藏的帖子列表
     */
    public void requestBBSForumUserFavoriteThreadList(int page, int orderType, String cityId, double lat, 
            double lng, final ApiCallback<BBSForumUserFavoriteThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() page = " + page + ", orderType = " 
                + orderType + ", cityId = " + cityId + ", lat = " + lat + ", lng = " + lng);
        
        // Page size is fixed at 20 and only page is checked. orderType, cityId, lat and lng go out
        // as given.
        ApiRequest apiRequest = new BBSForumUserFavoriteThreadListReq().getNetParams(page, 
                20, orderType, lat, lng, cityId);
        if (page < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSForumUserFavoriteThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "\u53c2\u6570\u9519\u8bef", callback);
            return;
        }
        
        // Like the forum thread list, favourites go through fetchWithCachePolicy with 2 and the
        // two-day span of 172,800,000 ms.
        new NetManager<BBSForumUserFavoriteThreadListRsp>().fetchWithCachePolicy(BBSForumUserFavoriteThreadListRsp.class, 
                apiRequest, new NetCallback<BBSForumUserFavoriteThreadListRsp>() {

            @Override
            public void onStart(ApiRequest apiRequest) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(apiRequest);
                }                
            }

            @Override
            public void onError(ApiRequest apiRequest, int httpCode, int wakCode, String error, Exception e) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onFailed() httpCode = " + httpCode 
                        + ", wakCode = " + wakCode + ", error = " + error);
                if (callback != null) {
                    callback.onFailed(apiRequest, httpCode, wakCode, error, null);
                }                
            }

            @Override
            public void onServerError(ApiRequest apiRequest, int httpCode, String message) {
                if (callback != null) {
                    callback.onError(apiRequest, httpCode, message, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest apiRequest, BaseResult<BBSForumUserFavoriteThreadListRsp> data,
                    boolean isLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSForumUserFavoriteThreadList() onSucceed() isLoadFromCache = " + isLoadFromCache
                        + ", result = " + data);
                
                // 设置帖子点赞标志
                if (data != null && data.getData() != null && data.getData().getThreadList() != null) {
                    // This is the same liked-flag rebuild as the forum thread list, applied to
                    // favourites before they reach the caller.
                    for (BBSThreadEntity entity : data.getData().getThreadList()) {
                        if (entity == null) {
                            return;
                        }
                        
                        if (LoginUserDbUtils.getInstance().isBBSThreadLiked(entity.getTid())) {
                            entity.setLiked(true);
                            LoginUserDbUtils.getInstance().onBBSThreadLiked(entity);
                        } else {
                            entity.setLiked(false);
                        }
                    }
                }
                
                if (callback != null) {
                    callback.onSucceed(apiRequest, data, isLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest apiRequest) {
                if (callback != null) {
                    callback.onCancelled(apiRequest, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    public void requestStrategyArticleList(ApiCallback<CMSRecommendArticleListRsp> callback) {
        recommendArticles("STRATEGY", callback);
    }

    /**
     * 搜索接口
     *
     * @param keyword 搜索关键字
     * @param fourmId 版块ID
     * @param sortType 排序类型
     * @param timeSort 时间排序
     * @param pageNo 页码
     * @param callback 接口回调
     */
    public void requestSearchThreadList(String keyword, String fourmId, SearchThreadListRsp.SearchSortType sortType, SearchThreadListRsp.SearchTimeSort timeSort,
                                         final int pageNo,
                                         final ApiCallback<SearchThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() keyword = " + keyword
                + ", fourmId = " + fourmId
                + ", sort_type = " + sortType
                + ", filter_time = " + timeSort
                + ", pageSize = " + pageNo);
        // The request is built before the parameters are checked so that the invalid-params notice
        // can be delivered against a real request object. Nothing is sent until the check below
        // passes. A null sort type or time filter becomes an empty string, and the page size is
        // fixed at 10.
        final ApiRequest apiRequest = new SearchThreadListReq()
                .getNetParams(keyword, fourmId,
                        sortType != null ? sortType.getValue() : "",
                        timeSort != null ? timeSort.getValue() : "",
                        pageNo,
                        10);
        // An empty or null keyword, or a page number below 1, is refused here. The network is
        // never contacted and the caller only gets the invalid-params notice.
        if (TextUtils.isEmpty(keyword) || pageNo < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchThreadList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        // Each call creates a fresh NetManager. WikApiManager keeps no per-request state, so one
        // instance can issue several requests at once.
        new NetManager<SearchThreadListRsp>().requestTyped(SearchThreadListRsp.class, apiRequest, new NetCallback<SearchThreadListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onFinished() ");
                // Every forward is null-checked, so a null callback still sends the request and
                // simply receives no notifications.
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<SearchThreadListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchThreadList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }


    /**
     * 获取贷款推荐列表接口
     *
     * @param pageNo 第几页
     */
    public void requestBBSLoanRecommendThreadList(int pageNo, final ApiCallback<BBSLoanRecommendThreadListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() pageCount = " + pageNo);

        // Unlike the search methods, pageNo gets no range check here. Any value, including 0 or a
        // negative number, goes straight into the request.
        final ApiRequest apiRequest = new BBSLoanRecommendThreadListReq().getNetParams(pageNo);

        new NetManager<BBSLoanRecommendThreadListRsp>().requestTyped(BBSLoanRecommendThreadListRsp.class, apiRequest, new NetCallback<BBSLoanRecommendThreadListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSLoanRecommendThreadListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSLoanRecommendThreadList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 获取视频推荐列表接口
     *
     */
    public void requestRecommendVideoArticleList(final ApiCallback<CMSRecommendArticleListRsp> callback) {
        // Video recommendations reuse the shared article helper, passing the type "VIDEO".
        recommendArticles("VIDEO", callback);
    }

    /**
     * 搜索用户列表接口
     *
     * @param keyword 搜索关键字
     * @param pageNo 页码
     * @param callback 接口回调
     */
    public void requestSearchUserList(String keyword,
                                      final int pageNo,
                                      final ApiCallback<SearchUserListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() keyword = " + keyword + ", pageSize = " + pageNo);
        // As in thread search, the request is built first so the invalid-params notice has
        // something to report against. The page size is fixed at 10.
        final ApiRequest apiRequest = new SearchUserListReq().getNetParams(keyword, pageNo, 10);

        // Same rule as thread search: an empty keyword or a page number below 1 stops the call
        // before anything is sent.
        if (TextUtils.isEmpty(keyword) || pageNo < 1) {
            LogUtils.warnWithTag("WIKApiManager", "requestSearchUserList() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        new NetManager<SearchUserListRsp>().requestTyped(SearchUserListRsp.class, apiRequest, new NetCallback<SearchUserListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<SearchUserListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestSearchUserList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     *获取用户相关的评论回复信息
     *
     * @param tid
     * @param pid
     * @param callback 接口回调
     */
    public void requestBBSMsgUserReplyDetails(String tid, String pid,
                                               final ApiCallback<BBSMsgUserPeplyDetailsRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() tid = " + tid
                + ", pid = " + pid);
        // The request is built before the check so that a refused call still has a request to
        // report against.
        final ApiRequest apiRequest = new BBSMsgUserReplyDetailsReq().getNetParams(pid,tid);

        // Both ids are required. If either is null or empty, nothing is sent.
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(pid)) {
            LogUtils.warnWithTag("WIKApiManager", "requestBBSMsgUserReplyDeatails() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }
        new NetManager<BBSMsgUserPeplyDetailsRsp>().requestTyped(BBSMsgUserPeplyDetailsRsp.class, apiRequest,
                new NetCallback<BBSMsgUserPeplyDetailsRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<BBSMsgUserPeplyDetailsRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestBBSMsgUserReplyDeatails() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
            });
    }

    /**
     * 资讯专题列表接口
     *
     * @param code 专题编码
     * @param callback 接口回调
     */
    public void requestCMSSpecialArticleList(String code,
                                             final ApiCallback<CMSSpecialArticleListRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() code =" + code);

        // code is not checked, so a null or empty code is still sent.
        final ApiRequest apiRequest = new CMSSpecialArticleListReq().getNetParams(code);

        // This is the only call in this class that goes through fetchWithCachePolicy, with 2 and
        // TWO_DAYS_MILLIS as its trailing arguments. TWO_DAYS_MILLIS is 48 * 60 * 60 * 1000 =
        // 172,800,000 ms. That product is computed in int arithmetic and then widened to long. It
        // fits, but a span of 25 days (2,160,000,000) would overflow int unless one factor is
        // written as a long literal.
        new NetManager<CMSSpecialArticleListRsp>().fetchWithCachePolicy(CMSSpecialArticleListRsp.class, apiRequest, new NetCallback<CMSSpecialArticleListRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<CMSSpecialArticleListRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCMSSpecialArticleList() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        }, 2, TWO_DAYS_MILLIS);
    }

    /**
     * 查询资金账户金额详情接口
     *
     * @param callback 接口回调
     */
    public void requestUserAccountAmountInfo(final ApiCallback<UserAccountAmountInfoRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo()");

        final ApiRequest apiRequest = new UserAccountAmountInfoReq().getNetParams();

        // No parameters to validate; the request always goes out.
        new NetManager<UserAccountAmountInfoRsp>().requestTyped(UserAccountAmountInfoRsp.class,apiRequest, new NetCallback<UserAccountAmountInfoRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<UserAccountAmountInfoRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountAmountInfo() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }


            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 以类型 "2" 转交 likeBBSThread
     *
     * @param type  第一个参数
     * @param targetName  第二个参数
     * @param callback  接口回调
     */
    public void requestCategoryList(String type, String targetName, final ApiCallback callback) {
        // The callback is raw-typed, so nothing at compile time ties it to the response type it
        // will receive.
        likeBBSThread("2",type, targetName, callback);
    }

    /**
     * 版本检测更新接口
     *
     * @param bGetMetaAndDownloadUrlToLocal 未使用
     * @param callback 接口回调
     */
    public void requestCheckVersion(boolean bGetMetaAndDownloadUrlToLocal,
                                    final ApiCallback<PublicCheckVersionRsp> callback) {
        LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion()");

        // bGetMetaAndDownloadUrlToLocal has no effect on the request built here.
        final ApiRequest apiRequest = new PublicCheckVersionReq().getNetParams();

        new NetManager<PublicCheckVersionRsp>().requestTyped(PublicCheckVersionRsp.class,apiRequest, new NetCallback<PublicCheckVersionRsp>() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult<PublicCheckVersionRsp> response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestCheckVersion() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }


            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    /**
     * 绑定用户手机接口
     *
     * @param mobileNumber 手机号码
     * @param checkCode 用户手机验证码
     * @param callback 接口回调
     */
    public void requestUserAccountBindPhoneNumber(String mobileNumber,
                                                  String checkCode,
                                                  final ApiCallback callback) {
        // the verification code is a secret and is not written to the log
        LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() phone = " + mobileNumber + ",verifyCode = ***");

        // The request is built before validation so that a refusal can be reported against this
        // request object.
        final ApiRequest apiRequest = new UserAccountBindPhoneNumberReq().getNetParams(mobileNumber, checkCode);

        // Both the number and the code must be non-empty. A refused call never reaches the server
        // and never touches the stored phone.
        if (TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(checkCode)) {
            LogUtils.debugWithTag("WIKApiManager", "requestUserAccountBindPhoneNumber() is refused, params is invalid.");
            notifyInvalidParams(apiRequest, "参数错误", callback);
            return;
        }

        // This is an untyped request. The success result arrives as a raw BaseResult, and callers
        // receive it with no body type.
        new NetManager<>().request(apiRequest, new NetCallback() {
            @Override
            public void onStart(ApiRequest request) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onFinished() ");
                if (callback != null) {
                    callback.onFinished(request);
                }
            }

            @Override
            public void onError(ApiRequest request, int wikHttpCode, int wakResultCode, String wakDescOrNull, Exception error) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onFailed() httpCode = " + wikHttpCode + ", wakCode = " + wakResultCode + ", error = " + wakDescOrNull);
                if (callback != null) {
                    callback.onFailed(request, wikHttpCode, wakResultCode, wakDescOrNull, null);
                }
            }

            @Override
            public void onServerError(ApiRequest request, int httpCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(request, httpCode, errorMsg, null);
                }
            }

            @Override
            public void onSuccess(ApiRequest request, BaseResult response, boolean bLoadFromCache) {
                LogUtils.infoWithTagAlt("WIKApiManager", "requestUserAccountBindPhoneNumber() onSucceed() isLoadFromCache = " + bLoadFromCache + ", result = " + response);
                // The new number is written to the local login record only after the server
                // accepts the binding. It is written before the caller is told, so a success
                // handler that reads the stored user already sees it. This runs even when callback
                // is null.
                LoginUserDbUtils.getInstance().edit().setPhoneNumber(mobileNumber).commit();
                if (callback != null) {
                    callback.onSucceed(request, response, bLoadFromCache, null);
                }
            }

            @Override
            public void onFinish(ApiRequest request) {
                if (callback != null) {
                    callback.onCancelled(request, null);
                }
            }
        });
    }

    // The same requests for callers of the RequestCallback2 / RequestCallback forms.

    public void requestLoanTagDetails(String loanTagCode, RequestCallback<LoanTagDetailsRsp> callback) {
        requestLoanTagDetails(loanTagCode, adapt(callback));
    }

    public void requestLoanProductList(String loanTagCode, int pageNum, RequestCallback<LoanProductListRsp> callback) {
        requestLoanProductList(loanTagCode, pageNum, adapt(callback));
    }

    public void requestMsgUserList(int pageNum, String messageCenterType, RequestCallback<MsgUserListRsp> callback) {
        requestMsgUserList(pageNum, messageCenterType, adapt(callback));
    }

    public void deleteMsgs(RequestCallback callback, String... msgIds) {
        deleteMsgs(adapt(callback), msgIds);
    }

    public void requestMsgUserRead(WikApiManager.RequestCallback callback, String messageCenterType, String... msdIds) {
        requestMsgUserRead(adapt(callback), messageCenterType, msdIds);
    }

    public void requestBBSUserEdit(String signature, String userName, int type, RequestCallback callback) {
        requestBBSUserEdit(signature, userName, type, adapt(callback));
    }

    public void requestBBSUserTaskCardProgress(String action, String forumId, String threadId, RequestCallback<BBSUserTaskCardProgressRsp> callback) {
        requestBBSUserTaskCardProgress(action, forumId, threadId, adapt(callback));
    }

    public void requestProductDetails(LCHardwareInfo deviceInfo, String cityId, double longitude, double latitude, Map<String, String> resMap, RequestCallback<PublicProductDetailsRsp> callback) {
        requestProductDetails(deviceInfo, cityId, longitude, latitude, resMap, adapt(callback));
    }

    public void requestUserSetList(RequestCallback2<UserConfigListRsp> callback) {
        requestUserSetList(adapt(callback));
    }

    public void requestUserConfigSubmit(boolean enablePost, boolean enableNightDisturb, boolean enableInvite, boolean enablePaymentDayPush, RequestCallback2 callback) {
        requestUserConfigSubmit(enablePost, enableNightDisturb, enableInvite, enablePaymentDayPush, adapt(callback));
    }

    public void requestBBSUserDetails(String bbsUserId, RequestCallback2<BBSUserDetailsRsp> callback) {
        requestBBSUserDetails(bbsUserId, adapt(callback));
    }

    public void requestSmsCode(String phoneNumber, int sms_type, RequestCallback2 callback) {
        requestSmsCode(phoneNumber, sms_type, adapt(callback));
    }

    public void loginByAccount(String phoneNumber, String password, RequestCallback2<UserLoginAccountSubmitRsp> callback) {
        loginByAccount(phoneNumber, password, adapt(callback));
    }

    public void requestUserLoginSmsSubmit(String phoneNumber, String verifyCode, RequestCallback2<UserLoginSmsSubmitRsp> callback) {
        requestUserLoginSmsSubmit(phoneNumber, verifyCode, adapt(callback));
    }

    public void loginByJVerify(String token, RequestCallback2<UserLoginJVerifySubmitRsp> callback) {
        loginByJVerify(token, adapt(callback));
    }

    public void requestUserLoginSrsVerifySubmit(String token, String operateToken, String type, RequestCallback2<UserLoginSrsVerifySubmitRsp> callback) {
        requestUserLoginSrsVerifySubmit(token, operateToken, type, adapt(callback));
    }

    public void requestMsgUserList(int pageNum, String messageCenterType, RequestCallback2<MsgUserListRsp> callback) {
        requestMsgUserList(pageNum, messageCenterType, adapt(callback));
    }

    public void deleteMsgs(RequestCallback2 callback, String... msgIds) {
        deleteMsgs(adapt(callback), msgIds);
    }

    public void requestMsgUserRead(WikApiManager.RequestCallback2 callback, String messageCenterType, String... msdIds) {
        requestMsgUserRead(adapt(callback), messageCenterType, msdIds);
    }

    public void requestUserCardDetails(String cardId, RequestCallback2<UserCardDetailsRsp> callback) {
        requestUserCardDetails(cardId, adapt(callback));
    }

    public void requestUserCardEdit(String cardId, String bankId, String creditId, int creditLimit, int repayDay, int billDay, String lastFourNum, RequestCallback2 callback) {
        requestUserCardEdit(cardId, bankId, creditId, creditLimit, repayDay, billDay, lastFourNum, adapt(callback));
    }

    public void requestUserCardBankCardInfoList(String bankId, int page, RequestCallback2<UserCardBankCardInfoListRsp> callback) {
        requestUserCardBankCardInfoList(bankId, page, adapt(callback));
    }

    public void requestCreditBankNotice(String bankId, RequestCallback2<CreditBankNoticeRsp> callback) {
        requestCreditBankNotice(bankId, adapt(callback));
    }

    public void requestCreditList(String bankId, String type, String cardLevel, int pageSize, int page, String cityId, double longitude, double latitude, RequestCallback2<CreditListRsp> callback) {
        requestCreditList(bankId, type, cardLevel, pageSize, page, cityId, longitude, latitude, adapt(callback));
    }

    public void requestCreditForumList(String forumId, int page, RequestCallback2<CreditForumListRsp> callback) {
        requestCreditForumList(forumId, page, adapt(callback));
    }

    public void deleteUserCard(String cardId, RequestCallback2 callback) {
        deleteUserCard(cardId, adapt(callback));
    }

    public void requestCardAmountList(RequestCallback2<UserCardAmountListRsp> callback) {
        requestCardAmountList(adapt(callback));
    }

    public void requestBBSUserSyncSignature(List<BBSUserSyncSignatureReq.SignEntity> signList, RequestCallback2 callback) {
        requestBBSUserSyncSignature(signList, adapt(callback));
    }

    public void requestSearchThreadList(String keyword, String fourmId, SearchThreadListRsp.SearchSortType sortType, SearchThreadListRsp.SearchTimeSort timeSort, int pageNo, RequestCallback2<SearchThreadListRsp> callback) {
        requestSearchThreadList(keyword, fourmId, sortType, timeSort, pageNo, adapt(callback));
    }

    public void requestThreadDetails(String tid, RequestCallback2<BBSThreadDetailsRsp> callback) {
        requestThreadDetails(tid, adapt(callback));
    }

    public void requestCreditListByType(String sortType, RequestCallback2 callback) {
        requestCreditListByType(sortType, adapt(callback));
    }

    public void requestBBSUserForumPermissionDetails(String forumId, RequestCallback2<BBSUserForumPermissionDetailsRsp> callback) {
        requestBBSUserForumPermissionDetails(forumId, adapt(callback));
    }

    public void requestBBSThreadPostList(String threadId, int pageSize, int page, int isLandlord, int orderType, RequestCallback2<BBSThreadPostListRsp> callback) {
        requestBBSThreadPostList(threadId, pageSize, page, isLandlord, orderType, adapt(callback));
    }

    public void requestCategoryList(String type, String targetName, RequestCallback2 callback) {
        requestCategoryList(type, targetName, adapt(callback));
    }

    public void deleteBBSThreadReview(List<BBSThreadReviewEntity> reviewList, RequestCallback2 callback) {
        deleteBBSThreadReview(reviewList, adapt(callback));
    }

    public void deleteThreadReviews(List<BBSThreadReviewEntity> reviews, RequestCallback2 callBack) {
        deleteThreadReviews(reviews, adapt(callBack));
    }

    public void reportPost(String forumId, String reportReason, String postId, String message, RequestCallback2 callback) {
        reportPost(forumId, reportReason, postId, message, adapt(callback));
    }

    public void requestBBSUserFollowDetails(String bUid, RequestCallback2<BBSUserFollowDetailsRsp> callback) {
        requestBBSUserFollowDetails(bUid, adapt(callback));
    }

    public void requestBBSThreadRecommendCreditOrLoan(String tid, String title, RequestCallback2<BBSThreadRecommendCreditOrLoanRsp> callback) {
        requestBBSThreadRecommendCreditOrLoan(tid, title, adapt(callback));
    }

    public void requestReportShareSubmit(String mediaType, String title, String desc, String img, String url, RequestCallback2 callback) {
        requestReportShareSubmit(mediaType, title, desc, img, url, adapt(callback));
    }

    public void cancelFavorite(String tid, RequestCallback2 callback) {
        cancelFavorite(tid, adapt(callback));
    }

    public void submitUserInfoStepTwo(UserInfoEntity userInfoEntity, WikApiManager.RequestCallback2 callback) {
        submitUserInfoStepTwo(userInfoEntity, adapt(callback));
    }

    public void addFavorite(String tid, RequestCallback2 callback) {
        addFavorite(tid, adapt(callback));
    }

    public void requestBBSUserTaskCardProgress(String action, String forumId, String threadId, RequestCallback2<BBSUserTaskCardProgressRsp> callback) {
        requestBBSUserTaskCardProgress(action, forumId, threadId, adapt(callback));
    }

    public void submitUserInfoStepOne(UserInfoEntity userInfoEntity, WikApiManager.RequestCallback2 callback) {
        submitUserInfoStepOne(userInfoEntity, adapt(callback));
    }

    public void sendPost(String forumId, String forumName, String threadId, String title, String content, String imageUrls, RequestCallback2<BBSPostSendRsp> callback) {
        sendPost(forumId, forumName, threadId, title, content, imageUrls, adapt(callback));
    }

    public void requestQAAnswerSubmitOrEdit(String qid, String answerid, String content, RequestCallback2 callback) {
        requestQAAnswerSubmitOrEdit(qid, answerid, content, adapt(callback));
    }

    public void requestQAAnswerAcceptList(String threadId, RequestCallback2<AnswerAcceptListRsp> callback) {
        requestQAAnswerAcceptList(threadId, adapt(callback));
    }

    public void requestQAQuestionDetails(String id, RequestCallback2<QuestionDetailsRsp> callback) {
        requestQAQuestionDetails(id, adapt(callback));
    }

    public void requestQAAnswerList(String threadId, int page, RequestCallback2<AnswerListRsp> callback) {
        requestQAAnswerList(threadId, page, adapt(callback));
    }

    public void requestQAAnswerDelete(String answerId, RequestCallback2 callback) {
        requestQAAnswerDelete(answerId, adapt(callback));
    }

    public void requestQAChannelList(RequestCallback2<QAChannelListRsp> callback) {
        requestQAChannelList(adapt(callback));
    }

    public void requestQAQuestionList(int pageNum, boolean isSolved, String keyword, RequestCallback2<QuestionListRsp> callback) {
        requestQAQuestionList(pageNum, isSolved, keyword, adapt(callback));
    }

    public void requestQAUserInfo(RequestCallback2<QAUserInfoRsp> callback) {
        requestQAUserInfo(adapt(callback));
    }

    public void requestQAWithdraw(String originId, String alipayNumber, int amount, String verifyCode, RequestCallback2 callback) {
        requestQAWithdraw(originId, alipayNumber, amount, verifyCode, adapt(callback));
    }

    public void requestQAUserAnswerList(int page, RequestCallback2<QAUserAnswerListRsp> callback) {
        requestQAUserAnswerList(page, adapt(callback));
    }

    public void requestQAWithdrawSmsGet(RequestCallback2 callback) {
        requestQAWithdrawSmsGet(adapt(callback));
    }

    public void requestQAWithdrawList(RequestCallback2<QAWithdrawListRsp> callback) {
        requestQAWithdrawList(adapt(callback));
    }

    public void requestSearchHotWordsList(RequestCallback2<SearchHotWordsListRsp> callback) {
        requestSearchHotWordsList(adapt(callback));
    }

    public void requestBBSForumThreadList(String fid, int page, String typeId, int orderType, int filterType, String score, String cityId, double lat, double lng, RequestCallback2<BBSForumThreadListRsp> callback) {
        requestBBSForumThreadList(fid, page, typeId, orderType, filterType, score, cityId, lat, lng, adapt(callback));
    }

    public void requestSearchForumListByKeyword(String keyword, String filterDate, RequestCallback2<SearchForumListByKeywordRsp> callback) {
        requestSearchForumListByKeyword(keyword, filterDate, adapt(callback));
    }

    public void requestSearchUserList(String keyword, int pageNo, RequestCallback2<SearchUserListRsp> callback) {
        requestSearchUserList(keyword, pageNo, adapt(callback));
    }

    public void requestCreditForumList(String forumId, int page, RequestCallback<CreditForumListRsp> callback) {
        requestCreditForumList(forumId, page, adapt(callback));
    }

    public void requestStrategyArticleList(RequestCallback<CMSRecommendArticleListRsp> callback) {
        requestStrategyArticleList(adapt(callback));
    }

    public void requestRecommendVideoArticleList(RequestCallback<CMSRecommendArticleListRsp> callback) {
        requestRecommendVideoArticleList(adapt(callback));
    }

    public void requestUserCardInfo(RequestCallback<UserCardInfoRsp> callback) {
        requestUserCardInfo(adapt(callback));
    }

    public void requestCMSArticleList(String channelId, int pageNum, int flag, String tagId, RequestCallback2<CMSArticleListRsp> callback) {
        requestCMSArticleList(channelId, pageNum, flag, tagId, adapt(callback));
    }

    public void requestCMSChannelList(String code, RequestCallback2<CMSChannelListRsp> callback) {
        requestCMSChannelList(code, adapt(callback));
    }

    public void requestBBSTypeRecommendList(int bbsType, int pageNum, RequestCallback2<BBSTypeRecommendListRsp> callback) {
        requestBBSTypeRecommendList(bbsType, pageNum, adapt(callback));
    }

    public void requestBBSLoanRecommendThreadList(int pageNo, RequestCallback<BBSLoanRecommendThreadListRsp> callback) {
        requestBBSLoanRecommendThreadList(pageNo, adapt(callback));
    }

    public void requestLoanRecommendVisit(RequestCallback<LoanRecommendVisitRsp> callback) {
        requestLoanRecommendVisit(adapt(callback));
    }

    public void requestBBSUserPostInvite(String uid, String tid, RequestCallback2 callback) {
        requestBBSUserPostInvite(uid, tid, adapt(callback));
    }

    public void requestBBSForumPostInviteUserList(String fid, RequestCallback2<BBSForumPostInviteUserListRsp> callback) {
        requestBBSForumPostInviteUserList(fid, adapt(callback));
    }

    public void uploadBbsImages(ArrayList<ImageEntity> dataList, RequestCallback2<PublicUploadImageRsp> callback) {
        uploadBbsImages(dataList, adapt(callback));
    }

    public void requestBBSUserFavoriteForumList(RequestCallback2<BBSUserFavoriteForumListRsp> callback) {
        requestBBSUserFavoriteForumList(adapt(callback));
    }

    public void addFavoriteForums(RequestCallback2 callback, String... fids) {
        addFavoriteForums(adapt(callback), fids);
    }

    public void cancelFavoriteForums(RequestCallback2 callback, String... fids) {
        cancelFavoriteForums(adapt(callback), fids);
    }

    public void requestBBSUserFollowList(String userId, int type, int page, RequestCallback2<BBSUserFollowListRsp> callback) {
        requestBBSUserFollowList(userId, type, page, adapt(callback));
    }

    public void requestBBSTopicHotList(RequestCallback2<BBSTopicHotListRsp> callback) {
        requestBBSTopicHotList(adapt(callback));
    }

    public void requestBBSForumList(RequestCallback2<BBSForumListRsp> callback) {
        requestBBSForumList(adapt(callback));
    }

    public void requestBBSThreadSaleTagList(RequestCallback2<BBSThreadSaleTagListRsp> callback) {
        requestBBSThreadSaleTagList(adapt(callback));
    }

    public void requestBBSThreadSaleList(String platformType, String platformId, String tagId, long startTime, long endTime, int page, RequestCallback2<BBSThreadSaleListRsp> callback) {
        requestBBSThreadSaleList(platformType, platformId, tagId, startTime, endTime, page, adapt(callback));
    }

    public void requestBBSMsgUserReplyDetails(String tid, String pid, RequestCallback2<BBSMsgUserPeplyDetailsRsp> callback) {
        requestBBSMsgUserReplyDetails(tid, pid, adapt(callback));
    }

    public void requestLoanUserVisitHistoryList(int num, RequestCallback2<LoanUserVisitHistoryListRsp> callback) {
        requestLoanUserVisitHistoryList(num, adapt(callback));
    }

    public void loadIncome(int pageSize, RequestCallback2<UserAccountIncomeListRsp> callback) {
        loadIncome(pageSize, adapt(callback));
    }

    public void requestWithDrawList(int pageCount, RequestCallback2<UserAccountWithDrawListRsp> callback) {
        requestWithDrawList(pageCount, adapt(callback));
    }
}
