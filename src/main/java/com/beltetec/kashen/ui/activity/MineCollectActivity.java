/*
 * Shows two collection pages, SaleShopCollectFragment and SaleListCollectFragment, in a ViewPager
 * switched by two text tabs above it. initViewAfterOnCreate sets up the title bar and the tab
 * click listeners. initDataAfterOnCreate then builds the fragments and pager adapter, attaches the
 * page-change listener from WIKUtils.changeTab with the bottom line image and screen width, and
 * marks tab 0 selected. Tapping a tab sets its selected state and moves the pager to the matching
 * page. Leaving through the title bar's left view or the hardware back key logs an analytics
 * event, then finishes.
 */
package com.beltetec.kashen.ui.activity;

import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.BaseFragment;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.ui.fragment.SaleListCollectFragment;
import com.beltetec.kashen.ui.fragment.SaleShopCollectFragment;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.FragPagerAdapter;
import com.beltetec.kashen.widget.WIKTitlebar;

/***
 * 描述：卡特惠（我的收藏）列表页
 * 
 * */
public class MineCollectActivity extends BaseActivity implements View.OnClickListener{
    private WIKTitlebar mTitlebar;
    private TextView mTextviewSaleShopCollect, mTextviewSaleListCollect;
    private ViewPager mViewpagerSaleCollect;
    private SaleShopCollectFragment mSaleShopCollectFragment;
    private SaleListCollectFragment mSaleListCollectFragment;
    private FragPagerAdapter mPagerAdapter;
    /** 底部滚动条 */
    private ImageView mImageViewBottomLine;
    /** 屏幕宽度 */
    private int screen_width;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_collect_layout);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void initViewAfterOnCreate() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarMineCollect);
        mTitlebar.setTitlebarTitle("我的卡特惠");
        mTitlebar.setTitlebarLeftImageView(R.drawable.bbs_title_back);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onLeftViewClick(Object v) {
                doFinish();
            }

            @Override
            public void onRightViewClick(Object v) {
                
            }
            
        });
        mTextviewSaleShopCollect = (TextView) findViewById(R.id.textviewSaleShopCollect);
        mTextviewSaleListCollect = (TextView) findViewById(R.id.textviewSaleListCollect);
        mViewpagerSaleCollect = (ViewPager) findViewById(R.id.viewpagerSaleCollect);
        mImageViewBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        mTextviewSaleShopCollect.setOnClickListener(this);
        mTextviewSaleListCollect.setOnClickListener(this);
    }
    
    /**
     * 处理手机物理按键返回功能
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // Returning true consumes the back key so the default back handling does not also run;
        // every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doFinish();
            return true;
        }
        
        return super.onKeyDown(keyCode, event);
    }
    
    /**退出当前Activity**/
    private void doFinish(){
        // The event id is looked up by this class, and the fixed label string records which exit
        // was taken.
        WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(MineCollectActivity.class), "返回");
        finish();
    }

    @Override
    protected void initDataAfterOnCreate() {
        screen_width = WIKUtils.getScreenWidth(this);
        
        mSaleShopCollectFragment = new SaleShopCollectFragment();
        mSaleListCollectFragment = new SaleListCollectFragment();
        // The array order fixes the page indices: 0 is the shop collection and 1 the sale list
        // collection, matching the indices used by changeText and by setCurrentItem in onClick.
        mPagerAdapter = new FragPagerAdapter(getSupportFragmentManager(), new BaseFragment[]{mSaleShopCollectFragment, mSaleListCollectFragment});
        
        mViewpagerSaleCollect.setAdapter(mPagerAdapter);
        // Swipes update the tabs through the listener from WIKUtils.changeTab; changeText here
        // runs only on tab taps and at startup.
        mViewpagerSaleCollect.setOnPageChangeListener(WIKUtils.changeTab(mViewpagerSaleCollect, mImageViewBottomLine, screen_width, mTextviewSaleShopCollect, mTextviewSaleListCollect));
        // The initial selection matches the pager's default first page.
        changeText(0);
    }

    @Override
    public void handleMessage(Message msg) {
    }
    
    /**
     * 描述：切换单选时调用
     */
    private void changeText(int index){
        // Indices other than 0 or 1 leave both tabs unchanged.
        switch (index) {
            case 0:
                mTextviewSaleShopCollect.setSelected(true);
                mTextviewSaleListCollect.setSelected(false);
                break;

            case 1:
                mTextviewSaleShopCollect.setSelected(false);
                mTextviewSaleListCollect.setSelected(true);
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textviewSaleShopCollect:
                changeText(0);
                mViewpagerSaleCollect.setCurrentItem(0);
                break;

            case R.id.textviewSaleListCollect:
                changeText(1);
                mViewpagerSaleCollect.setCurrentItem(1);
                break;
                
            // This branch runs WIKUtils.toRightAnim without finishing, and only when a view with
            // this id has this activity as its click listener.
            case R.id.iv_left:
                WIKUtils.toRightAnim(mContext);
                break;
                
            default:
                break;
        }
        // Every click is also passed to the base class's onClick after the tab handling above.
        super.onClick(v);
    }
}
