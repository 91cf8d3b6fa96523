/*
 * Shows a bank's branches in two tabs, a map page and a phone list page, for the bank whose name
 * and id arrive as intent extras. Branch data is fetched once the activity starts, from the last
 * saved location or a fixed default, first within a radius of 3 and then without limit if the user
 * asks after an empty result. Each successful response goes to both pages. The tab labels are
 * highlighted to match the selected page, and an underline image slides between them. Without map
 * support, the map tab is hidden and the pager holds only the list page.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.respone.BankBranchListRspEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.fragment.UserBindCreditBankPhone;
import com.beltetec.kashen.ui.fragment.UserBindCreditBankPoint;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ConfirmInterface;
import com.beltetec.kashen.widget.FragPagerAdapter;
import com.beltetec.kashen.widget.NormalDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

/**
 * 用户选择 银行网点和网点地址列表
 */
public class UserBindCreditBankActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener {

    /**
     * Intent extra keys read in initViewAfterOnCreate: whether to open on the map tab, the title
     * text and the bank id sent with the branch request.
     */
    public static final String SHOWPOINT_OR_PHONE       = "SHOWPOINT_OR_PHONE";
    public static final String USERBIND_CREDIT_BANK_NAME = "USERBIND_CREDIT_BANK_NAME";
    public static final String USERBIND_CREDIT_BANK_ID   = "USERBIND_CREDIT_BANK_ID";
    
    
    private WIKTitlebar mTitlebar;
    /**
     * viewpager 切换
     */
    private ViewPager viewpagerCreditBank;
    private FragPagerAdapter mAdapter;
    private TextView textviewCreditBankPoint;
    private TextView textviewCreditBankPhone;

    private UserBindCreditBankPoint userBindCreditBankPoint;
    private UserBindCreditBankPhone userBindCreditBankPhone;
    private Intent intent;
    private boolean isShowPoint;

    /**
     * Sent as-is in every branch request; if the intent has no id extra it becomes null and
     * requestData sends nothing.
     */
    public String bankId = "";
    /**
     * Search radius sent with the request; the empty-result dialog only appears while it is above
     * zero, so after it is set to 0 a second empty result shows only the toast.
     */
    private int radiaus = 3;

    private BankBranchListRspEntity bankBranchListRspEntity;
    private WIKRequestManager mWIKRequestManager;
    
    private ImageView iv_bottom_line;  
    private int currIndex = 0;// 当前页卡编号  
    /**
     * For a screen width of 1080 these become 270 and 540; the underline animations move by these
     * distances.
     */
    private int position_one;// 页卡1 -> 页卡2 偏移量  
    private int position_two;// 两倍偏移量  
    private int screen_width;// 屏幕宽度  
    /**
     * Replaced on each page change and started on the underline image; a page that is selected
     * again reuses the last animation.
     */
    private Animation animation = null;// 动画图片 
    
    private NormalDialog normalDialog = null;
    
    /**
     * 使用最新的城市，尝试定位~
     */
    private LocationEntity mLocationLastEffect = null;
    
    /**
     * Uses the last stored location when there is one, otherwise a fixed city and coordinates, so
     * requestData always has a non-null lat and lng.
     */
    private void refreshLocationCityInfo() {
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (mLocationLastEffect == null) {
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }
    
    /**
     * 弹出提示框，没有网点
     */
    private void showDialog() {
        // The dialog is created once and reused on later empty results.
        if (normalDialog == null) {
            normalDialog = new NormalDialog(mContext);
        }
        normalDialog.showDialog("温馨提示", "目前周边没有银行网点哟~", "查看全部网点", "确定", 0,
                true,//
                true, callbackInterface);
    }
    
    /**
     * 回调接口
     */
    private ConfirmInterface callbackInterface = new ConfirmInterface() {

        @Override
        public void operation(boolean isItem) {
            // true drops the radius limit and asks again for all branches; false closes the dialog
            // and leaves the screen.
            if (isItem) {
                radiaus = 0;
                requestData();// 不限范围重新请求网点
            } else {
                normalDialog.cancel();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is in place before anything the base
        // class runs during its own onCreate.
        setContentView(R.layout.activity_userbind_credit_bank);
        super.onCreate(savedInstanceState);
    }

    /**
     * 绑定和设置标题相关
     */
    @Override
    public void initViewAfterOnCreate() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarUserBindCreditBank);
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object view) {
            }

            @Override
            public void onLeftViewClick(Object view) {
                finish();
            }
        });
        // With no intent the title is left blank and bankId and isShowPoint keep their defaults
        // ("" and false).
        intent = getIntent();
        if (intent != null) {
            mTitlebar.setTitlebarTitle(intent.getStringExtra(USERBIND_CREDIT_BANK_NAME));
            bankId = intent.getStringExtra(USERBIND_CREDIT_BANK_ID);
            isShowPoint = intent.getBooleanExtra(SHOWPOINT_OR_PHONE, false);
        } else {
            mTitlebar.setTitlebarTitle("");
        }

        textviewCreditBankPoint = (TextView) findViewById(R.id.textviewCreditBankPoint);
        textviewCreditBankPhone = (TextView) findViewById(R.id.textviewCreditBankPhone);
        iv_bottom_line = (ImageView) findViewById(R.id.iv_bottom_line); 
        viewpagerCreditBank = (ViewPager) findViewById(R.id.viewpagerCreditBank);

        textviewCreditBankPoint.setOnClickListener(this);
        textviewCreditBankPhone.setOnClickListener(this);
        // 知否支持百度地图
        if(!WIKApplication.getInstance().isSupportBaiduMap()){
            textviewCreditBankPoint.setVisibility(View.GONE);
            iv_bottom_line.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDataAfterOnCreate() {
        refreshLocationCityInfo();
        mWIKRequestManager = new WIKRequestManager(this, this);

        // The list page always exists; the map page exists only with map support, and callBack
        // checks it for null before use.
        userBindCreditBankPhone = new UserBindCreditBankPhone();
        // 知否支持百度地图
        if(WIKApplication.getInstance().isSupportBaiduMap()){
            userBindCreditBankPoint = new UserBindCreditBankPoint();
            mAdapter = new FragPagerAdapter(getSupportFragmentManager(),//
                    new BaseFragment[] {userBindCreditBankPoint, userBindCreditBankPhone});
        }else{
            mAdapter = new FragPagerAdapter(getSupportFragmentManager(),//
                    new BaseFragment[] {userBindCreditBankPhone});
        }
        viewpagerCreditBank.setAdapter(mAdapter);
        viewpagerCreditBank.setOnPageChangeListener(new MyOnPageChangeListener());
        screen_width = WIKUtils.getScreenWidth(UserBindCreditBankActivity.this);
        // A quarter of the screen width, truncated toward zero, so 1081 gives 270.
        position_one = (int) (screen_width / 4.0);  
        position_two = position_one * 2;  

        // Picks the starting tab from the intent flag; the animation built here is not started
        // here, since onPageSelected starts whichever animation is current.
        if (isShowPoint) {
            currIndex = 0;
            animation = new TranslateAnimation(position_one, 0, 0, 0); 
            changeText(0);
            viewpagerCreditBank.setCurrentItem(0);
        } else {
            currIndex = 1;
            animation = new TranslateAnimation(0, position_two, 0, 0); 
            changeText(1);
            viewpagerCreditBank.setCurrentItem(1);
        }
        requestData();
    }

    /**
     * 请求网点信息
     */
    private void requestData() {
        // Each request shows the progress dialog, and callBack dismisses it whatever the result.
        if (bankId != null) {
            showProgressDialog();
            mWIKRequestManager.requestBranchList(bankId, mLocationLastEffect.getLat(),
                    mLocationLastEffect.getLng(), radiaus);

        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        // Only a successful branch-list reply carrying a BankBranchListRspEntity is handled; any
        // other callback just falls through to dismissing the progress dialog.
        if (params != null && resultCode == WIKNetConfig.ResultCode.SUCCEED
                && params.getActionCode() == WIKNetConfig.ActionCode.BANKBRANCH_LIST && netData != null
                && netData instanceof BankBranchListRspEntity) {

            bankBranchListRspEntity = (BankBranchListRspEntity) netData;
            // Code "200" with a non-empty list fills both pages, "505000" shows the server message
            // with its code, and anything else shows a generic failure toast.
            if (bankBranchListRspEntity != null && "200".equals(bankBranchListRspEntity.getCode())) {
                if (bankBranchListRspEntity.getBranchList().size() > 0) {
                    // 延时100ms
                    mainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 添加位置信息
                            if(userBindCreditBankPoint!=null){
                                userBindCreditBankPoint.addMarker2Map(bankBranchListRspEntity);
                            }
                            // 添加列表数据
                            userBindCreditBankPhone.addData(bankBranchListRspEntity);
                        }
                    }, 100);// 延时100ms
                } else {
                    showToast("暂无网点列表信息");
                    // 没有一个网点
                    if (bankBranchListRspEntity.getBranchList().size() == 0 && radiaus > 0) {

                        // 弹出提示框
                        showDialog();
                    }
                }
            } else if (bankBranchListRspEntity != null && "505000".equals(bankBranchListRspEntity.getCode())) {
                showToast(bankBranchListRspEntity.getMessage() + "[" + bankBranchListRspEntity.getCode() + "]");
            } else {
                showToast(R.string.activity_cardmanager_item_map_fail);
            }
        }

        // Runs for every callback, including failures and other action codes, so the dialog from
        // requestData never stays open.
        cancelProgressDialog();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Tab labels map to pager pages 0 and 1; the resulting page change then updates the labels
        // and the underline through the page listener.
        switch (view.getId()) {
            case R.id.textviewCreditBankPoint:
                viewpagerCreditBank.setCurrentItem(0);
                break;
            case R.id.textviewCreditBankPhone:
                viewpagerCreditBank.setCurrentItem(1);
                break;
        }
        
        // The base class also gets the click after the page switch.
        super.onClick(view);

        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Sets exactly one of the two labels as selected, after clamping pos to the pages the adapter
     * holds.
     */
    private void changeText(int pos) {
        LogController.d("dev_a", "changeText pos = " + pos);
        if (pos < 0) {
            pos = 0;
        }

        // Clamps pos into the adapter range. With a single page (no map support) that page is the
        // phone list, so every pos selects the phone tab.
        if (mAdapter.getCount() < 2) {
            pos = 1;
        } else if (pos >= mAdapter.getCount()) {
            pos = mAdapter.getCount() - 1;
        }

        switch (pos) {
            case 0:
                textviewCreditBankPoint.setSelected(true);
                textviewCreditBankPhone.setSelected(false);
                break;
            case 1:
                textviewCreditBankPoint.setSelected(false);
                textviewCreditBankPhone.setSelected(true);
                break;
        }
    }

    /**
     * Keeps the labels and underline in step with the pager whether the page changes by a swipe or
     * by a tab click.
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pos) {
            NBSEventTraceEngine.onPageSelectedEnter(pos, this);
            LogController.d("dev_a", "onPageSelected pos = " + pos + " currIndex = " + currIndex);
            changeText(pos);

            switch (pos) {
                case 0:
                    // The underline slides from the second tab back to the first only on a real
                    // change from page 1; selecting the same page keeps the previous animation.
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(position_two, 0, 0, 0); 
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(0, position_two, 0, 0); 
                    }
                    break;
            }
            // Saved before the next change so the following call can tell which way the underline
            // must slide.
            currIndex = pos;  
            if(animation == null) {
                changeText(0);
                viewpagerCreditBank.setCurrentItem(0);
                animation = new TranslateAnimation(position_one, 0, 0, 0); 
            }
            // Fill-after keeps the underline at its end position; without it, the line would jump
            // back when the 300 ms animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置  
            animation.setDuration(300); 
            iv_bottom_line.startAnimation(animation); 

            NBSEventTraceEngine.onPageSelectedExit();
        }
    }
}
