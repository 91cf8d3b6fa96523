/*
 * Turns the raw result of one network call into a model object, and reports statistics about that
 * call to analytics when the result array is long enough. The public parseData first reads slot 0
 * as a status. If the array has at least seven slots, it fills a WIKAPIHttpMonitor with host,
 * method, API name, sizes, duration, HTTP status and a result type, and passes it to
 * WIKAnalyticsManager. A zero status then sends the body in slot 1 through the private parseData,
 * which picks one parser per action code and returns what its getEntity builds; any other status
 * returns the body string unchanged. Each call creates new monitor and parser objects, and TAG is
 * the class's only field.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.net.WIKAPIHttpMonitor;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.model.parse.bbs.BBSExpertInterviewDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSExpertInterviewExpertDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSExpertInterviewHomeParser;
import com.beltetec.kashen.model.parse.bbs.BBSExpertInterviewListParser;
import com.beltetec.kashen.model.parse.bbs.BBSForumDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSForumListParser;
import com.beltetec.kashen.model.parse.bbs.BBSForumUserListParser;
import com.beltetec.kashen.model.parse.bbs.BBSMessageListParser;
import com.beltetec.kashen.model.parse.bbs.BBSPhpPostDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSPostListParser;
import com.beltetec.kashen.model.parse.bbs.BBSTalkDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSTalkListParser;
import com.beltetec.kashen.model.parse.bbs.BBSThreadClassListParser;
import com.beltetec.kashen.model.parse.bbs.BBSThreadListParser;
import com.beltetec.kashen.model.parse.bbs.BBSThreadRankParser;
import com.beltetec.kashen.model.parse.bbs.BBSThreadSearchListParser;
import com.beltetec.kashen.model.parse.bbs.BBSTopThreadListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserDetailsParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserExpertInterviewFavoriteListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserExpertInterviewPartakeListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserForumFavoriteListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserMessageDetailParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserPermissionCheckParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserThreadFavoriteListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserThreadListParser;
import com.beltetec.kashen.model.parse.bbs.BBSUserThreadUserPostListParser;
import com.beltetec.kashen.model.parse.common.CommonAreaGetListParser;
import com.beltetec.kashen.model.parse.common.CommonUploadImageParser;
import com.beltetec.kashen.model.parse.credit.CreditBillingEmailParser;
import com.beltetec.kashen.model.parse.user.UserFormAssistantParser;
import com.beltetec.kashen.model.parse.common.ConfigGlobalParser;
import com.beltetec.kashen.model.parse.common.ConfigIconttfParser;
import com.beltetec.kashen.model.parse.credit.CreditApplyHistoryLastParser;
import com.beltetec.kashen.model.parse.credit.CreditBindAddParser;
import com.beltetec.kashen.model.parse.credit.CreditBindDetailsParser;
import com.beltetec.kashen.model.parse.credit.CreditBindEditParser;
import com.beltetec.kashen.model.parse.credit.CreditBindHomeParser;
import com.beltetec.kashen.model.parse.credit.CreditBindPayListParser;
import com.beltetec.kashen.model.parse.credit.CreditRecommendBankListParser;
import com.beltetec.kashen.model.parse.credit.CreditRecommendCreditListParser;
import com.beltetec.kashen.model.parse.loan.LCAuthPhoneGetcodeParser;
import com.beltetec.kashen.model.parse.loan.LCAuthPhoneSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCAuthServicePasswordGetcodeParser;
import com.beltetec.kashen.model.parse.loan.LCAuthServicePasswordSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsBankCreditPromptDetailsParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsBindCreditCardSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsBindDebitCardSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsCardListParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsGetBankDetailsParser;
import com.beltetec.kashen.model.parse.loan.LCBankCardsProtocolsListParser;
import com.beltetec.kashen.model.parse.loan.LCLoansHistoryListParser;
import com.beltetec.kashen.model.parse.loan.LCLoansSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCRatesCalculateDetailsParser;
import com.beltetec.kashen.model.parse.loan.LCRepaymentsPlansListParser;
import com.beltetec.kashen.model.parse.loan.LCRepaymentsRepayListParser;
import com.beltetec.kashen.model.parse.loan.LCRepaymentsSubmitParser;
import com.beltetec.kashen.model.parse.loan.LCUserDetailsParser;
import com.beltetec.kashen.model.parse.loan.LoanHistoryListParser;
import com.beltetec.kashen.model.parse.loan.LoanProductListParser;
import com.beltetec.kashen.model.parse.push.PushNotifyListParser;
import com.beltetec.kashen.model.parse.sale.SaleBankDetailsParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandBankTypelistParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandDetailsParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandRecommendListParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandSaleListParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandSearchParser;
import com.beltetec.kashen.model.parse.sale.SaleBrandShopListParser;
import com.beltetec.kashen.model.parse.sale.SaleConfigParser;
import com.beltetec.kashen.model.parse.sale.SaleHomeParser;
import com.beltetec.kashen.model.parse.sale.SalePullParser;
import com.beltetec.kashen.model.parse.sale.SaleSpecialDetailParser;
import com.beltetec.kashen.model.parse.sale.SaleSpecialListParser;
import com.beltetec.kashen.model.parse.user.UserGetUserInfoParser;
import com.beltetec.kashen.model.parse.user.UserLoginNewParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Return values are typed Object, so callers must know which parser their action code selects and
 * cast to that parser's entity type. A plain String can also come back, either the empty string or
 * the raw error body.
 */
public class Parse {
	private static final String TAG = "Parse";

	/**
	 * <param>String[0]：sError;String[1]:sData;String[2]:ReqSize;
	 * String[3]:RspSize;String[4]:ResultType;String[5]:milliseconds_consume;String[6]:HttpStatuCode</param>
	 */
	public Object parseData(WIKNetParams params, String[] result) {
		LogController.i(TAG, "parseData() params = " + params + ", result = " + result);
		// The empty string is returned when params or result is null or the array is empty. It
		// differs from null, which comes back only from the private parseData after a parser
		// throws JSONException.
		Object entity = "";
		// The guard only requires one slot. Every later read of slots 1 to 6 relies on the caller
		// filling the array in the layout given in the javadoc above.
		if (params != null && result != null && result.length >= 1) {
			// The monitor reads slots 2 to 6, so shorter arrays skip monitoring and go straight to
			// the dispatch below. When monitoring runs, it reports failed calls as well as
			// successful ones.
			if(result.length >= 7) {
				//封装相关接口通信信息，添加网络相关监控
				WIKAPIHttpMonitor wikHttpMonitor = new WIKAPIHttpMonitor();
				// getActionUrl must be a well-formed URI string, because URI.create throws
				// IllegalArgumentException otherwise and this method does not catch it. The parsed
				// URI is reused for both the host and the path.
				URI uri = URI.create(params.getActionUrl());
				wikHttpMonitor.setHost(uri.getHost());
				wikHttpMonitor.setMethod(params.getSubmit());
				wikHttpMonitor.setApiUrl(params.getActionUrl());
				// Trims the search path back to its last slash. For example, the path
				// /thread/search/loan is reported as /thread/search, and a one-segment path such
				// as /loan becomes the empty name.
				if (params.getActionUrl().startsWith(WIKNetConfig.getBBSSearchAPIHost())
						&& uri.getPath().contains("/")) {
					// 帖子搜索存在 URL + q的keyword 参数的情况需要去掉对应的参数
					wikHttpMonitor.setApiName(uri.getPath().substring(0, uri.getPath().lastIndexOf("/")));
				} else {
					// Other APIs are named by their path alone, so the host and any query string
					// are left out of the API name.
					wikHttpMonitor.setApiName(uri.getPath());
				}
				// The second argument of each format call is the fallback. A null or non-numeric
				// size, duration or HTTP status is therefore reported as 0 instead of stopping the
				// report.
				wikHttpMonitor.setReqSize(WIKUtils.formatStringToLong(result[2], 0));
				wikHttpMonitor.setRspSize(WIKUtils.formatStringToLong(result[3], 0));
				wikHttpMonitor.setMillisecondsConsume(WIKUtils.formatStringToLong(result[5], 0));
				wikHttpMonitor.setReturnCode(WIKUtils.formatStringToInteger(result[6], 0));
				// The status slot falls back to 1, so only text that parses to zero counts as a
				// network success; null, "abc" or "-1" all take the exception branch. The same
				// test is repeated below to choose between dispatch and returning the raw body.
				if (WIKUtils.formatStringToInteger(result[0], 1) == 0) {
					// form network
					if (result[1] != null && result[1].contains("\"code\"") && result[1].contains(",")) {
						// The code stays empty if the body is not wrapped in braces, fails to
						// parse, or has no code key. An empty code then parses to 0, which the
						// check below treats as not 200.
						String code = "";
							//get server return code
							if (result[1] != null && result[1].length() > 0) {
								// Only a body whose first and last characters are braces is
								// parsed. Leading or trailing whitespace or a top-level array
								// skips the parse and leaves the code empty.
								if (result[1].startsWith("{") && result[1].endsWith("}")) {
									try {
										JSONObject reObj = NBSJSONObjectInstrumentation.init(result[1]);
										// optString converts a numeric value to text, so both
										// "code":200 and "code":"200" give "200". A missing key
										// gives the empty default.
										code = reObj.optString("code", "");
									} catch (JSONException e) {
										LogController.e(TAG, "parseData()  getcode failed," + e.toString());
									}
								}
							}
						//normal code 200
						if (200 != WIKUtils.formatStringToInteger(code, 0)) {
							wikHttpMonitor.setResultType(2);
						} else {
							//normal save result[4] info
							wikHttpMonitor.setResultType(WIKUtils.formatStringToInteger(result[4], 1));
						}
					}
				} else {
					//network exception
					wikHttpMonitor.setResultType(1);
				}
				
				LogController.i(TAG, "parseData()  monitor = " + wikHttpMonitor);
				
				// The report goes out on every pass through this block, whatever the result type,
				// with the application singleton as its context. It is sent before the body is
				// parsed, so a parser failure below does not stop the report.
				WIKAnalyticsManager.getInstance().reportHttpReqMonitor(WIKApplication.getInstance(), wikHttpMonitor);
			}
			
			// On success the body goes to the action-code dispatcher. On failure slot 1 carries
			// the error text, which is handed back as a plain String.
			if (WIKUtils.formatStringToInteger(result[0], 1) == 0) {
				entity = parseData(params.getActionCode(), params.getActionUrl(), result[1]);
			} else {
				entity = result[1];
			}
		}
		return entity;
	}

	/**
	 * Creates one new parser for the given action code and returns its getEntity result for the
	 * body. Cases differ only in which parser class they instantiate, and cases that use
	 * WIKBaseParser behave the same as the default branch. A JSONException from any parser is
	 * logged and yields null; any other exception propagates to the public parseData and then to
	 * its caller.
	 */
	private Object parseData(WIKNetConfig.ActionCode actionCode, String actionUrl, String data) {
		Object entity = null;
		try {
			switch (actionCode) {
				// 分行信息
				case BANKBRANCH_LIST:
					// Parser names that are not imported, such as BankBranchListParser and
					// WIKBaseParser, have no wildcard import to come from, so Java resolves them
					// to classes in this package.
					entity = new BankBranchListParser().getEntity(data);
					break;
				case USER_BINDCREDIT_DELETE:
					entity = new UserBindCreditDeleteParser().getEntity(data);
					break;
				case SETTINGS_LOGINUSER_EDIT:
					entity = new SettingsLoginUserEditParser().getEntity(data);
					break;
				case SETTINGS_UPDATE_PASSWORD:
					// The base parser is used for responses that need no dedicated entity. Because
					// the default branch uses it too, an action code with no case of its own still
					// gets this same result.
					entity = new WIKBaseParser().getEntity(data);
					break;
				case FORGETPWD_GET_VERIFYCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case FORGETPWD_SUBMIT_VERIFYCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_CHECK_IN:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case DESE_SUBMIT_SHARECODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case SETTINGS_LOGINUSER_SETTING:
					entity = new SettingsLoginUserSettingParser().getEntity(data);
					break;
				case ADS_LIST:
					entity = new AdsListParser().getEntity(data);
					break;
				case CHECK_VERSION:
					entity = new CheckVersionParser().getEntity(data);
					break;
				case USER_BINDPHONE_GET_VERIFYCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_BINPHONE_SUBMIT_VERIFYCODE:
					entity = new UserBindPhoneSubmitVerifyCodeParser().getEntity(data);
					break;
				case BBS_IMG_UPLOAD:
					entity = new CommonUploadImageParser().getEntity(data);
					break;
				case LOAN_APPLY_LIST:
					entity = new LoanApplyListParser().getEntity(data);
					break;
				case LOAN_APPLY_DETAILS:
					entity = new LoanApplyDetailsParser().getEntity(data);
					break;
				case LOAN_COMPANY_APPLY_DETAILS:
					entity = new LoanCompanyApplyDetailsParser().getEntity(data);
					break;
				case LOAN_APPLYDETAILS_PUSHED_LIST:
					entity = new LoanApplyDetailsPushedListParser().getEntity(data);
					break;
				case CREDIT_BILLING_EMAIL_BILLLIST:
					// The bill list and the consumer-detail list share one parser class. The only
					// difference is the constructor flag, false here and true in the next case.
					entity = new CreditBillingEmailParser(false).getEntity(data);
					break;
				case CREDIT_BILLING_EMAIL_CONSUMERDETAILS:
					entity = new CreditBillingEmailParser(true).getEntity(data);
					break;
				case USER_FORM_ASSISTANT:
					entity = new UserFormAssistantParser().getEntity(data);
					break;
				case CREDIT_DETAILS:
					entity = new CreditDetailsParser().getEntity(data);
					break;
				case CREDIT_LIST:
					entity = new CreditListParser().getEntity(data);
					break;
				case CREDIT_PROGRESSBANK_LIST:
					entity = new CreditProgressBankListParser().getEntity(data);
					break;
				case CREDIT_HISTORY:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case CREDIT_HISTORY_LIST:
					entity = new CreditHistoryListParser().getEntity(data);
					break;
				case SYNC_CREDIT_HISTORY:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case CREDIT_HISTORY_DELETE:
					entity = new WIKBaseParser().getEntity(data);
					break;

				case USER_BINDCREDIT_PAY_TIPS:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case CREDIT_ARTICLE_LIST:
					entity = new CreditArticleListParser().getEntity(data);
					break;
				case CREDIT_ARTICLE_DETAILS:
					entity = new CreditArticleDetailParser().getEntity(data);
					break;
				case CREDIT_SMARTAPPLY_LIST:
					entity = new CreditSmartApplyListParser().getEntity(data);
					break;

				case CREDIT_RANK_LIST:
					entity = new CreditRankListParser().getEntity(data);
					break;
				case CREDIT_SMARTAPPLY_CONFIG_LIST:
					entity = new CreditSmartApplyConfigListParser().getEntity(data);
					break;
				case USER_USERINFO_SIMPLE:
					entity = new UserInfoSimpleParser().getEntity(data);
					break;
				case USER_USERINFO_TASK:
					entity = new UserInfoTaskParser().getEntity(data);
					break;
				// sale start
				case SALE_HOME:
					entity = new SaleHomeParser().getEntity(data);
					break;
				case SALE_BRAND_DETAILS:
					entity = new SaleBrandDetailsParser().getEntity(data);
					break;
				case SALE_BRAND_SHOPLIST:
					entity = new SaleBrandShopListParser().getEntity(data);
					break;
				case SALE_BRAND_RECOMMENDLIST:
					entity = new SaleBrandRecommendListParser().getEntity(data);
					break;
				case SALE_BRAND_SALELIST:
					entity = new SaleBrandSaleListParser().getEntity(data);
					break;
				// An unqualified SaleSpecialListParser means the imported sale-package class,
				// because a single-type import shadows a same-named class in this package; the
				// fully qualified name reaches this package's class. The choice uses exact string
				// equality with the search URL, so a URL with any extra text goes to the
				// sale-package parser.
				case SALE_SPECIAL_LIST:
					// The keyword search of the specials answers in the older list shape.
					entity = WIKNetConfig.SaleSpecialSearchListAction.URL.equals(actionUrl)
							? new com.beltetec.kashen.model.parse.SaleSpecialListParser().getEntity(data)
							: new SaleSpecialListParser().getEntity(data);
					break;
				case SALE_SPECIAL_DETAIL:
					entity = new SaleSpecialDetailParser().getEntity(data);
					break;
				case SALE_BRAND_PRAISE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case SALE_BRAND_BANK_TYPELIST:
					entity = new SaleBrandBankTypelistParser().getEntity(data);
					break;
				// 配置类
				case SALE_CONFIG:
					entity = new SaleConfigParser().getEntity(data);
					break;
				// 品牌搜索
				case SALE_BRAND_SEARCH:
					entity = new SaleBrandSearchParser().getEntity(data);
					break;
				case SALE_BANK_DETAILS:
					entity = new SaleBankDetailsParser().getEntity(data);
					break;
				case SALE_PULL:
					entity = new SalePullParser().getEntity(data);
					break;
				case SHOPSALE_LIST:
					entity = new ShopSaleListParser().getEntity(data);
					break;
				case SHOPSALE_DETAILS:
					entity = new ShopSaleDetailsParser().getEntity(data);
					break;
				case SHOPSALE_FAVORITE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case SHOPSALE_FAVORITE_STATUS:
					entity = new ShopSaleFavoriteStatusParser().getEntity(data);
					break;
				case SHOPSALE_COMMENTLIST:
					entity = new ShopSaleCommentsListParser().getEntity(data);
					break;
				case SHOPSALE_PUBLISH_COMMENT:
					entity = new ShopSalePublishCommentsParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_LIST:
					entity = new ShopSaleActivityListParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_DETAILS:
					entity = new ShopSaleActivityDetailsParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_FAVORITE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_FAVORITE_QUERY:
					entity = new ShopSaleActivityFavoriteQueryParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_COMMENTS_LIST:
					entity = new ShopSaleActivityCommentsListParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_COMMENTS:
					entity = new ShopSaleActivityCommentsParser().getEntity(data);
					break;
				case SHOPSALEACTIVITY_RANK_LIST:
					entity = new ShopSaleActivityRankListParser().getEntity(data);
					break;
				case SALEACTIVITY_SALELIST:
					entity = new SaleActivityListParser().getEntity(data);
					break;
				case SALEACTIVITY_SALEDETAILS:
					entity = new SaleActivityDetailsParser().getEntity(data);
					break;
				case SALEACTIVITY_SHOPLIST:
					entity = new SaleActivityShopListParser().getEntity(data);
					break;
				case SALEACTIVITY_REPORTS:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case SALEBRAND_RECOMMEND_LIST:
					// Fully qualified, so this case uses this package's
					// SaleBrandRecommendListParser, not the imported sale-package class that
					// SALE_BRAND_RECOMMENDLIST uses. Adding an import of this name would change
					// which class both cases get.
					entity = new com.beltetec.kashen.model.parse.SaleBrandRecommendListParser().getEntity(data);
					break;
				case SALEBRAND_SHOP_LIST:
					// Same shadowing rule as above: this is this package's
					// SaleBrandShopListParser, while SALE_BRAND_SHOPLIST uses the imported
					// sale-package class.
					entity = new com.beltetec.kashen.model.parse.SaleBrandShopListParser().getEntity(data);
					break;
				case SALEBRAND_SALEACTIVITY_LIST:
					entity = new SaleBrandSaleActivityListParser().getEntity(data);
					break;
				case SALE_SPECIAL_RECOMMEND_LIST:
					entity = new SaleSpecialRecommendListParser().getEntity(data);
					break;
				case SALE_SPECIAL_DETAILS:
					entity = new SaleSpecialDetailsParser().getEntity(data);
					break;
				case SALE_SEARCH_ACTIVITY_AND_SPECIAL_LIST:
					entity = new SaleSearchActivityAndSpecialListParser().getEntity(data);
					break;
				// sale end
				//paypwd
				case USER_PAYPWD_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_PAYPWD_SUBMIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_PAYPWD_RESET_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_PAYPWD_RESET_SUBMIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				//user
				case USER_USERLOGIN:
					// The login response uses the user-package parser imported above, not a class
					// from this package.
					entity = new UserLoginNewParser().getEntity(data);
					break;
				case USER_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_RESETPASSWORD:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case USER_GETUSERINFO:
					entity = new UserGetUserInfoParser().getEntity(data);
					break;
				case USER_LOGOUT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case CREDIT_RECOMMEND_BANK_LIST:
					entity = new CreditRecommendBankListParser().getEntity(data);
					break;
				case CREDIT_RECOMMEND_CREDIT_LIST:
					entity = new CreditRecommendCreditListParser().getEntity(data);
					break;
				case CREDIT_BIND_HOME:
					entity = new CreditBindHomeParser().getEntity(data);
					break;
				case CREDIT_BIND_DETAILS:
					entity = new CreditBindDetailsParser().getEntity(data);
					break;
				case CREDIT_BIND_PAY_LIST:
					entity = new CreditBindPayListParser().getEntity(data);
					break;
				case CREDIT_BIND_EDIT:
					entity = new CreditBindEditParser().getEntity(data);
					break;
				case CREDIT_BIND_ADD:
					entity = new CreditBindAddParser().getEntity(data);
					break;
				case CREDIT_APPLY_HISTORY_LAST:
					entity = new CreditApplyHistoryLastParser().getEntity(data);
					break;
				case CREDIT_APPLY_HISTORY_INPUT_REPORT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case CREDIT_APPLY_HISTORY_PROGRESS_REPORT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				// This case and LOAN_HISTORY_LIST below use loan-package parsers, while the LC
				// cases each use their own LC-prefixed parser or the base parser.
				case LOAN_PRODUCT_LIST:
					entity = new LoanProductListParser().getEntity(data);
					break;
				case LC_USER_DETAILS:
					entity = new LCUserDetailsParser().getEntity(data);
					break;
				case LC_RATES_CALCULATE_DETAILS:
					entity = new LCRatesCalculateDetailsParser().getEntity(data);
					break;
				case LC_USER_IDINFO_SUBMIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_USER_LIVINGINFO_SUBMIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_USER_CONTACTS_SUBMIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_AUTH_PHONE_SUBMIT:
					entity = new LCAuthPhoneSubmitParser().getEntity(data);
					break;
				case LC_AUTH_PHONE_GETCODE:
					entity = new LCAuthPhoneGetcodeParser().getEntity(data);
					break;
				case LC_AUTH_SERVICE_PASSWORD_GETCODE:
					entity = new LCAuthServicePasswordGetcodeParser().getEntity(data);
					break;
				case LC_AUTH_SERVICE_PASSWORD_SUBMIT:
					entity = new LCAuthServicePasswordSubmitParser().getEntity(data);
					break;
				case LC_BANKCARDS_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_BANKCARDS_BIND_DEBITCARD_SUBMIT:
					entity = new LCBankCardsBindDebitCardSubmitParser().getEntity(data);
					break;
				case LC_BANKCARDS_BIND_CREDITCARD_SUBMIT:
					entity = new LCBankCardsBindCreditCardSubmitParser().getEntity(data);
					break;
				case LC_BANKCARDS_PROTOCOLS_LIST:
					entity = new LCBankCardsProtocolsListParser().getEntity(data);
					break;
				case LC_BANKCARDS_BANKCREDIT_PROMPT_DETAILS:
					entity = new LCBankCardsBankCreditPromptDetailsParser().getEntity(data);
					break;
				case LC_BANKCARDS_GETBANK_DETAILS:
					entity = new LCBankCardsGetBankDetailsParser().getEntity(data);
					break;
				case LC_BANKCARDS_CARD_LIST:
					entity = new LCBankCardsCardListParser().getEntity(data);
					break;
				case LC_BANKCARDS_CARD_DELETE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_BANKCARDS_CARD_REPAYMENTS_SETTINGS:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_LOANS_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_LOANS_SUBMIT:
					entity = new LCLoansSubmitParser().getEntity(data);
					break;
				case LC_LOANS_HISTORY_LIST:
					entity = new LCLoansHistoryListParser().getEntity(data);
					break;
				case LC_REPAYMENTS_PLANS_LIST:
					entity = new LCRepaymentsPlansListParser().getEntity(data);
					break;
				case LC_REPAYMENTS_GETCODE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case LC_REPAYMENTS_SUBMIT:
					entity = new LCRepaymentsSubmitParser().getEntity(data);
					break;
				case LC_REPAYMENTS_REPAY_LIST:
					entity = new LCRepaymentsRepayListParser().getEntity(data);
					break;
				case LOAN_HISTORY_LIST:
					entity = new LoanHistoryListParser().getEntity(data);
					break;
				case BBS_THREAD_LIST:
					entity = new BBSThreadListParser().getEntity(data);
					break;
				case BBS_USER_THREAD_LIST:
					entity = new BBSUserThreadListParser().getEntity(data);
					break;
				case BBS_TOP_THREAD_LIST:
					entity = new BBSTopThreadListParser().getEntity(data);
					break;
				case BBS_THREAD_SEND:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_POST_LIST:
					entity = new BBSPostListParser().getEntity(data);
					break;
				case BBS_USER_THREADUSERPOST_LIST:
					entity = new BBSUserThreadUserPostListParser().getEntity(data);
					break;
				case BBS_POST_SEND:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_FORUM_LIST:
					entity = new BBSForumListParser().getEntity(data);
					break;
				case BBS_THREADCLASS_LIST:
					entity = new BBSThreadClassListParser().getEntity(data);
					break;
				case BBS_USER_FORUM_FAVORITE_LIST:
					entity = new BBSUserForumFavoriteListParser().getEntity(data);
					break;
				case BBS_USER_FORUM_FAVORITE_EDIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_USER_THREAD_FAVORITE_LIST:
					entity = new BBSUserThreadFavoriteListParser().getEntity(data);
					break;
				case BBS_USER_THREAD_FAVORITE_EDIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_USER_DETAILS:
					entity = new BBSUserDetailsParser().getEntity(data);
					break;
				case BBS_USER_EDIT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_MESSAGE_LIST:
					entity = new BBSMessageListParser().getEntity(data);
					break;
				case BBS_MESSAGE_SEND:
					// The reply to sending a message is parsed by the message-detail parser, so
					// callers get the same entity class as they would from reading a message
					// detail.
					entity = new BBSUserMessageDetailParser().getEntity(data);
					break;
				case BBS_REPORT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case BBS_THREAD_PRAISE:
					entity = new WIKBaseParser().getEntity(data);
					break;	
				case BBS_USER_PERMISSION_CHECK:
					entity = new BBSUserPermissionCheckParser().getEntity(data);
					break;
				case BBS_FORUM_USER_LIST:
					entity = new BBSForumUserListParser().getEntity(data);
					break;
				case BBS_FORUM_DETAILS:
					entity = new BBSForumDetailsParser().getEntity(data);
					break;
				case BBS_EXPERT_INTERVIEW_LIST:
					entity = new BBSExpertInterviewListParser().getEntity(data);
					break;
				case BBS_EXPERT_INTERVIEW_DETAILS:
					entity = new BBSExpertInterviewDetailsParser().getEntity(data);
					break;
				case BBS_EXPERT_INTERVIEW_HOME:
					entity = new BBSExpertInterviewHomeParser().getEntity(data);
					break;
				case BBS_USER_EXPERT_INTERVIEW_PARTAKE_LIST:
					entity = new BBSUserExpertInterviewPartakeListParser().getEntity(data);
					break;
				case BBS_USER_EXPERT_INTERVIEW_FAVORITE_LIST:
					entity = new BBSUserExpertInterviewFavoriteListParser().getEntity(data);
					break;
				case BBS_EXPERT_INTERVIEW_EXPERT_DETAILS:
					entity = new BBSExpertInterviewExpertDetailsParser().getEntity(data);
					break;
				case BBS_TALK_LIST:
					entity = new BBSTalkListParser().getEntity(data);
					break;
				case BBS_TALK_DETAILS:
					entity = new BBSTalkDetailsParser().getEntity(data);
					break;	
				case BBS_THREAD_SEARCH:
					entity = new BBSThreadSearchListParser().getEntity(data);
					break;	
				case BBS_THREAD_RANK:
					entity = new BBSThreadRankParser().getEntity(data);
					break;	
				case BBS_PHP_POST_DETAILS:
					entity = new BBSPhpPostDetailsParser().getEntity(data);
					break;
				// Resolves to this package's LauncherAppStartParser, as no import of that name
				// exists.
				case LAUNCHER_APPSTART:
					entity = new LauncherAppStartParser().getEntity(data);
					break;
				//common
				case COMMON_AREA_GET_LIST:
					entity = new CommonAreaGetListParser().getEntity(data);
					break;
				// COMMON_CONFIG_GLOBAL uses the imported common-package ConfigGlobalParser, while
				// GLOBAL_CONFIG_LIST below uses GlobalConfigParser from this package. These are
				// two separate classes for two action codes.
				case COMMON_CONFIG_GLOBAL:
					entity = new ConfigGlobalParser().getEntity(data);
					break;
				case GLOBAL_CONFIG_LIST:
					entity = new GlobalConfigParser().getEntity(data);
					break;
				case COMMON_CONFIG_ICONTTF:
					entity = new ConfigIconttfParser().getEntity(data);
					break;
				case REPORT_ADS:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case REPORT_PUSH:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case REPORT_SHARE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				//push
				case PUSH_NOTIFY_LIST:
					entity = new PushNotifyListParser().getEntity(data);
					break;
				case PUSH_NOTIFY_REPORTT:
					entity = new WIKBaseParser().getEntity(data);
					break;
				case PUSH_NOTIFY_DELETE:
					entity = new WIKBaseParser().getEntity(data);
					break;
				// Any action code without its own case falls here, so its body is parsed with the
				// base parser rather than being rejected.
				default:
					entity = new WIKBaseParser().getEntity(data);
					break;
			}
		} catch (JSONException e) {
			// Logs the action code together with the full body. The entity is still null at this
			// point, and that null is what the caller receives.
			LogController.w("Parse parseData error, actionCode : " + actionCode + ",data + " + data, e);
		}
		return entity;
	}
}
