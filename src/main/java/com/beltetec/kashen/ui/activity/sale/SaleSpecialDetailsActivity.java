/*
 * Shows one sale topic in detail: its header image, name and description, a grid of participating
 * brands, and a button that opens the credit card application screen. initViewAfterOnCreate looks
 * up the views. initDataAfterOnCreate then reads the SaleSpecialEntity from the intent extras,
 * attaches the grid adapter and calls logicData, so it relies on the grid found earlier. logicData
 * shows the progress bar and requests the topic's details for the last selected city. callBack
 * hides the bar and either fills the views on code "200" or shows a toast. The inner adapter
 * renders brand cells, each tagged with its SaleBrandEntity, and a click on a cell opens that
 * brand's detail screen.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleBrandEntity;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.entity.respone.SaleSpecialDetailsRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.ui.activity.credit.CreditApplyHomeActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsGridview;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Description： 分销专题详情页面
 */
public class SaleSpecialDetailsActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    private WIKTitlebar mTitlebar;
    private ImageView mImgSaleTopicDetail;
    private TextView mTvSaleTopicDetailTitle;
    private TextView mTvSaleTopicDetailDec;
    private TextView mTvSaleTopicDetailShopTitle;
    private TextView mLineSaleTopicDetailShopTitle;
    private Button mBtnApplyCredit;
    private WIKRequestManager mWIKRequestManager;
    private SaleTopicDetailAdapter mSaleTopicDetailAdapter;
    /**
     * Activity-side copy of the brand list from the latest successful response; it is cleared and
     * refilled on each load.
     */
    private ArrayList<SaleBrandEntity> mSaleBrandList = new ArrayList<>();
    private ScrollViewContainsGridview mSaleTopicDetaiGridview;
    private SaleSpecialDetailsRspEntity mSaleSpecialDetailsRspEntity;
    /**
     * Topic passed in through the intent; it is sent unchanged with the details request.
     */
    private SaleSpecialEntity mSaleSpecialEntity;
    private SmoothProgressBar mProcessBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; the lookups in initViewAfterOnCreate search
        // this layout.
        setContentView(R.layout.activity_sale_topic_detail_xml);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void initViewAfterOnCreate() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.titlebarsaleZhuanTi);
        mTitlebar.setTitlebarTitle("专题详情");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onLeftViewClick(Object v) {
                finish();
            }

            @Override
            public void onRightViewClick(Object v) {

            }
        });
        mImgSaleTopicDetail = (ImageView) findViewById(R.id.imgSaleTopicDetail);
        mTvSaleTopicDetailTitle = (TextView) findViewById(R.id.tvSaleTopicDetailTitle);
        mTvSaleTopicDetailDec = (TextView) findViewById(R.id.tvSaleTopicDetailDec);
        mTvSaleTopicDetailShopTitle = (TextView) findViewById(R.id.tvSaleTopicDetailShopTitle);
        mLineSaleTopicDetailShopTitle = (TextView) findViewById(R.id.viewSaleTopicDetailShopTitle);
        mBtnApplyCredit = (Button) findViewById(R.id.sale_topic_detail_apply_credit);
        mSaleTopicDetaiGridview = (ScrollViewContainsGridview) findViewById(R.id.sale_topic_detail_gridview);
        mBtnApplyCredit.setOnClickListener(this);
        mProcessBar = (SmoothProgressBar) findViewById(R.id.SaleTopicDetaiProcressSb);
    }

    @Override
    protected void initDataAfterOnCreate() {
        if (getIntent()!=null){
            // The topic is stored in the extras under its class's canonical name. getExtras() is
            // dereferenced directly, so the launching intent must carry extras.
            mSaleSpecialEntity = (SaleSpecialEntity) getIntent().getExtras().get(SaleSpecialEntity.class.getCanonicalName());
        }
        mSaleTopicDetailAdapter = new SaleTopicDetailAdapter(mContext);
        mSaleTopicDetaiGridview.setAdapter(mSaleTopicDetailAdapter);
        // The activity is both the context and, as an OnRequestCallBackListener, the receiver of
        // callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        logicData();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        switch (id) {
            // Starts the credit card application screen through WIKUtils.toLeftAnim, then logs the
            // click to analytics.
            case R.id.sale_topic_detail_apply_credit://申请信用卡
                Intent applyCardIntent = new Intent(mContext, CreditApplyHomeActivity.class);
                WIKUtils.toLeftAnim(mContext, applyCardIntent, false);
                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialDetailsActivity.this, getResources().getString(R.string.saleSpeciaDetailsApplyCard_btnClick), "申请新卡");
                break;
        }
        // The base class handler runs after the switch for every click, including ids the switch
        // ignores.
        super.onClick(v);
        NBSEventTraceEngine.onClickEventExit();
    }

    private void onStartRefreshing() {
        mProcessBar.setVisibility(View.VISIBLE);
    }

    private void onRefreshCompleted() {
        mProcessBar.setVisibility(View.GONE);
    }

    public void logicData() {
        onStartRefreshing();
        // The city id comes from the location manager's last selected city at call time.
        String cityId = WIKLocationManager.getInstance().getLastSelectedCityInfo().getCityId();
        mWIKRequestManager.requestSaleSpecialDetails(cityId, mSaleSpecialEntity);
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
        // The progress bar is hidden for every response, including failures and other actions;
        // those cases change nothing else.
        onRefreshCompleted();
        if (params != null && WIKNetConfig.ResultCode.SUCCEED == resultCode && params.getActionCode() == WIKNetConfig.ActionCode.SALE_SPECIAL_DETAILS) {
            if (netData != null && netData instanceof SaleSpecialDetailsRspEntity) {
                mSaleSpecialDetailsRspEntity = (SaleSpecialDetailsRspEntity) netData;
                if (mSaleSpecialDetailsRspEntity != null && "200".equals(mSaleSpecialDetailsRspEntity.getCode())) {
                    mTvSaleTopicDetailTitle.setText(mSaleSpecialDetailsRspEntity.getSaleSpecialEntity().getName());
                    mTvSaleTopicDetailDec.setText(mSaleSpecialDetailsRspEntity.getSaleSpecialEntity().getDesc());
                    // The count falls back to 0 when the list is null. Example: three brands give
                    // "参加品牌(3个)".
                    mTvSaleTopicDetailShopTitle.setText("参加品牌(" + (mSaleSpecialDetailsRspEntity.getSaleBrandList() == null ? 0 : mSaleSpecialDetailsRspEntity.getSaleBrandList().size()) + "个)");
                    // bg_salespecial_default is passed for both fallback images.
                    LoadUtils.displayImage(mContext,mImgSaleTopicDetail, mSaleSpecialDetailsRspEntity.getSaleSpecialEntity().getImgUrl(), R.drawable.bg_salespecial_default, R.drawable.bg_salespecial_default);
                    if (mSaleSpecialDetailsRspEntity.getSaleBrandList() != null && mSaleSpecialDetailsRspEntity.getSaleBrandList().size() > 0) {
                        mTvSaleTopicDetailShopTitle.setVisibility(View.VISIBLE);
                        mLineSaleTopicDetailShopTitle.setVisibility(View.VISIBLE);
                        // Clearing first makes a reload replace the brands rather than append; the
                        // adapter then copies the list again in setData.
                        mSaleBrandList.clear();
                        mSaleBrandList.addAll(mSaleSpecialDetailsRspEntity.getSaleBrandList());
                        mSaleTopicDetailAdapter.setData(mSaleBrandList);
                        // Once the grid has content, focus is moved onto the header image rather
                        // than left with the newly populated grid.
                        mImgSaleTopicDetail.setFocusable(true);
                        mImgSaleTopicDetail.setFocusableInTouchMode(true);
                        mImgSaleTopicDetail.requestFocus();
                    } else {
                        mTvSaleTopicDetailShopTitle.setVisibility(View.GONE);
                        mLineSaleTopicDetailShopTitle.setVisibility(View.GONE);
                    }
                } else if (mSaleSpecialDetailsRspEntity != null && "505000".equals(mSaleSpecialDetailsRspEntity.getCode())) {
                    showToast(mSaleSpecialDetailsRspEntity.getMessage() + "[" + mSaleSpecialDetailsRspEntity.getCode() + "]");
                } else {
                    showToast("暂未获取到详情数据");
                }
            }
        }

    }

    @Override
    public void onProcess(int percent) {

    }

    /**
     * An inner (non-static) class, so its cell click handler can launch from
     * SaleSpecialDetailsActivity.this.
     */
    class SaleTopicDetailAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflater;
        /**
         * Owned by the adapter and never reassigned, so getCount's null check always falls through
         * to size().
         */
        private ArrayList<SaleBrandEntity> mLists = new ArrayList<>();

        public SaleTopicDetailAdapter(Context mContext) {
            this.mContext = mContext;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return mLists == null ? 0 : mLists.size();
        }

        @Override
        public SaleBrandEntity getItem(int position) {
            // No bounds check; positions come from the grid and stay within getCount().
            return mLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position.
            return position;
        }

        /**
         * Copies the given items into the adapter's own list, so later changes to the caller's
         * list show only after another setData. A null or empty argument leaves the grid empty,
         * e.g. setData(null) gives getCount() 0.
         */
        public void setData(List<SaleBrandEntity> lists) {
            mLists.clear();
            if (lists != null && lists.size() > 0) {
                mLists.addAll(lists);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mHolder;
            // Recycled cells reuse the ViewHolder kept in the untagged slot; new cells inflate the
            // item layout and cache their children.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sale_topic_adpter_item, null);
                mHolder = new ViewHolder();
                mHolder.tvSaleTopicDetailBrandName = (TextView) convertView.findViewById(R.id.tvSaleTopicDetailBrandName);
                mHolder.imgSaleTopicDetailBrandIcon = (ImageView) convertView.findViewById(R.id.imgSaleTopicDetailBrandIcon);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            SaleBrandEntity saleBrandEntity = getItem(position);
            // The entity goes under a separate tag key so it coexists with the holder. It is reset
            // on every bind, so a recycled cell always points at its current item.
            convertView.setTag(R.string.tag_key_new_sale_topic_detail_item_entity, saleBrandEntity);
            if (saleBrandEntity != null) {
                mHolder.tvSaleTopicDetailBrandName.setText(saleBrandEntity.getBrandName());
                LoadUtils.displayHeadImage(mContext,mHolder.imgSaleTopicDetailBrandIcon, saleBrandEntity.getBrandImage(), R.drawable.new_icon_sale_default);
            } else {
                // A null item blanks the text and image so a recycled cell shows nothing stale.
                mHolder.tvSaleTopicDetailBrandName.setText("");
                mHolder.imgSaleTopicDetailBrandIcon.setImageDrawable(null);
            }


            // A listener is attached on every bind; it reads the entity from the tag at click time
            // rather than capturing the bound item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Object tagObject = v.getTag(R.string.tag_key_new_sale_topic_detail_item_entity);
                    if (tagObject != null && tagObject instanceof SaleBrandEntity) {
                        SaleBrandEntity saleBrandEntity = (SaleBrandEntity) tagObject;
                        UIUtils.openSaleBrandDetailsActivity(SaleSpecialDetailsActivity.this, saleBrandEntity,null);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });


            return convertView;
        }

        /**
         * Caches a cell's two child views so rebinding skips findViewById.
         */
        class ViewHolder {
            TextView tvSaleTopicDetailBrandName;
            ImageView imgSaleTopicDetailBrandIcon;
        }
    }

}
