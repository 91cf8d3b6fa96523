/*
 * Shows the applicant's saved form data in a panel that slides sideways, with three tabs for
 * personal, organisation and other-contact details. Data comes from the per-user cache in
 * WIKDbManager. If nothing is cached and the user is logged in, a network request is made instead,
 * and its callBack fills the form, opens the panel and ends the load signal. While the view is
 * attached, an observer re-reads the cache on an assistant-update notification. Tapping any field
 * copies its text to the clipboard and closes the panel. Opening and closing move the panel by
 * tabWidth, guarded by the isOpen and isAnimating flags.
 */
package com.beltetec.kashen.ui.view.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.user.UserFormAssistantEditActivity;
import com.beltetec.kashen.model.NotifyData;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.entity.UserCacheDataEntity;
import com.beltetec.kashen.entity.respone.user.UserFormAssistantRspEntity;
import com.beltetec.kashen.entity.user.UserFormAssistantEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.util.Logger;
import com.beltetec.kashen.utils.NetworkUtils;
import com.beltetec.kashen.util.ToastUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * 申请档案
 */
public class UserFormAssistantView extends FrameLayout implements WIKRequestManager.OnRequestCallBackListener {
    public static final String TAG = "UserFormAssistantView";
    public static final int TAB_PERSON_INFO = 0;    // 申请人个人信息
    public static final int TAB_ORG_INFO = 1;       // 申请人机构信息
    public static final int TAB_OTHER_INFO = 2;     // 申请人其他信息
    
    /**
     * Tab index shown now; the tab listener passes it to animateTab as the from-index before
     * overwriting it. It starts at 0, matching the personal-info view added in initViews.
     */
    private int currentTab;                         // tab当前位置

    private boolean isOpen;                         // 是否展开
    /**
     * Set true only between the start and end callbacks of the open/close animators; click and
     * toggle paths do nothing while it is set, so a second animation never overlaps the first.
     */
    private boolean isAnimating;                    // 是否在执行动画
    /**
     * inflate with a non-null root returns that root, so this is the view itself; its x and
     * translation are what open and close animate.
     */
    private View panelView;                         // 整个View
    private RadioGroup tabGroup;                    // 顶部 tab
    private FrameLayout contentLayout;              // 动态加载的内容View的容器
    private TextView userInfoSwitch;
    private DataStateListener dataStateListener;    // 数据加载监听，供应外部显示动画
    /**
     * Zero until the first pre-draw pass reads the tab group's width; open and close shift the
     * panel by this amount.
     */
    private int tabWidth;                           // tab宽度
    private View.OnClickListener switchClickListener;
    /**
     * Last data shown; toggleView reads the cache only while this is null, and the cache, observer
     * and network paths all replace it.
     */
    private UserFormAssistantEntity formEntity;     // 数据

    /**
     * Holds each tab's content view, keyed by the TAB_ constants, so switching tabs reuses
     * inflated views and their bound field references.
     */
    private SparseArray<View> viewCache = new SparseArray<View>();   // view 缓存

    private ImageView bottomLine;   // 底部滑动线
    private TextView modifyButton;  // 修改按钮
    
    // TAB_PERSON_INFO 相关View
    private TextView personName;
    private TextView personIdCard;
    private TextView personMobile;
    private TextView phonePart1;
    private TextView phonePart2;
    private TextView personPostcode;
    private TextView personAddress;
    
    // TAB_ORG_INFO 相关View
    private TextView orgName;
    private TextView orgBranch;
    private TextView orgPhonePart1;
    private TextView orgPhonePart2;
    private TextView orgPhonePart3;
    private TextView orgAddress;
    
    // TAB_OTHER_INFO 相关View
    private TextView otherName;
    private TextView otherMobile;
    private TextView otherPostCode;
    private TextView otherAddress;
    
    /**
     * Shared by every field TextView: copies the trimmed non-empty text and then closes the panel,
     * ignoring taps made during an animation.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            if (!isAnimating) {
                if (v != null && v instanceof TextView) {
                    String value = ((TextView) v).getText().toString().trim();
                    if (!TextUtils.isEmpty(value)) {
                        ClipboardManager clipboard = (ClipboardManager) getContext()
                                .getSystemService(Context.CLIPBOARD_SERVICE);

                        clipboard.setText(value.trim()); // 设置贴板的内容
                        Logger.i(TAG, "复制value: " + value.trim());
                        ToastUtils.showToast(getContext(), "已复制到系统粘贴薄");
                    }
                }

                // Runs for any tap outside an animation, even on empty text; closeView itself
                // returns at once if the panel is already closed.
                closeView();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };
    /**
     * Delivers the form-assistant response to this view's callBack.
     */
    private WIKRequestManager requestManager;

    public UserFormAssistantView(Context context) {
        this(context, null);
    }

    public UserFormAssistantView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserFormAssistantView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The request manager is created before initViews so it exists before any listener set up
        // there can trigger requestData.
        requestManager = new WIKRequestManager(getContext(), this);
        initViews();
    }

    public void setDataStateListener(DataStateListener l) {
        this.dataStateListener = l;
    }

    public void setOnSwitchBtnClickListener(View.OnClickListener l) {
        switchClickListener = l;
    }

    private void initViews() {
        panelView = inflate(getContext(), R.layout.user_info_view_layout, this);

        tabGroup = (RadioGroup) findViewById(R.id.pageSelecetLayout);
        // The new tab's cached view replaces whatever contentLayout held, and the underline
        // animates from the old index to the new one before currentTab is updated.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                contentLayout.removeAllViews();
                switch (checkedId) {
                case R.id.rbTabPersonInfo:
                    contentLayout.addView(getPersonInfoView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    animateTab(currentTab, TAB_PERSON_INFO);
                    currentTab = TAB_PERSON_INFO;
                    break;
                case R.id.rbTabOrgInfo:
                    contentLayout.addView(getOrgInfoView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    animateTab(currentTab, TAB_ORG_INFO);
                    currentTab = TAB_ORG_INFO;
                    break;

                case R.id.rbTabOtherInfo:
                    contentLayout.addView(getOtherInfoView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    animateTab(currentTab, TAB_OTHER_INFO);
                    currentTab = TAB_OTHER_INFO;
                    break;
                }
            }
        });

        bottomLine = (ImageView) findViewById(R.id.iv_bottom_line);

        modifyButton = (TextView) findViewById(R.id.tvModify);
        // Index 2 of getCompoundDrawables is the right-hand drawable; this reads the arrow set on
        // that side in the layout.
        Drawable arrow = modifyButton.getCompoundDrawables()[2];
        // setCompoundDrawables uses the bounds as given, so the arrow is drawn at 6 by 10 dp, not
        // at its intrinsic size.
        arrow.setBounds(0, 0, WIKUtils.dip2px(getContext(), 6.0f), WIKUtils.dip2px(getContext(), 10.0f));
        modifyButton.setCompoundDrawables(null, null, arrow, null);
        modifyButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Context context = getContext();
                // The edit screen is only started when this view lives inside a BaseActivity;
                // other contexts ignore the tap.
                if (context != null && context instanceof BaseActivity) {
                    context.startActivity(new Intent(context, UserFormAssistantEditActivity.class));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        
        contentLayout = (FrameLayout) findViewById(R.id.infoContentLayout);
        // The tab group's width is known only after layout, so it is read in the first pre-draw
        // pass and the listener removes itself so this runs once.
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            public boolean onPreDraw() {
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                tabWidth = tabGroup.getWidth();
                // Starts the panel shifted right by tabWidth; e.g. at x 0 with a 120 px tab group
                // it sits at x 120, the closed position closeView later returns to.
                panelView.setX(UserFormAssistantView.this.getX() + tabWidth);
                // Returning false cancels this frame's draw, so the panel is never drawn at its
                // unshifted spot.
                return false;
            }
        });
        // The personal-info view is shown at first because currentTab starts at TAB_PERSON_INFO.
        contentLayout.addView(getPersonInfoView(), LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        userInfoSwitch = (TextView) findViewById(R.id.userInfoSwitch);
        userInfoSwitch.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The panel toggles first; the outside listener is told only afterwards.
                toggleView();
                if (switchClickListener != null) {
                    switchClickListener.onClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    
    /** 加载缓存中数据 */
    private void loadCachedData() {
        try {
            // Reads the cached entry for the logged-in user id; a missing entry or missing data
            // falls through to the network path.
            UserCacheDataEntity cacheEntity = WIKDbManager.getInstance().queryUserCacheData(UserFormAssistantEntity.class, null,
                    LoginUserDbUtils.getInstance().getUserId());
            UserFormAssistantEntity entity = null;
            if (cacheEntity != null) {
                entity = (UserFormAssistantEntity) cacheEntity.getData();
            }

            if (entity != null) {
                this.formEntity = entity;
                fillForm(formEntity);
            } else {
                // A network request is made only for a logged-in user; otherwise the panel opens
                // with whatever the fields already hold.
                if (LoginUserDbUtils.getInstance().isLoggedIn()) {
                    // 如果已经登陆了，就请求接口
                    requestData();
                }
            }

        } catch (Exception e) {
            // Any failure, including a cast of cached data that is not a UserFormAssistantEntity,
            // is printed and ignored, leaving formEntity unchanged.
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the observer on detach stops the shared WIKDbManager from keeping a reference
        // to this view and calling it after it leaves the window.
        WIKDbManager.getInstance().deleteObserver(dataObserver);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach pairs with the removal on detach, so cache updates are only
        // handled while the view is on screen.
        WIKDbManager.getInstance().addObserver(dataObserver);
    }

    /**
     * Only NotifyData payloads are handled, and each is posted to this view's message queue so the
     * widgets are updated on the UI thread whichever thread notified.
     */
    private Observer dataObserver = new Observer() {

        @Override
        public void update(Observable observable, final Object data) {
            if (data != null && data instanceof NotifyData) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onCacheUpdate((NotifyData) data);
                    }
                });
            }
        }
    };

    /**
     * Only the assistant-update flag is handled; the payload merely triggers a fresh read of the
     * current user's cache, and absent data leaves the form unchanged.
     */
    private void onCacheUpdate(NotifyData event) {
        if (event != null && event.getNotifyFlag() != null) {
            if (event.getNotifyFlag() == NotifyData.NotifyFlag.BBSNOTIFY_UPDATE_USER_ASSISTANT) {
                // 更新申请资料助手

                UserCacheDataEntity cacheEntity;
                cacheEntity = WIKDbManager.getInstance().queryUserCacheData(UserFormAssistantEntity.class, null, LoginUserDbUtils.getInstance().getUserId());
                if (cacheEntity != null) {
                    UserFormAssistantEntity data = (UserFormAssistantEntity) cacheEntity.getData();
                    if (data != null) {
                        this.formEntity = data;
                        fillForm(formEntity);
                    }
                }
            }
        }
    }

    /**
     * Each get...InfoView call inflates its tab on first use and binds the field references, so
     * all three tabs get filled even if never shown; those getters never return null.
     */
    private void fillForm(UserFormAssistantEntity entity) {
        if (getPersonInfoView() != null) {
            personName.setText(entity.getUserName());
            personIdCard.setText(entity.getUserIdCard());
            personMobile.setText(entity.getUserMobile());
            // Only a value with exactly one dash, such as "010-12345678", fills the two parts; any
            // other shape leaves both fields as they were.
            String[] phone = entity.getUserTelephone().split("-");
            if (phone.length == 2) {
                phonePart1.setText(phone[0]);
                phonePart2.setText(phone[1]);
            }
            personPostcode.setText(entity.getUserZip());
            personAddress.setText(entity.getUserAddress());
        }

        if (getOrgInfoView() != null) {
            orgName.setText(entity.getComPanyName());
            orgBranch.setText(entity.getComPanyDepartment());
            String[] phone = entity.getComPanyTelephone().split("-");
            // The organisation number fills its three fields only when splitting on dashes gives
            // exactly three pieces.
            if (phone.length == 3) {
                orgPhonePart1.setText(phone[0]);
                orgPhonePart2.setText(phone[1]);
                orgPhonePart3.setText(phone[2]);
            }
            orgAddress.setText(entity.getComPanyAddress());
        }

        if (getOtherInfoView() != null) {
            otherName.setText(entity.getOtherContact());
            otherMobile.setText(entity.getOtherContactMobile());
            otherPostCode.setText(entity.getOtherContactZip());
            otherAddress.setText(entity.getOtherContactOrgAddress());
        }
    }

    /**
     * 调用API查询资料助手内容数据
     */
    private void requestData() {
        // With no network a toast is shown and the listener is not told a load started, so no
        // matching onLoadEnd is expected.
        if (NetworkUtils.getNetworkType(getContext()) == NetworkUtils.NetworkType.TYPE_NET_WORK_DISABLED) {
            // 无网络连接
            ToastUtils.showToast(getContext(), getResources().getString(R.string.net_fail));
        } else {
            if (dataStateListener != null) {
                dataStateListener.onLoadStart();
            }
            // The request is asynchronous; its result arrives in callBack, which sends the
            // matching onLoadEnd.
            requestManager.requestUserFormAssistant();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While open, any touch that reaches this view closes the panel and is consumed.
        if (isOpen) {
            closeView();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void toggleView() {
        if (!isOpen()) {
            // A cache read or network request happens only while no data has been loaded; after
            // that, opening shows the last data.
            if (formEntity == null) {
                // 如果为空，读取缓存数据
                loadCachedData();
            }
            openView();
        } else {
            closeView();
        }
    }

    private void openView() {
        Logger.d(TAG, "openView() called");
        // Both guards make repeated calls harmless, which callBack relies on when it opens the
        // panel.
        if (isAnimating || isOpen) return;
        isOpen = true;
        // Target translation is the current x minus tabWidth; with left 0 and the closed
        // translation of 120, that is 0, undoing the shift made in the pre-draw pass.
        ObjectAnimator translation2 = ObjectAnimator.ofFloat(panelView, "TranslationX", getX() - tabWidth).setDuration(300);
        translation2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }
        });
        translation2.start();
    }

    private void closeView() {
        Logger.d(TAG, "closeView() called");
        // Returns without effect while an animation runs or the panel is already closed.
        if (isAnimating || !isOpen) return;
        isOpen = false;
        // Mirror of openView. With getX() 0 and tabWidth 120 the target is +120.
        ObjectAnimator translation = ObjectAnimator.ofFloat(panelView, "TranslationX", getX() + tabWidth).setDuration(300);
        translation.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }
        });
        translation.start();
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Inflates the personal-info layout once and caches it. The null parent means the layout
     * params come from the addView call in the tab listener, and every field gets the
     * copy-and-close listener.
     */
    private View getPersonInfoView() {
        View personInfoView = viewCache.get(TAB_PERSON_INFO);
        if (personInfoView == null) {
            personInfoView = LayoutInflater.from(getContext()).inflate(R.layout.person_info_view_layout, null);
            
            personName = (TextView) personInfoView.findViewById(R.id.tvPersonInfoName);
            personIdCard = (TextView) personInfoView.findViewById(R.id.tvPersonInfoID);
            personMobile = (TextView) personInfoView.findViewById(R.id.tvPersonInfoMobleNum);
            phonePart1 = (TextView) personInfoView.findViewById(R.id.tvPersonInfoPhoneNumPart1);
            phonePart2 = (TextView) personInfoView.findViewById(R.id.tvPersonInfoPhoneNumPart2);
            personPostcode = (TextView) personInfoView.findViewById(R.id.tvPersonInfoPostcode);
            personAddress = (TextView) personInfoView.findViewById(R.id.tvPersonInfoAddress);
            
            personName.setOnClickListener(clickListener);
            personIdCard.setOnClickListener(clickListener);
            personMobile.setOnClickListener(clickListener);
            phonePart1.setOnClickListener(clickListener);
            phonePart2.setOnClickListener(clickListener);
            personPostcode.setOnClickListener(clickListener);
            personAddress.setOnClickListener(clickListener);
            viewCache.put(TAB_PERSON_INFO, personInfoView);
        }

        return personInfoView;
    }

    /**
     * Same lazy, cache-once pattern as the personal view, for the six organisation fields.
     */
    private View getOrgInfoView() {
        View orgInfoView = viewCache.get(TAB_ORG_INFO);
        if (orgInfoView == null) {
            orgInfoView = LayoutInflater.from(getContext()).inflate(R.layout.organization_info_view_layout, null);
            
            orgName = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoName);
            orgBranch = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoBranch);
            orgPhonePart1 = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoPhoneNumPart1);
            orgPhonePart2 = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoPhoneNumPart2);
            orgPhonePart3 = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoPhoneNumPart3);
            orgAddress = (TextView) orgInfoView.findViewById(R.id.tvOrgInfoAddress);
            
            orgName.setOnClickListener(clickListener);
            orgBranch.setOnClickListener(clickListener);
            orgPhonePart1.setOnClickListener(clickListener);
            orgPhonePart2.setOnClickListener(clickListener);
            orgPhonePart3.setOnClickListener(clickListener);
            orgAddress.setOnClickListener(clickListener);
            viewCache.put(TAB_ORG_INFO, orgInfoView);
        }

        return orgInfoView;
    }

    /**
     * Same lazy, cache-once pattern, for the four other-contact fields.
     */
    private View getOtherInfoView() {
        View otherInfoView = viewCache.get(TAB_OTHER_INFO);
        if (otherInfoView == null) {
            otherInfoView = LayoutInflater.from(getContext()).inflate(R.layout.other_info_view_layout, null);
            
            otherName = (TextView) otherInfoView.findViewById(R.id.tvOtherInfoName);
            otherMobile = (TextView) otherInfoView.findViewById(R.id.tvOtherInfoMobileNum);
            otherPostCode = (TextView) otherInfoView.findViewById(R.id.tvOtherPostCode);
            otherAddress = (TextView) otherInfoView.findViewById(R.id.tvOtherInfoAddress);
            
            otherName.setOnClickListener(clickListener);
            otherMobile.setOnClickListener(clickListener);
            otherPostCode.setOnClickListener(clickListener);
            otherAddress.setOnClickListener(clickListener);
            viewCache.put(TAB_OTHER_INFO, otherInfoView);
        }

        return otherInfoView;
    }

    /**
     * 滑动tab动画
     * 
     * @param fromIndex
     * @param toIndex
     */
    public void animateTab(int fromIndex, int toIndex) {
        // Reselecting the current tab leaves the underline where it is.
        if (fromIndex == toIndex) {
            return;
        }

        // The underline moves by its own width per tab; e.g. a width of 100 going from tab 0 to
        // tab 2 animates from 0 to 200.
        Animation animation = new TranslateAnimation((float) bottomLine.getWidth() * fromIndex,
                (float) bottomLine.getWidth() * toIndex, 0, 0);
        // A TranslateAnimation does not move the view's layout position, so fill-after keeps the
        // underline drawn at the end offset.
        animation.setFillAfter(true);
        animation.setDuration(300);
        bottomLine.startAnimation(animation);
    }

    /**
     * onLoadStart fires just before a network request is sent, and onLoadEnd after its callBack
     * has handled the result, whatever the outcome.
     */
    public interface DataStateListener {
        void onLoadStart();
        void onLoadEnd();
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProcess(int code) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode status, WIKNetParams request, Object obj, Object extra) {
        // 用户申请档案个人信息
        if (request.getActionCode() == WIKNetConfig.ActionCode.USER_FORM_ASSISTANT) {
            // A failed status skips filling the form but still falls through to opening the panel
            // and ending the load.
            if (request != null && status == WIKNetConfig.ResultCode.SUCCEED) {
                if (obj != null && obj instanceof UserFormAssistantRspEntity) {
                    UserFormAssistantRspEntity respone = (UserFormAssistantRspEntity) obj;
                    // Only a response code of "200" fills the form; any other code is shown in a
                    // toast as "[code]message".
                    if ("200".equals(respone.getCode())) {
                        // 查询成功
                        try {
                            UserFormAssistantEntity data = respone.getUserFormAssistantEntity();
                            if (data != null) {
                                this.formEntity = data;
                                fillForm(formEntity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (respone != null) {
                            // Post Errror
                            ToastUtils.showToast(getContext(), "[" + respone.getCode() + "]" + respone.getMessage());
                        }
                    }
                }
            }
            
            // The panel opens after every result for this action, even a failed one, so the user
            // sees the form after a request.
            if (!isOpen()) {
                // 如果View没有打开，就打开
                openView();
            }

            // Ends the load signal begun in requestData, after the form has been filled.
            if (dataStateListener != null) {
                dataStateListener.onLoadEnd();
            }
        }
    }
}
