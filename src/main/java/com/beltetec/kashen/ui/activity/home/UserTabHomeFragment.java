/*
 * Builds the user tab of the home screen: a header that switches between logged-out and logged-in
 * views, BBS counters, VIP and task entries, a menu list and a daily check-in dialog. initView
 * finds and wires the views, then loadData runs setupMenu, which creates the API manager and the
 * adapter and starts the requests whose callbacks repaint the header and the menu. The header is
 * drawn from stored user data, so refreshUserData re-reads that data after requests and on the
 * data events that onDbChanged dispatches. Menu rows live in menuEntities, with optional rows
 * first and four fixed rows last, so several methods find the wallet row at size minus four.
 * Check-in runs requestCheckIn, then requestUserCheckIn, then showSignDialog, which uses sign
 * points, the point total, a recommended loan and a banner gathered earlier by other requests.
 */
package com.beltetec.kashen.ui.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ads.AdsManager;
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.data.RemoteConfigManager;
import com.beltetec.kashen.dict.DictAndroidChannel;
import com.beltetec.kashen.dict.DictGlobal;
import com.beltetec.kashen.entity.MessageEntity;
import com.beltetec.kashen.entity.card.CardEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.common.TaskEntity;
import com.beltetec.kashen.entity.common.UserMenuEntity;
import com.beltetec.kashen.entity.loan.LoanEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.entity.user.UserSignEntity;
import com.beltetec.kashen.location.LocationManager;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.EventManager;
import com.beltetec.kashen.model.PermissionManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.URLConstants;
import com.beltetec.kashen.net.rsp.bbs.BBSUserDetailsRsp;
import com.beltetec.kashen.net.rsp.common.PublicHomeGuideRsp;
import com.beltetec.kashen.net.rsp.common.PublicUserMenuListRsp;
import com.beltetec.kashen.net.rsp.loan.LoanProductListRsp;
import com.beltetec.kashen.net.rsp.user.UserInfoRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.bbs.view.BBSRewardVideoDialog;
import com.beltetec.kashen.ui.activity.bbs.view.LeaderMarkSupportImageView;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.LogUtils;
import com.beltetec.kashen.widget.WIKDialog;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class UserTabHomeFragment extends BaseFragment {
    private String TAG = "UserTabHomeFragment";
    /**
     * Host activity, set in onAttach by a cast. Every navigation, dialog and analytics call in
     * this class goes through it.
     */
    private WIKHomeActivity activity;
    private WikApiManager userService;

    /**
     * Passed as the type argument when editUserName opens the user-name settings page.
     */
    private final int defaultType = 1;
    private View unloginHeader;
    private View loginHeader;
    private TextView unloginText;

    private LeaderMarkSupportImageView avatarView;
    private TextView nameText;
    private ImageView editNameIcon;
    private TextView amountText;
    private TextView creditCoinCountText;
    private LinearLayout creditCoinContainer;
    private TextView creditCoinText;
    private TextView bbsLevelText;
    private TextView medalCountText;
    private LinearLayout medalLayout;
    private TextView leaderDescText;
    private LinearLayout taskContainer;
    private LinearLayout taskCenterContainer;
    private View taskCenterLine;
    private LinearLayout qaContainer;
    private View qaLine;
    private TextView qaDescText;

    /**
     * Snapshot of the stored user, reloaded by refreshUserData. It is null until the first reload,
     * and buildMenuEntities and the BBS navigation helpers check for that.
     */
    private UserInfoEntity userInfo;

    private TextView vipTimeText;
    private LinearLayout vipPayLayout;
    private TextView vipPayText;

    private RecyclerView menuRecycler;
    private MenuListAdapter menuAdapter;
    private LinearLayout cardActionContainer;
    private TextView cardActionText;
    private LinearLayout creditProgressContainer;
    private UserSignDialog signDialog;

    /**
     * Blocks overlapping check-in requests: requestCheckIn sets it and the check-in request's
     * onFinished clears it.
     */
    private boolean checkingIn;
    /**
     * Filled by requestUserInfo. signDays is taken from it and falls back to 0 when the response
     * has no sign info.
     */
    private UserSignEntity signInfo;
    private int signDays = 0;
    /**
     * Point total from the last refreshUserData. showSignDialog adds signDays to it to show the
     * new total.
     */
    private int integral = 0;
    /**
     * A product picked at random by requestRecommendLoanList. It stays null when the list is empty
     * or the channel check skips the request, and the sign dialog then hides its loan block.
     */
    private LoanEntity recommendLoan;

    /**
     * Reward dialog created in onActivityResult. onDestroy dismisses it and sets it to null, and
     * the delayed show checks for that null.
     */
    private BBSRewardVideoDialog taskDialog;
    /**
     * Dismisses the sign dialog when a message with what == 1 is handled. onDestroy removes any
     * pending messages and callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                signDialog.dismiss();
            }
        }
    };

    /**
     * Menu rows owned by the fragment and copied into the adapter through setMenuData. Optional
     * rows come first, and the last four are wallet, shop, help and settings as buildMenuEntities
     * appends them, so the wallet row sits at size() - 4.
     */
    private ArrayList<UserMenuEntity> menuEntities = new ArrayList<>();
    /**
     * Set to true after a logout or a message DELETE event, and while true onHiddenChanged leaves
     * the badge alone. A login status update sets it back to false.
     */
    private boolean notifyHidden = false;
    /**
     * Kept from refreshUserData so that follow events in onDbChanged can update the fans total
     * without a reload.
     */
    private int followerCount = 0;
    private int subscriberCount = 0;
    /**
     * Sign-dialog banners collected by loadSignBanners. Entries are only ever appended, and
     * showSignDialog uses the first one.
     */
    private ArrayList<AdsEntity> adsList = new ArrayList<>();
    private Toolbar toolbar;
    private TextView titleText;
    private RelativeLayout signLayout;
    private RelativeLayout notifyLayout;
    private TextView notifyCountText;
    /**
     * Holds the task URL read from the global config by refreshTaskAndQAView or onCreditClick. The
     * task-center click opens it, and showSignDialog passes it to setAdsBanner, which hides the
     * banner when it is empty.
     */
    private String accountId;
    private AppBarLayout appBarLayout;
    private LinearLayout headerLayout;
    private LinearLayout bbsThreadCountLayout;
    private LinearLayout bbsPostReplyLayout;
    private LinearLayout bbsFansLayout;
    private TextView bbsThreadCountText;
    private TextView bbsPostReplyCountText;
    private TextView bbsFavFansCountText;
    private LinearLayout bbsFavLayout;
    private TextView bbsFavThreadCountText;
    /**
     * Last home-guide response. requestHomeGuide's onFinished reads it to set the wallet dot, so a
     * request that does not succeed leaves the previous value in use.
     */
    private PublicHomeGuideRsp homeGuide = null;
    /**
     * Told when the wallet dot appears or is cleared. It may be null, so every call site checks it
     * first.
     */
    private OnMenuDotsChangedListener menuDotsListener;

    public UserTabHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment and attaches the given bundle as its arguments through setArguments.
     */
    public static UserTabHomeFragment newInstance(Bundle bundle) {
        UserTabHomeFragment fragment = new UserTabHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens the user-name page with the current name and defaultType, then logs the tap.
     */
    private void editUserName() {
        String userName = userInfo.getUserName();
        IntentNavigator.openUserSettingUserNamePage(activity, userName, defaultType);
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "修改用户名");
    }

    /**
     * A logged-in user goes to page index 3 of the BBS personal center, and anyone else goes to
     * login. The helpers below use indexes 0, 1 and 2 for their own entries. The analytics label
     * gets a not-logged-in suffix.
     */
    private void openFavorites() {
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openBBSPersonalCenterPage(activity, 3,
                    userInfo == null ? "" : userInfo.getBbsUid());
        } else {
            IntentNavigator.openUserLoginPage(activity, null);
        }
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "收藏" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
    }

    /**
     * There is no login check here. The help menu row is flagged as needing login, so the item
     * click handles login before it calls this.
     */
    private void openHelpFeedback() {
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "帮助与反馈" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
        IntentNavigator.openFeedbackWebViewPage(activity, "帮助与反馈", URLConstants.USER_QA_HELP(LocationManager.getInstance().getCityId(), "0"), null);
    }

    /**
     * Shared by the medal and level taps. It opens page index 0 of the BBS personal center without
     * a login check and logs eventValue.
     */
    private void openBbsProfile(String eventValue) {
        IntentNavigator.openBBSPersonalCenterPage(activity, 0,
                userInfo == null ? "" : userInfo.getBbsUid());
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, eventValue);
    }

    /**
     * Same login gate as openFavorites, using page index 2.
     */
    private void openBbsPosts() {
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openBBSPersonalCenterPage(activity, 2,
                    userInfo == null ? "" : userInfo.getBbsUid());
        } else {
            IntentNavigator.openUserLoginPage(activity, null);
        }
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "回帖" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
    }

    private void openSettings() {
        IntentNavigator.openSystemSettingsPage(activity);
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "设置");
    }

    /**
     * The tap is logged before the login check, so it is counted either way. When there is no
     * global config, an empty URL is passed to URLRouteManager.
     */
    private void openShop() {
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "商城");

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
        } else {
            URLRouteManager.openUrl(activity, RemoteConfigManager.getInstance().getGlobalConfig() == null ? "" : RemoteConfigManager.getInstance().getGlobalConfig().getExchangeMallUrl());
        }
    }

    /**
     * Same login gate as openFavorites, using page index 1.
     */
    private void openThreads() {
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openBBSPersonalCenterPage(activity, 1,
                    userInfo == null ? "" : userInfo.getBbsUid());
        } else {
            IntentNavigator.openUserLoginPage(activity, null);
        }
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "主题" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
    }

    /**
     * A logged-in user gets the follow list, opened with an empty user id and the subscriber tab.
     */
    private void openFollowers() {
        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openBBSUserFollowPage(activity, "", "subscriber");
        } else {
            IntentNavigator.openUserLoginPage(activity, null);
        }
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "关注/粉丝" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
    }

    /**
     * Used by the avatar and name taps. It opens the personal settings page with false and logs
     * eventValue.
     */
    private void openProfileEditor(String eventValue) {
        IntentNavigator.openUserSettingPersonalPage(activity, false);
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, eventValue);
    }

    /**
     * The check-in tap is logged even when requestCheckIn returns early because a request is in
     * flight or today's sign-in is already done.
     */
    private void onCheckInClick() {
        requestCheckIn();
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "签到");
    }

    /**
     * Marks the wallet guide as seen: it submits the home guide, tells the listener the dot is
     * gone and clears the dot on the wallet row. The row index is the adapter's row count minus
     * four, so with six rows it reads index 2 of menuEntities.
     */
    private void onCashBalanceClick() {
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "现金余额");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
        } else {
            // 访问钱包后小圆点消失
            userService.requestPublicHomeGuideSubmit(null);
            if (menuDotsListener != null) {
                menuDotsListener.onDotsChanged(false);
            }
            if (menuAdapter != null) {
                int walletNum = menuAdapter.getData().size() - 4;
                if (walletNum >= 0 && menuEntities != null && menuEntities.size() > walletNum) {
                    UserMenuEntity entity = menuEntities.get(walletNum);
                    if (entity != null) {
                        entity.setShowDots(false);
                        menuAdapter.setMenuData(menuEntities);
                    }
                }
            }

            IntentNavigator.openUserAccountPage(activity);
        }
    }

    /**
     * Opens the task URL from the global config and also stores it in accountId. With no config
     * nothing opens, but the tap is still logged.
     */
    private void onCreditClick() {
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, "");
            return;
        }
        DictGlobal dictGlobal = RemoteConfigManager.getInstance().getGlobalConfig();
        if (dictGlobal != null) {
            accountId = dictGlobal.getUserTaskUrl();
            URLRouteManager.openUrl(activity, accountId);
        }
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "信用币");
    }

    /**
     * The analytics label depends on userInfo: a VIP gets the renew label, and anyone else,
     * including a null userInfo, gets the join label.
     */
    private void onVipClick() {
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
        } else {
            if (RemoteConfigManager.getInstance().getGlobalConfig() != null) {
                URLRouteManager.openUrl(activity, RemoteConfigManager.getInstance()
                        .getGlobalConfig().getVipDetailUrl());
            }
            AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class,
                    userInfo != null && userInfo.isVip() ? "立即续费" : "成为会员");
        }
    }

    /**
     * The stored flag is written before the dialog shows. Once it is set, this method skips the
     * prompt whether or not notifications were enabled afterwards.
     */
    private void refreshNotificationDialog() {
        boolean enableNotificationPermission = PermissionManager.getInstance().isNotificationEnabled(activity);
        LogUtils.infoWithTagAlt(TAG, "refreshNotificationDialog () enableNotificationPermission = " + enableNotificationPermission);
        if (!enableNotificationPermission && !ConfigManager.getInstance().getBoolean("show_notification_dialog", false)) {
            ConfigManager.getInstance().putBoolean("show_notification_dialog", true);
            showNotificationPermissionDialog();
            AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "打开通知提醒");
        }
    }

    /**
     * Reads the persisted unread count, which the notification tap resets to 0. Zero hides the
     * badge, and any other value is formatted by AppUtils.formatCountDisplay with 99.
     */
    private void refreshNotifyCount() {
        int notifyCount = ConfigManager.getInstance().getInt("key_user_tab_home_main_count_notify", 0);
        LogUtils.debugWithTag(TAG, "refreshNotify() called mainCount" + "=" + notifyCount);
        if (notifyCount == 0) {
            notifyCountText.setVisibility(View.GONE);
        } else {
            notifyCountText.setVisibility(View.VISIBLE);
            notifyCountText.setText(AppUtils.formatCountDisplay(99, notifyCount));
        }
    }

    /**
     * Every entry is hidden first, so an entry that the config no longer provides disappears. Each
     * entry then shows only when its config string is non-empty, and with no global config none of
     * them show.
     */
    private void refreshTaskAndQAView() {
        LogUtils.infoWithTagAlt(TAG, "refreshTaskAndQAView()");
        taskContainer.setVisibility(View.GONE);
        taskCenterContainer.setVisibility(View.GONE);
        taskCenterLine.setVisibility(View.GONE);
        qaContainer.setVisibility(View.GONE);
        qaLine.setVisibility(View.GONE);
        creditCoinContainer.setVisibility(View.GONE);

        DictGlobal dictGlobal = RemoteConfigManager.getInstance().getGlobalConfig();
        boolean showTaskCenter = false;
        boolean showQA = false;
        boolean showCreditCoin = false;
        if (dictGlobal != null) {
            showTaskCenter = !TextUtils.isEmpty(dictGlobal.getUserTaskUrl());
            showQA = !TextUtils.isEmpty(dictGlobal.getQaDesc());
            showCreditCoin = !TextUtils.isEmpty(dictGlobal.getCreditCoinDesc());
        }
        // None of the three entries has text, so the outer container stays hidden.
        if (!showTaskCenter && !showQA && !showCreditCoin) {
            taskContainer.setVisibility(View.GONE);
            return;
        }
        taskContainer.setVisibility(View.VISIBLE);
        if (showTaskCenter) {
            taskCenterContainer.setVisibility(View.VISIBLE);
            // A divider follows the task center only when another entry comes after it. For
            // example, task center plus credit coin shows this line, and task center plus QA shows
            // it too.
            if (showQA || showCreditCoin) {
                taskCenterLine.setVisibility(View.VISIBLE);
            }
            // Kept in accountId for the click below and for the sign-dialog banner.
            accountId = dictGlobal.getUserTaskUrl();
            taskCenterContainer.setOnClickListener(v -> {
                if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(activity, "");
                } else {
                    URLRouteManager.openUrl(activity, accountId);
                    AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "任务中心入口");
                }
            });
        }
        if (showQA) {
            qaContainer.setVisibility(View.VISIBLE);
            // The QA divider shows only when the credit-coin entry follows it.
            if (showCreditCoin) {
                qaLine.setVisibility(View.VISIBLE);
            }
            qaDescText.setText(dictGlobal.getQaDesc());
            qaContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentNavigator.openQAHomePage(activity);
                    AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "问答入口");
                }
            });
        }
        if (showCreditCoin) {
            creditCoinContainer.setVisibility(View.VISIBLE);
            creditCoinText.setText(dictGlobal.getCreditCoinDesc());
            creditCoinContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
                        IntentNavigator.openUserLoginPage(activity, "");
                    } else {
                        // The lambda captured dictGlobal at refresh time, so it opens the URL from
                        // that config until the next refresh.
                        URLRouteManager.openUrl(activity, dictGlobal.getCreditCoinUserHomeUrl());
                        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "信用币兑换入口");

                        AnalyticsManager.getInstance().onExchangeVIPEvent(activity, "UserTabHomePage");
                    }
                }
            });
        }
    }

    /**
     * Re-reads the stored user and repaints the header from it without making a request. When
     * logged out or when no user is stored, it shows placeholder text, zero counts and the default
     * VIP text.
     */
    private void refreshUserData() {
        LogUtils.debugWithTag(TAG, "refreshUserData() called");
        userInfo = LoginUserDbUtils.getInstance().getUserInfo();
        if (userInfo == null || !LoginUserDbUtils.getInstance().isLoggedIn()) {
            avatarView.setImageDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));
            nameText.setText("--");
            amountText.setText("现金余额 --");
            creditCoinCountText.setText("信用币 --");
            notifyCountText.setVisibility(View.GONE);
            bbsLevelText.setVisibility(View.GONE);
            bbsThreadCountText.setText("0");
            bbsPostReplyCountText.setText("0");
            bbsFavFansCountText.setText("0");
            bbsFavThreadCountText.setText("0");
            medalLayout.setVisibility(View.GONE);
            leaderDescText.setVisibility(View.INVISIBLE);
            vipTimeText.setText("示例VIP会员");
            vipTimeText.setTextSize(14);
            vipPayText.setText("成为会员");

        } else {
            ImageUtils.displayRoundImage(activity, avatarView, userInfo.getUserPortrait(), R.mipmap.icon_user_default);
            avatarView.setMarkType(userInfo.getUserLevel());
            // 处理现金余额
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            double overAgeAmountDouble = userInfo.getOverAgeAmount() * 0.01; //分为单位转换为元
            // Two decimals after the hundredths conversion: 12345 shows as 123.45 and 5 shows as
            // 0.05.
            String overAgeAmountFormat = decimalFormat.format(overAgeAmountDouble);
            amountText.setText("现金余额 " + overAgeAmountFormat);
            creditCoinCountText.setText("信用币 " + userInfo.getCreditCoinAmount());
            // Stored for the sign dialog, which shows this value plus the sign-in points as the
            // new total.
            integral = userInfo.getUserIntegral();
            bbsLevelText.setVisibility(View.VISIBLE);
            bbsLevelText.setText(userInfo.getGroupTitle());
            bbsThreadCountText.setText(String.valueOf(userInfo.getThreadCount()));
            bbsPostReplyCountText.setText(String.valueOf(userInfo.getPostCount()));
            // Follower and subscriber counts are kept so onDbChanged can adjust the fans total.
            // For example, 3 followers and 4 subscribers display 7.
            followerCount = userInfo.getFollowerCount();
            subscriberCount = userInfo.getSubscriberCount();
            int totalFans = followerCount + subscriberCount;
            bbsFavFansCountText.setText(String.valueOf(totalFans));
            bbsFavThreadCountText.setText(String.valueOf(userInfo.getFavoriteThreadCount()));
            nameText.setText(userInfo.getUserName());
            if (userInfo.isCanUpdateUserName()) {
                editNameIcon.setVisibility(View.VISIBLE);
            } else {
                editNameIcon.setVisibility(View.GONE);
            }

            // When logged in the medal row is shown. A non-empty list selects it and shows the
            // count in the highlight colour, and an empty or null list shows 0 in white.
            ArrayList<?> medalList = userInfo.getMedalList();
            medalLayout.setVisibility(View.VISIBLE);
            if (medalList != null && medalList.size() > 0) {
                medalLayout.setSelected(true);
                medalCountText.setText(medalList.size() + "枚");
                medalCountText.setTextColor(Color.parseColor("#d57100"));
            } else {
                medalLayout.setSelected(false);
                medalCountText.setText("0枚");
                medalCountText.setTextColor(Color.parseColor("#ffffff"));
            }

            // Updates the wallet row, fourth from the end. The withdrawable amount shows only when
            // it does not exceed the balance: a withdraw of 5000 with a balance of 8000 shows
            // 50.00, and a withdraw of 9000 with a balance of 8000 shows 0.
            if (menuEntities != null && menuEntities.size() >= 4) {
                int walletMenuPosition = menuEntities.size() - 4;
                UserMenuEntity walletEntity = menuEntities.get(walletMenuPosition);
                if (walletEntity != null && userInfo.getWithdrawAmount() <= userInfo.getOverAgeAmount()) {
                    decimalFormat = new DecimalFormat("0.00");
                    double withdrawDouble = userInfo.getWithdrawAmount() * 0.01; //分为单位转换为元
                    String withdrawFormat = decimalFormat.format(withdrawDouble);
                    walletEntity.setDesc("可提现" + withdrawFormat + "元");
                } else {
                    walletEntity.setDesc("可提现0元");
                }
                menuAdapter.setMenuData(menuEntities);
            }

            // Leader text shows only for user level 1 or moderators, and only when the description
            // is non-empty. INVISIBLE rather than GONE keeps its space in the layout.
            if (userInfo.getUserLevel() == 1 || userInfo.isModerator()) {
                if (!TextUtils.isEmpty(userInfo.getLeaderDesc())) {
                    leaderDescText.setVisibility(View.VISIBLE);
                    leaderDescText.setText(userInfo.getLeaderDesc());
                } else {
                    leaderDescText.setVisibility(View.INVISIBLE);
                }
            } else {
                leaderDescText.setVisibility(View.INVISIBLE);
            }

            // VIP users see the end date in a 12sp font and the renew label. Others get 14sp and
            // the join label, the same as the logged-out branch.
            if (userInfo.isVip()) {
                vipTimeText.setText("会员有效期至：" + DateTimeUtils.formatChineseDate(userInfo.getVipEndTime()));
                vipPayText.setText("立即续费");
                vipTimeText.setTextSize(12);
            } else {
                vipTimeText.setText("示例VIP会员");
                vipPayText.setText("成为会员");
                vipTimeText.setTextSize(14);
            }
        }
    }

    /**
     * Requests the sign-dialog banner slot from AdsManager and appends any banners returned to
     * adsList. A null or empty map or slot list leaves adsList unchanged.
     */
    private void loadSignBanners() {
        AdsManager.getInstance().requestAds(AdsManager.LoadType.TYPE_BEFORE_REQUEST_IF_EFFECTIVE, (adsMap, isCache, isAllCall, data) -> {
            if (adsMap == null || adsMap.isEmpty()) {
                return;
            }
            List<AdsEntity> signAds = adsMap.get("kashen_user_signDlgBanner");
            if (signAds == null || signAds.isEmpty()) {
                return;
            }
            adsList.addAll(signAds);
        }, "kashen_user_signDlgBanner");
    }

    /**
     * Fetches BBS details for the logged-in user, passing an empty id. On success it repaints
     * through refreshUserData, which reads stored data rather than this response, then requests
     * the home guide so the wallet dot follows. A response that arrives while the activity is
     * finishing is ignored.
     */
    private void requestBbsUserDetails() {
        // 如果用户没有登录则不请求userDetails
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        userService.requestBBSUserDetails("", new WikApiManager.ApiCallback<BBSUserDetailsRsp>() {

            public void onStart(ApiRequest request, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserDetails onStart ()");
            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserDetails onProcess ()");
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<BBSUserDetailsRsp> response, boolean isLoadFromCache, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserDetails  onSucceed ()  result = " + response + ", isLoadFromCache = " + isLoadFromCache);
                if (activity.isFinishing()) {
                    return;
                }
                if (response == null) {
                    return;
                }
                refreshUserData();
                requestHomeGuide();
            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {
                // Failures are only logged, and the header keeps what it already shows.
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserDetails  onFailed ()  httpCode = " + httpStateCode + ", wakCode = " + errorCode + ", errorMsg = " + errorMessage);
            }

            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestBBSUserDetails onFinished ()");
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * Returns while a check-in is in flight. If the stored sign info is missing or already marks
     * today as signed, it shows a notice dialog whose button does nothing, and it does not contact
     * the server. Otherwise it sets checkingIn before starting the request.
     */
    private void requestCheckIn() {
        LogUtils.debugWithTag(TAG, "requestCheckIn() called");
        if (checkingIn) {
            return;
        }
        if (LoginUserDbUtils.getInstance().getSignInfo() == null || LoginUserDbUtils.getInstance().getSignInfo().isUserSignIn()) {

            new WIKDialog.DialogBuilder(activity).setMessage("今天已完成签到，明天继续哦").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
            return;
        }
        checkingIn = true;
        requestUserCheckIn();
    }

    /**
     * Logged-in users only. It starts the user-center request, repaints at once from stored data,
     * then starts the BBS details request, which repaints again on success.
     */
    private void requestLoginUserInfoData() {
        LogUtils.infoWithTagAlt(TAG, "requestLoginUserInfoData()");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        requestUserCenter();
        refreshUserData();
        requestBbsUserDetails();
    }

    /**
     * Skipped when logged out. onSucceed only stores the data, and the dot logic is in onFinished,
     * so it also runs with an older homeGuide when this request does not succeed. The listener is
     * told only when a dot is shown, and clearing here happens silently.
     */
    private void requestHomeGuide() {
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        userService.requestPublicHomeGuide(new WikApiManager.ApiCallback<PublicHomeGuideRsp>() {
            public void onStart(ApiRequest request, Object data) {

            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {

            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicHomeGuideRsp> response, boolean isLoadFromCache, Object data) {
                if (response == null) {
                    return;
                }
                homeGuide = response.getData();

            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {

            }

            @Override
            public void onFinished(ApiRequest request) {
                // The list needs at least the four fixed rows before the wallet row can be read at
                // size() - 4.
                if (menuEntities != null && menuEntities.size() >= 4) {
                    int walletMenuPosition = menuEntities.size() - 4;
                    UserMenuEntity walletEntity = menuEntities.get(walletMenuPosition);
                    if (homeGuide != null && homeGuide.isShowAmountGuide()) {
                        walletEntity.setShowDots(true);
                        if (menuDotsListener != null) {
                            menuDotsListener.onDotsChanged(true);
                        }
                    } else {
                        walletEntity.setShowDots(false);
                    }
                    menuAdapter.setMenuData(menuEntities);
                }
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * Sends the check-in. On success it shows the sign dialog before refreshing user info, so the
     * dialog uses signDays, integral and recommendLoan from earlier requests.
     */
    private void requestUserCheckIn() {
        userService.requestUserCheckIn(new WikApiManager.ApiCallback() {

            public void onStart(ApiRequest request, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCheckIn onStart ()");
            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCheckIn onProcess ()");
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult response, boolean isLoadFromCache, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCheckIn  onSucceed ()  result = " + response + ", isLoadFromCache = " + isLoadFromCache);
                if (activity.isFinishing()) {
                    return;
                }
                showSignDialog();
                requestUserCenter();

            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCheckIn  onFailed ()  httpCode = " + httpStateCode + ", wakCode = " + errorCode + ", errorMsg = " + errorMessage);
                if (activity.isFinishing()) {
                    return;
                }
                // If the check-in fails, an open sign dialog is closed.
                if (signDialog != null) {
                    signDialog.dismiss();
                }
            }

            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestUserCheckIn onFinished ()");
                // Clearing the flag here lets the next tap through after either outcome.
                checkingIn = false;
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * Reads sign info and the card total from the user-info response. Nothing happens for a null
     * response, null data or a finishing activity.
     */
    private void requestUserInfo() {
        userService.requestUserInfo(new WikApiManager.ApiCallback<UserInfoRsp>() {

            public void onStart(ApiRequest request, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserInfo onStart ()");
            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserInfo onProcess ()");
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<UserInfoRsp> response, boolean isLoadFromCache, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserInfo  onSucceed ()  result = " + response + ", isLoadFromCache = " + isLoadFromCache);
                if (response == null || response.getData() == null) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                signInfo = response.getData().getSignInfo();

                // getSingleInteger is the value the sign dialog shows as points earned. It is 0
                // when there is no sign info.
                signDays = signInfo != null ? signInfo.getSingleInteger() : 0;
                // 0 元无额度 > 0 元有额度
                if (response.getData().getUserInfo() == null || response.getData().getUserInfo().getTotalAmount() <= 0) {
                    cardActionText.setText("可同步到签名档");
                } else {
                    // Totals are in hundredths. At 100000 or more the text shows thousands using
                    // integer division, so 2550000 shows as 25K, and from 999900000 upward it is
                    // capped at 9999K. Below 100000 it shows whole units, so 56789 shows as
                    // 567RMB.
                    int totalAmount = response.getData().getUserInfo().getTotalAmount();
                    // 分 ,1/10w
                    if (totalAmount >= 100000) {
                        // 9999/1k
                        if (totalAmount >= 999900000) {
                            cardActionText.setText("总额度：9999K");
                        } else {
                            cardActionText.setText("总额度：" + totalAmount / 100000 + "K");
                        }
                    } else {
                        cardActionText.setText("总额度：" + totalAmount / 100 + "RMB");
                    }
                }
            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requestUserInfo  onFailed ()  httpCode = " + httpStateCode + ", wakCode = " + errorCode + ", errorMsg = " + errorMessage);
            }

            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requestUserInfo onFinished ()");
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * For an allowed channel the menu is built locally, as the contact row plus the four fixed
     * rows, and no request is made. Otherwise the server rows come first and the fixed rows are
     * appended after them.
     */
    private void requestUserMenuList() {
        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            menuEntities.clear();
            buildMenuEntities();
            menuAdapter.setMenuData(menuEntities);
            requestHomeGuide();
            return;
        }
        userService.requestUserMenuList(new WikApiManager.ApiCallback<PublicUserMenuListRsp>() {

            public void onStart(ApiRequest request, Object data) {

            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {

            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<PublicUserMenuListRsp> response, boolean isLoadFromCache, Object data) {
                if (response == null) {
                    return;
                }
                // Cleared before rebuilding, because buildMenuEntities appends to the list.
                menuEntities.clear();
                PublicUserMenuListRsp menuListRsp = response.getData();
                if (menuListRsp != null && menuListRsp.getMenuList() != null && menuListRsp.getMenuList().size() > 0) {
                    menuEntities.addAll(menuListRsp.getMenuList());
                }
                buildMenuEntities();
            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {

            }

            @Override
            public void onFinished(ApiRequest request) {
                // If the list is still empty here, only the fixed rows are added, and a non-empty
                // list is kept as it is. The home guide is requested once the menu exists, so its
                // onFinished can place the wallet dot.
                if (menuEntities.isEmpty()) {
                    buildMenuEntities();
                }
                menuAdapter.setMenuData(menuEntities);
                requestHomeGuide();
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * Skipped for allowed channels. It requests the list with "HOME_REC" and 1 and keeps one
     * product picked at random: with three products, nextInt(3) returns 0, 1 or 2. A null or empty
     * result keeps the previous pick.
     */
    private void requestRecommendLoanList() {
        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            return;
        }
        userService.requestLoanProductList("HOME_REC", 1, new WikApiManager.ApiCallback<LoanProductListRsp>() {

            public void onStart(ApiRequest request, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requstRecommendLoanList onStart ()");
            }

            public void onProcess(ApiRequest request, int progress, String message, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requstRecommendLoanList onProcess ()");
            }

            @Override
            public void onSucceed(ApiRequest request, BaseResult<LoanProductListRsp> response, boolean isLoadFromCache, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requstRecommendLoanList  onSucceed ()  result = " + response + ", isLoadFromCache = " + isLoadFromCache);
                if (response == null || activity.isFinishing()) {
                    return;
                }
                LoanProductListRsp loanProductListRsp = response.getData();
                if (loanProductListRsp == null || loanProductListRsp.getLoanProductList() == null) {
                    return;
                }
                if (loanProductListRsp.getLoanProductList().isEmpty()) {
                    return;
                }
                Random random = new Random();
                int index = random.nextInt(loanProductListRsp.getLoanProductList().size());
                recommendLoan = loanProductListRsp.getLoanProductList().get(index);
            }

            @Override
            public void onFailed(ApiRequest request, int httpStateCode, int errorCode, String errorMessage, Object data) {
                LogUtils.infoWithTagAlt(TAG, "requstRecommendLoanList  onFailed ()  httpCode = " + httpStateCode + ", wakCode = " + errorCode + ", errorMsg = " + errorMessage);
            }

            @Override
            public void onFinished(ApiRequest request) {
                LogUtils.infoWithTagAlt(TAG, "requstRecommendLoanList onFinished ()");
            }

            @Override
            public void onError(ApiRequest request, int statusCode, String statusMsg, Object data) {
            }

            @Override
            public void onCancelled(ApiRequest request, Object data) {
            }
        });
    }

    /**
     * Login gate in front of requestUserInfo. Check-in success and card updates both go through
     * it.
     */
    private void requestUserCenter() {
        LogUtils.debugWithTag(TAG, "requstUserCenter() called");
        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            return;
        }
        requestUserInfo();
    }

    /**
     * Does nothing if the activity is finishing. Both buttons dismiss the dialog, and the positive
     * one also opens the app settings screen through PermissionManager.
     */
    private void showNotificationPermissionDialog() {
        if (activity.isFinishing()) {
            return;
        }
        new WIKDialog.DialogBuilder(activity).setTitle("打开通知提醒").setMessage("随时接收最新动态，消息提醒，重要通知").setNegativeButton("暂不", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveButton("去开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PermissionManager.getInstance().openAppSettings(activity);
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Appends rows to menuEntities without clearing it, so callers either clear it first or call
     * this only on an empty list. The contact row is added first and only for allowed channels.
     * Then come wallet, shop, help and settings in a fixed order, which the item click and the
     * adapter icons rely on.
     */
    private void buildMenuEntities() {
        UserMenuEntity contentEntiy = new UserMenuEntity();
        contentEntiy.setName("联系客服");
        contentEntiy.setIcon("https://p.app.example/bos/meun/contactcustomerservice.png");
        contentEntiy.setUrl("wak://app/kashen/service/qq/joinGroup?androidkey=YOUR_ANDROID_KEY&ioskey=YOUR_IOS_KEY&uin=YOUR_GROUP_UIN&title=示例客服反馈");
        // setLogin(false) lets the item click open this row without a login. The wallet, shop and
        // help rows are set to true.
        contentEntiy.setLogin(false);
        contentEntiy.setShowTopLine(true);

        UserMenuEntity moneyEntity = new UserMenuEntity();
        moneyEntity.setName("钱包");
        // Uses the same withdraw rule as refreshUserData. userInfo may still be null on first
        // build, and then the row reads "可提现0元".
        if (userInfo != null && userInfo.getWithdrawAmount() <= userInfo.getOverAgeAmount()) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            double withdrawDouble = userInfo.getWithdrawAmount() * 0.01; //分为单位转换为元
            String withdrawFormat = decimalFormat.format(withdrawDouble);
            moneyEntity.setDesc("可提现" + withdrawFormat + "元");
        } else {
            moneyEntity.setDesc("可提现0元");
        }

        moneyEntity.setLogin(true);
        moneyEntity.setShowTopLine(true);
        moneyEntity.setShowBottomLine(true);

        UserMenuEntity shopEntity = new UserMenuEntity();
        shopEntity.setName("商城");
        shopEntity.setDesc("信用币可兑换现金");
        shopEntity.setLogin(true);
        shopEntity.setShowTopLine(false);
        shopEntity.setShowBottomLine(false);

        UserMenuEntity helpEntity = new UserMenuEntity();
        helpEntity.setName("帮助与反馈");
        helpEntity.setLogin(true);
        helpEntity.setShowTopLine(true);
        helpEntity.setShowBottomLine(true);

        UserMenuEntity settingEntity = new UserMenuEntity();
        settingEntity.setName("设置");
        settingEntity.setLogin(false);
        settingEntity.setShowTopLine(false);

        if (RemoteConfigManager.getInstance().isAllowedChannel()) {
            menuEntities.add(contentEntiy);
        }
        menuEntities.add(moneyEntity);
        menuEntities.add(shopEntity);
        menuEntities.add(helpEntity);
        menuEntities.add(settingEntity);

    }

    /**
     * Shows exactly one of the two headers, based on login state. It runs after both headers are
     * looked up and again on login events.
     */
    private void updateUserTabHeaderView() {
        LogUtils.infoWithTagAlt(TAG, "updateUserTabHeaderView()");

        if (LoginUserDbUtils.getInstance().isLoggedIn()) {
            loginHeader.setVisibility(View.VISIBLE);
            unloginHeader.setVisibility(View.GONE);
        } else {
            loginHeader.setVisibility(View.GONE);
            unloginHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension. getIdentifier returns 0 when the
     * dimension is missing, and the height is then 0.
     */
    private int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void initTaskAndQaViews(View parent) {
        taskContainer = parent.findViewById(R.id.llUserHomeTask);
        taskCenterContainer = parent.findViewById(R.id.llUserHomeTaskCenter);
        taskCenterLine = parent.findViewById(R.id.viewUserHomeTaskCenterLine);
        qaContainer = parent.findViewById(R.id.llUserHomeQA);
        qaLine = parent.findViewById(R.id.viewUserHomeQALine);
        qaDescText = parent.findViewById(R.id.tvUserHomeQADesc);
        creditCoinContainer = parent.findViewById(R.id.llUserHomeCreditCoin);
        creditCoinText = parent.findViewById(R.id.tvUserHomeCreditCoin);
    }

    /**
     * Ties the toolbar title to the collapse state. An offset of 0 (fully expanded) hides it, and
     * an offset whose size reaches the scroll range shows it in white. Between those points
     * nothing changes: with a range of 300, an offset of -150 keeps the last state.
     */
    private void initAppBarLayout(View parent) {
        LogUtils.infoWithTagAlt(TAG, "initAppBarLayout ()");
        appBarLayout = (AppBarLayout) parent.findViewById(R.id.appBarUserHome);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    titleText.setVisibility(View.GONE);
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });
        // Pushes the header down by 50dp, converted through AppUtils.dip2px, plus the status bar
        // height.
        headerLayout = parent.findViewById(R.id.llUserTabHeader);
        CollapsingToolbarLayout.LayoutParams headerParams = (CollapsingToolbarLayout.LayoutParams) headerLayout.getLayoutParams();
        headerParams.topMargin = AppUtils.dip2px(activity, 50) + getStatusBarHeight();
        headerLayout.setLayoutParams(headerParams);
    }

    /**
     * Both entries open their pages without a login check. Only the analytics label notes a
     * logged-out user.
     */
    private void initCreditViews(View parent) {
        cardActionContainer = parent.findViewById(R.id.llUserTabHomeCardAction);
        cardActionText = parent.findViewById(R.id.tvUserTabHomeCardAction);
        creditProgressContainer = parent.findViewById(R.id.llUserTabHomeCreditProgressAction);

        cardActionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openCardHomePage(activity);
                AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "我的额度记录" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
            }
        });

        creditProgressContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentNavigator.openCreditProgressBankListPage(activity);
                AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "申卡进度查询" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
            }
        });
    }

    /**
     * The API manager and adapter are created before any request because the callbacks below use
     * both. refreshUserData also writes to menuAdapter.
     */
    private void setupMenu() {
        userService = new WikApiManager();
        menuAdapter = new MenuListAdapter();
        menuRecycler.setAdapter(menuAdapter);
        registerNotifyListener();
        loadSignBanners();

        // The requests start only after the adapter exists. requestUserMenuList runs last and
        // requests the home guide once the menu is filled.
        refreshTaskAndQAView();
        requestRecommendLoanList();
        requestLoginUserInfoData();
        requestUserMenuList();

        // Rows are mapped by their distance from the end: the last row is settings, then help,
        // shop and wallet, and earlier rows open their own URL. With six rows, position 2 is the
        // wallet.
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter == null) {
                    return;
                }
                Object object = adapter.getItem(position);
                if (object == null || !(object instanceof UserMenuEntity)) {
                    return;
                }
                UserMenuEntity entity = (UserMenuEntity) object;
                // A row flagged as needing login sends a logged-out user to the login page
                // instead.
                if (entity.isLogin() && !LoginUserDbUtils.getInstance().isLoggedIn()) {
                    IntentNavigator.openUserLoginPage(activity, "");
                } else {
                    if (position == adapter.getData().size() - 2) {
                        openHelpFeedback();
                    } else if (position == adapter.getData().size() - 1) {
                        openSettings();
                    } else if (position == adapter.getData().size() - 3) {
                        openShop();
                    } else if (position == adapter.getData().size() - 4) {//处理钱包
                        openWallet(position);
                    } else {
                        URLRouteManager.openUrl(activity, entity.getUrl());
                    }
                }
                // Logged on every tap, whichever branch ran.
                AnalyticsManager.getInstance().onClassStringEvent(activity, UserTabHomeFragment.class, "userTabMenu", entity.getName() + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
            }
        });
    }

    /**
     * Registers toolbar as the title bar with ImmersionBar, so toolbar must already be looked up
     * by initToolbarViews.
     */
    private void initImmersionBar() {
        ImmersionBar.with(this).titleBar(toolbar)
                .init();
    }

    /**
     * Finds the logged-in header views and wires their taps. It also creates the sign dialog here,
     * and showSignDialog reuses that dialog.
     */
    private void initLoginHeader(View parent) {
        loginHeader = parent.findViewById(R.id.llUserTabHomeLoginHeader);
        avatarView = parent.findViewById(R.id.ivUserHomeIconHead);
        nameText = parent.findViewById(R.id.tvUserHomeName);
        editNameIcon = parent.findViewById(R.id.ivUserTabHomeEditUserName);
        amountText = parent.findViewById(R.id.tvUserHomeAmountCount);
        creditCoinCountText = parent.findViewById(R.id.tvUserHomeCreditCoinCount);
        bbsLevelText = parent.findViewById(R.id.tvUserTabHomeBBSLevel);
        medalLayout = parent.findViewById(R.id.llUserHomeMedal);
        medalCountText = parent.findViewById(R.id.tvUserHomeMedalCount);
        leaderDescText = parent.findViewById(R.id.tvUserHomeLeaderDesc);
        vipTimeText = parent.findViewById(R.id.tvUserHomeVIPTime);
        vipPayLayout = parent.findViewById(R.id.llUserHomeVIPPay);
        vipPayText = parent.findViewById(R.id.tvUserHomeVIPPay);
        signDialog = new UserSignDialog(activity);

        avatarView.setOnClickListener(v -> openProfileEditor("头像"));
        nameText.setOnClickListener(v -> openProfileEditor("用户名称"));
        medalLayout.setOnClickListener(v -> openBbsProfile("勋章"));
        editNameIcon.setOnClickListener(v -> editUserName());
        bbsLevelText.setOnClickListener(v -> openBbsProfile("等级"));
        amountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCashBalanceClick();
            }
        });
        creditCoinCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreditClick();
            }
        });
        vipPayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVipClick();
            }
        });
    }

    /**
     * Registers with the host activity so that each host refresh re-reads the unread count. It is
     * called from setupMenu.
     */
    private void registerNotifyListener() {
        activity.addRefreshListener(new WIKHomeActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                refreshNotifyCount();
            }
        });
    }

    /**
     * The sign and notification buttons live in the toolbar.
     */
    private void initToolbarViews(View parent) {
        toolbar = parent.findViewById(R.id.toolbar);
        titleText = parent.findViewById(R.id.tvUserHomeTitle);
        signLayout = parent.findViewById(R.id.rlUserTabHomeSign);


        notifyLayout = parent.findViewById(R.id.rlUserTabHomeNotify);
        notifyCountText = parent.findViewById(R.id.tvUserTabHomeNotify);

        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckInClick();
            }
        });

        notifyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserNotifyHomePage(activity, "");
                // Opening notifications resets the stored count to 0 and posts a MessageEntity
                // DELETE event. onDbChanged handles that event by hiding the badge and setting
                // notifyHidden.
                ConfigManager.getInstance().putInt("key_user_tab_home_main_count_notify", 0);
                EventManager.post(new EventEntity<>(MessageEntity.class, EventType.DELETE, new MessageEntity()));
                AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "消息通知" + (LoginUserDbUtils.getInstance().isLoggedIn() ? "" : "-未登录"));
            }
        });

    }

    /**
     * The only action on the logged-out header is the login link.
     */
    private void initUnloginHeader(View parent) {
        unloginHeader = parent.findViewById(R.id.llUserTabHomeUnLoginHeader);
        unloginText = parent.findViewById(R.id.tvUserTabHomeUnlogin);
        unloginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openUserLoginPage(activity, null);
                AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "登录查看更多功能");
            }
        });
    }

    /**
     * Order matters here. The toolbar views come first because initImmersionBar and the app bar
     * listener use toolbar and titleText, and updateUserTabHeaderView needs both headers already
     * found.
     */
    private void initViews(View parent) {
        initToolbarViews(parent);
        initImmersionBar();
        initAppBarLayout(parent);
        initUnloginHeader(parent);
        initLoginHeader(parent);
        updateUserTabHeaderView();
        initCreditViews(parent);
        initTaskAndQaViews(parent);
        menuRecycler = parent.findViewById(R.id.recyclerViewUserHome);
        menuRecycler.setLayoutManager(new LinearLayoutManager(activity));

        bbsThreadCountLayout = parent.findViewById(R.id.llUserTabHomeBBSThreadCount);
        bbsPostReplyLayout = parent.findViewById(R.id.llUserTabHomeBBSPostReplyCount);
        bbsFansLayout = parent.findViewById(R.id.llUserTabHomeBBSFansCount);
        bbsFavLayout = parent.findViewById(R.id.llUserTabHomeBBSFavThreadCount);
        bbsThreadCountText = parent.findViewById(R.id.tvUserTabHomeBBSThreadCount);
        bbsPostReplyCountText = parent.findViewById(R.id.tvUserTabHomeBBSPostReplyCount);
        bbsFavFansCountText = parent.findViewById(R.id.tvUserTabHomeBBSFavFansCount);
        bbsFavThreadCountText = parent.findViewById(R.id.tvUserTabHomeBBSFavThreadCount);

        bbsThreadCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openThreads();
            }
        });

        bbsPostReplyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBbsPosts();
            }
        });

        bbsFansLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFollowers();
            }
        });
        bbsFavLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavorites();
            }
        });
    }

    /**
     * Same guide-seen handling as onCashBalanceClick, but it uses the tapped position directly as
     * the index into menuEntities.
     */
    private void openWallet(int menuPosition) {
        AnalyticsManager.getInstance().onClassEvent(activity, UserTabHomeFragment.class, "钱包");

        if (!LoginUserDbUtils.getInstance().isLoggedIn()) {
            IntentNavigator.openUserLoginPage(activity, null);
        } else {
            // 访问钱包后小圆点消失
            userService.requestPublicHomeGuideSubmit(null);
            if (menuDotsListener != null) {
                menuDotsListener.onDotsChanged(false);
            }
            if (menuEntities != null && menuEntities.size() > menuPosition) {
                UserMenuEntity entity = menuEntities.get(menuPosition);
                if (entity != null) {
                    entity.setShowDots(false);
                    menuAdapter.setMenuData(menuEntities);
                }
            }
            // 钱包
            IntentNavigator.openUserAccountPage(activity);
        }
    }

    /**
     * The listener may be null, and every call site in this class checks it before use.
     */
    public void setMenuDotsListener(OnMenuDotsChangedListener listener) {
        this.menuDotsListener = listener;
    }

    /**
     * show() must come before the setters, because Dialog.onCreate runs on the first show and
     * finds the views the setters write to. The banner is set only when at least one banner has
     * been loaded.
     */
    public void showSignDialog() {
        LogUtils.infoWithTagAlt(TAG, "showSignDialog()");
        if (signDialog == null) {
            signDialog = new UserSignDialog(activity);
        }
        signDialog.show();
        signDialog.setRecommendLoan(recommendLoan);
        signDialog.setSignValue(signDays, integral);
        if (adsList != null && adsList.size() > 0) {
            signDialog.setAdsBanner(adsList.get(0), accountId);
        }
    }

    /**
     * setupMenu uses views found by initViews, so it depends on initView having already run with a
     * non-null rootView.
     */
    @Override
    protected void loadData() {
        setupMenu();
    }

    /**
     * Handles only RESULT_OK with request code 104 and a TaskEntity extra keyed by the class's
     * canonical name. For a task marked to show, it builds a reward dialog and starts loading its
     * ad at once. The show is posted 200ms later and is skipped if onDestroy has cleared
     * taskDialog or the fragment is no longer added.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {
                if (data != null && data.hasExtra(TaskEntity.class.getCanonicalName())) {
                    Serializable extra = data.getSerializableExtra(TaskEntity.class.getCanonicalName());
                    if (extra != null && extra instanceof TaskEntity) {
                        TaskEntity taskEntity = (TaskEntity) extra;
                        if (taskEntity != null && taskEntity.isShow()) {
                            taskDialog = new BBSRewardVideoDialog(
                                    activity,
                                    "10002",
                                    "android_task",
                                    taskEntity
                            );
                            taskDialog.loadRewardVideoAd();
                            new android.os.Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (taskDialog != null && isAdded()) {
                                        taskDialog.show();
                                    }
                                }
                            }, 200);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a WIKHomeActivity.
        this.activity = (WIKHomeActivity) activity;
        LogUtils.infoWithTagAlt(TAG, "onAttach() activity = " + activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout id is given to BaseFragment before super.onCreate runs.
        setContentLayout(R.layout.fragment_user_tab_home);
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears pending handler work and closes the reward dialog. Setting taskDialog to null also
     * stops a delayed show from onActivityResult.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (taskDialog != null) {
            if (taskDialog.isShowing()) {
                taskDialog.dismiss();
            }
            taskDialog = null;
        }
        LogUtils.infoWithTagAlt(TAG, "onDestroy() ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.infoWithTagAlt(TAG, "onDestroyView() ");
    }

    /**
     * When the tab becomes visible again, it checks the permission prompt and, unless notifyHidden
     * is set, refreshes the badge.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.infoWithTagAlt(TAG, "onHiddenChanged （） hidden = " + hidden);

        if (!hidden) {
            refreshNotificationDialog();
            if (!notifyHidden) {
                refreshNotifyCount();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.infoWithTagAlt(TAG, "onPause() ");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.infoWithTagAlt(TAG, "onResume() ");
    }

    /**
     * Does nothing when the base class has no rootView.
     */
    @Override
    protected void initView() {
        if (rootView != null) {
            initViews(rootView);
        }
    }

    /**
     * Dispatches data events by entity class and type. Events with no class or no type are
     * ignored.
     */
    @Override
    protected void onDbChanged(EventEntity eventEntity) {
        LogUtils.debugWithTag(TAG, "onDbChanged() called with: data = [" + eventEntity + "]");

        if (eventEntity == null || eventEntity.getCls() == null || eventEntity.getType() == null) {
            return;
        }
        // For the logged-in user: UPDATE only repaints from storage, a credit-coin submit
        // refetches BBS details, and any other type reloads everything and switches the header.
        if (eventEntity.getCls() == LoginUserInfoEntity.class) {
            if (eventEntity.getType() == EventType.UPDATE) {
                refreshUserData();
            } else if (eventEntity.getType() == EventType.USER_CREDIT_COIN_SUBMIT) {
                requestBbsUserDetails();
            } else {
                requestLoginUserInfoData();
                updateUserTabHeaderView();
                if (eventEntity.getType() == EventType.USER_LOGIN_STATUS_UPDATE) {
                    notifyHidden = false;
                    refreshNotifyCount();
                } else if (eventEntity.getType() == EventType.USER_LOGOUT) {
                    notifyHidden = true;
                    notifyCountText.setVisibility(View.GONE);
                    if (menuEntities != null && menuEntities.size() >= 4) {
                        int walletMenuPosition = menuEntities.size() - 4;
                        UserMenuEntity walletEntity = menuEntities.get(walletMenuPosition);
                        if (walletEntity != null) {
                            walletEntity.setDesc("可提现0元");
                            walletEntity.setShowDots(false);
                        }
                        if (menuAdapter != null) {
                            menuAdapter.setMenuData(menuEntities);
                        }
                    }
                }
            }
        } else if (eventEntity.getCls() == MessageEntity.class) {
            if (eventEntity.getType() == EventType.DELETE) {
                notifyHidden = true;
                notifyCountText.setVisibility(View.GONE);
            }
        } else if (eventEntity.getCls() == UserInfoEntity.class) {
            // Follow changes adjust the subscriber count locally and never take it below zero: 3
            // followers and 0 subscribers still show 3 after an unsubscribe. Other UserInfoEntity
            // types redraw the same total.
            if (eventEntity.getType() == EventType.BBS_USER_SUBSCRIBER) {
                subscriberCount++;
            } else if (eventEntity.getType() == EventType.BBS_USER_UN_SUBSCRIBER) {
                if (subscriberCount <= 0) {
                    subscriberCount = 0;
                } else {
                    subscriberCount = subscriberCount - 1;
                }
            }
            int totalFans = followerCount + subscriberCount;
            bbsFavFansCountText.setText(String.valueOf(totalFans));
        } else if (eventEntity.getCls() == DictAndroidChannel.class) {
            if (eventEntity.getType() == EventType.UPDATE) {
                requestUserMenuList();
            }
        } else if (eventEntity.getCls() == CardEntity.class) {
            if (eventEntity.getType() == EventType.UPDATE) {
                requestUserCenter();
            }
        }
    }

    /**
     * Dialog shown after a successful check-in, with the points earned, the new total, an optional
     * recommended loan and an optional banner. Its views exist only after onCreate, which Dialog
     * runs on the first show, so the setters must be called after show().
     */
    @NBSInstrumented
    public class UserSignDialog extends Dialog implements View.OnClickListener {
        private static final String TAG = "UserSignDialog";
        private Context context;
        private LinearLayout rootLayout;
        private LinearLayout recommendLayout;
        private LoanEntity loanEntity;
        private LinearLayout loanLayout;
        private ImageView loanLogo;
        private TextView loanNameText;
        private TextView loanApplyText;
        private TextView loanAmountText;
        private TextView loanRateText;
        private TextView signValueText;
        private TextView integralText;
        private View connectionLine;
        private ImageView imgUserSignTaskGuide;
        private LinearLayout llUserSignConnectionLine;
        private AdsEntity adsEntity;

        /**
         * Uses the CustomDialog style.
         */
        public UserSignDialog(BaseActivity context) {
            super(context, R.style.CustomDialog);
            this.context = context;
        }

        protected UserSignDialog(BaseActivity context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.context = context;
        }

        public UserSignDialog(BaseActivity context, int themeResId) {
            super(context, R.style.CustomDialog);
            this.context = context;
        }

        /**
         * A null entity hides the recommend block. Otherwise the block is filled and the entity is
         * kept for the loan tap. Rate type 0 gets the daily prefix, 2 the yearly prefix, and any
         * other value the monthly prefix.
         */
        public void setRecommendLoan(LoanEntity entity) {
            LogUtils.infoWithTagAlt(TAG, "setRecommendLoanEntity() loanEntity = " + entity);
            if (entity != null) {
                loanEntity = entity;
                recommendLayout.setVisibility(View.VISIBLE);
                ImageUtils.displayImageWithPlaceholder(context, loanLogo, entity.getLogo(), R.mipmap.icon_loan_home_item_default, R.mipmap.icon_loan_home_item_default);
                loanNameText.setText(entity.getLoanName());
                String formatAmount = AppUtils.formatAmountWithGrouping(entity.getMaxAmount());
                loanAmountText.setText("最高" + formatAmount);

                if (entity.getRateType() == 0) {
                    loanRateText.setText("日利率" + entity.getRateDesc());
                } else if (entity.getRateType() == 2) {
                    loanRateText.setText("年利率" + entity.getRateDesc());
                } else {
                    loanRateText.setText("月利率" + entity.getRateDesc());
                }
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
        }

        /**
         * The total shown is integral + signValue, so 120 and 5 give " +5积分" and "总积分:125".
         */
        public void setSignValue(int signValue, int integral) {
            LogUtils.infoWithTagAlt(TAG, "setSignValue()  signValue = " + signValue + " intergal = " + integral);
            signValueText.setText(" +" + signValue + "积分");
            integralText.setText("总积分:" + (integral + signValue));
        }

        /**
         * A null banner or an empty account hides the banner and both connector views. Otherwise
         * the connectors show and the image is loaded with a 10dp value among its corner
         * arguments.
         */
        public void setAdsBanner(AdsEntity entity, String account) {
            if (entity == null) {
                imgUserSignTaskGuide.setVisibility(View.GONE);
                connectionLine.setVisibility(View.GONE);
                llUserSignConnectionLine.setVisibility(View.GONE);
                return;
            }
            if (TextUtils.isEmpty(account)) {
                imgUserSignTaskGuide.setVisibility(View.GONE);
                connectionLine.setVisibility(View.GONE);
                llUserSignConnectionLine.setVisibility(View.GONE);
                return;
            }
            // Stored for the banner tap wired in onCreate.
            adsEntity = entity;
            connectionLine.setVisibility(View.VISIBLE);
            imgUserSignTaskGuide.setVisibility(View.VISIBLE);
            llUserSignConnectionLine.setVisibility(View.VISIBLE);

            ImageUtils.displayTransformedCornerImage(context, imgUserSignTaskGuide, entity.getImageUrl(), 0, 0, AppUtils.dip2px(context, 10), 0);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

        /**
         * Finds the views and wires the taps. The banner and loan taps do nothing until the
         * matching setter has stored an entity, and each dismisses the dialog before navigating.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_user_sign_dialog);
            rootLayout = findViewById(R.id.llUserSignRoot);
            signValueText = findViewById(R.id.tvSingValue);
            integralText = findViewById(R.id.tvIntegralValue);
            recommendLayout = findViewById(R.id.linUserHomeReommend);
            loanLayout = findViewById(R.id.linUserHomeReommendLoan);
            loanLogo = findViewById(R.id.imgUserHomeReommendLoanLogo);
            loanNameText = findViewById(R.id.tvUserHomeReommendLoanName);
            loanApplyText = findViewById(R.id.tvUserHomeReommendLoanApply);
            loanAmountText = findViewById(R.id.tvUserHomeReommendLoanAmount);
            loanRateText = findViewById(R.id.tvUserHomeReommendLoanRate);
            connectionLine = findViewById(R.id.viewUserSign);
            imgUserSignTaskGuide = findViewById(R.id.imvUserSignTaskGuide);
            llUserSignConnectionLine = findViewById(R.id.llUserSignConnectionLine);
            imgUserSignTaskGuide.setOnClickListener(v -> {
                if (adsEntity == null) {
                    return;
                }
                dismiss();
                IntentNavigator.openAdsActionDetails(context, adsEntity);
                AnalyticsManager.getInstance().onClassStringEvent(context, UserTabHomeFragment.class, "recommendAds", adsEntity.getTitle());
            });
            loanLayout.setOnClickListener(v -> {
                if (loanEntity == null){
                    return;
                }
                dismiss();
                IntentNavigator.openWebViewByApplyLoan(context, loanEntity);
                AnalyticsManager.getInstance().onClassStringEvent(context, UserTabHomeFragment.class, "recommendLoan", loanEntity.getLoanName());
            });
            // Any tap on the root layout closes the dialog.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // Centres the window at full width with wrap-content height and a 0.7 dim behind it.
            // Outside taps and back also cancel the dialog.
            Window dialogWindow = getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//加入dim
            dialogWindow.setGravity(Gravity.CENTER); // 显示的位置
            lp.dimAmount = 0.7f; //黑暗度

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            dialogWindow.setAttributes(lp);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

    }

    /**
     * Keeps its own copy of the rows in menuData. convert uses that size to tell the fixed rows
     * from the server rows.
     */
    public class MenuListAdapter extends BaseQuickAdapter<UserMenuEntity, BaseViewHolder> {
        private ArrayList<UserMenuEntity> menuData = new ArrayList<>();

        public MenuListAdapter() {
            super(R.layout.view_user_home_menu_list_item);
        }

        @Override
        protected void convert(BaseViewHolder holder, UserMenuEntity entity) {
            if (entity != null) {
                ImageView iconImage = holder.getView(R.id.ivUserHomeMenuIcon);
                // The dot is reset first so a holder that is rebound to another row does not keep
                // it.
                holder.setVisible(R.id.viewUserHomeMenuDots, false);
                // A row with no layout position doesn't have its icon set here.
                if (holder.getLayoutPosition() >= 0) {
                    if (holder.getLayoutPosition() < menuData.size() - 4) {
                        ImageUtils.displayImageWithPlaceholder(activity, iconImage, entity.getIcon(), R.mipmap.icon_user_menu_default, R.mipmap.icon_user_menu_default);
                    } else {
                        if (holder.getLayoutPosition() == menuData.size() - 4) {
                            iconImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_user_tab_amount));
                            if (entity.isShowDots()) {
                                holder.setVisible(R.id.viewUserHomeMenuDots, true);
                            } else {
                                holder.setVisible(R.id.viewUserHomeMenuDots, false);
                            }
                        }
                        if (holder.getLayoutPosition() == menuData.size() - 3) {
                            iconImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_user_tab_shop));
                        }
                        if (holder.getLayoutPosition() == menuData.size() - 2) {
                            iconImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_user_tab_help));
                        }
                        if (holder.getLayoutPosition() == menuData.size() - 1) {
                            iconImage.setImageDrawable(getResources().getDrawable(R.mipmap.icon_user_tab_home_setting));
                        }
                    }
                }
                holder.setText(R.id.tvUserHomeMenuName, entity.getName());
                holder.setText(R.id.tvUserHomeMenuDes, entity.getDesc());
            }
        }

        /**
         * Clears the adapter's copy, copies data into it (null or empty leaves it empty) and
         * passes it to replaceData to redraw.
         */
        public void setMenuData(ArrayList<UserMenuEntity> data) {
            if (menuData == null) {
                menuData = new ArrayList<>();
            }
            menuData.clear();
            if (data != null && data.size() > 0) {
                menuData.addAll(data);
            }
            replaceData(menuData);
        }
    }

    /**
     * Lets the host react when the wallet dot appears (true) or is cleared (false).
     */
    public interface OnMenuDotsChangedListener {
        void onDotsChanged(boolean showDots);
    }
}
