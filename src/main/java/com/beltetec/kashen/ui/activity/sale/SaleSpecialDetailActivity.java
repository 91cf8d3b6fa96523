/*
 * Shows one bank special offer: a header image, an expandable description, the bank and title, and
 * a list of participating brands, each with its bank offers and de-duplicated sale-type tags.
 * onCreate binds the views, reads the special id from the intent and the last selected city, then
 * asks WIKRequestManager for the detail; pull-down refresh repeats that request. Every network
 * reply arrives in callBack, which stops both spinners and stores the detail response in
 * msaleDetailRspEntity. On a "200" code, callBack also copies the brand list into mBrandSaleList,
 * hands it to the inner adapter and fills the header. The apply and share buttons read the stored
 * response, so they act only after a reply has arrived.
 */
package com.beltetec.kashen.ui.activity.sale;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.umeng.socialize.UMShareAPI;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CityEntity;
import com.beltetec.kashen.entity.respone.sale.SaleSpecialDetailRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.WIKShareManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsListView;
import com.beltetec.kashen.widget.WIKShareDialog;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

public class SaleSpecialDetailActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    /**
     * Intent extra key under which callers pass the special id; initData reads it through this
     * same constant, so callers must use the constant rather than retyping the string.
     */
    public final static String KEY_SALE_SPECIAL_ID = " KEY_SALE_SPECIAL_ID";

    /**
     * Whether the description is expanded; it starts collapsed and is flipped by the show-all
     * icon.
     */
    private boolean isShowAll = false;
    /**
     * Id of the special being shown; it stays empty if the intent carries no extra, and it is sent
     * as-is in both the detail request and the share-report request.
     */
    private String mSpecialId = "";
    private TextView mTvSpecialDetailCount;
    private ImageView mIvSpecialDetailShowAll;
    private TextView mTvSpecialDetailTitle;

    private TextView mTvSpecialDetailApply;
    private ScrollViewContainsListView mListView;
    private SaleSpecialDetailBrandListAdapter mAdapter;

    private WIKTitlebar mTitlebar;
    private WIKRequestManager mWIKRequestManager;

    /**
     * Static, so every instance of this screen shares it; initData refreshes it from
     * WIKLocationManager before the first request reads its coordinates and city id.
     */
    private static CityEntity mCityEntitySelected;

    /**
     * Last detail reply of the expected type, stored even when its code is not "200"; the apply
     * and share handlers read it.
     */
    private SaleSpecialDetailRspEntity msaleDetailRspEntity;
    private ImageView mIvSpecialDetailShare;
    private TextView mTvSpecialDetailContent;
    private ImageView mIvSpecialDetail;
    /**
     * Brand rows of the latest successful reply. The adapter copies this list in setData, so
     * clearing it later does not empty the rows on screen until setData is called again.
     */
    private ArrayList<BrandBankSaleEntity> mBrandSaleList = new ArrayList<BrandBankSaleEntity>();;

    private PullToRefreshScrollView mPullToRefreshScrollView;

    private RelativeLayout mReSaleSpecialDetailShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate order matters: initView must run before initData, because initData sets the
        // adapter on mListView, and initData must run before requestPsecialData, which reads
        // mCityEntitySelected and mWIKRequestManager.
        setContentView(R.layout.activity_sale_special_detail);
        super.onCreate(savedInstanceState);

        initView();
        initData();
        requestPsecialData();

    }

    private void initView() {
        mTitlebar = (WIKTitlebar) findViewById(R.id.ttbarSaleSpecialDetail);
        // The title starts empty and is replaced with the special's title in initBankSaleData.
        mTitlebar.setTitlebarTitle("");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object obj) {

            }

            @Override
            public void onLeftViewClick(Object obj) {
                // Leaving through the title bar logs the same back event as onBackPressed.
                finish();
                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialDetailActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleSpecialDetailActivity.class), "返回");
            }
        });

        mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollViewSpecialDetail);
        // Only pull-down is enabled, which is why onPullUpToRefresh does nothing.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mPullToRefreshScrollView.setOnRefreshListener(this);
        mPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(true);

        mListView = (ScrollViewContainsListView) findViewById(R.id.listViewSpecialDetail);
        mIvSpecialDetailShowAll = (ImageView) findViewById(R.id.ivSpecialDetailShowAll);
        mIvSpecialDetail = (ImageView) findViewById(R.id.ivSpecialDetail);
        mReSaleSpecialDetailShare = (RelativeLayout) findViewById(R.id.reSaleSpecialDetailShare);

        // Header image height is kept at 29/75 of the screen width using integer math; for
        // example, a screen 1080 px wide gives 1080 * 29 / 75 = 417 px.
        mIvSpecialDetail.getLayoutParams().height = WIKUtils.getScreenWidth(this) * 29 / 75;
        mTvSpecialDetailContent = (TextView) findViewById(R.id.tvSpecialDetailContent);

        mTvSpecialDetailTitle = (TextView) findViewById(R.id.tvSpecialDetailTitle);
        mTvSpecialDetailCount = (TextView) findViewById(R.id.tvSpecialDetailCount);

        mTvSpecialDetailApply = (TextView) findViewById(R.id.tvSpecialDetailApply);
        mIvSpecialDetailShare = (ImageView) findViewById(R.id.ivSpecialDetailShare);

        // Only these three views are routed to onClick; brand rows get their own listener in the
        // adapter.
        mIvSpecialDetailShowAll.setOnClickListener(this);
        mTvSpecialDetailApply.setOnClickListener(this);
        mReSaleSpecialDetailShare.setOnClickListener(this);

    }

    private void initData() {
        // Without the extra, mSpecialId keeps its empty default and the request still goes out
        // with it.
        if (getIntent() != null) {
            if (getIntent().hasExtra(KEY_SALE_SPECIAL_ID)) {
                mSpecialId = getIntent().getExtras().getString(KEY_SALE_SPECIAL_ID);
            }
        }

        // The activity is the callback listener, so every reply from this manager, whether a
        // detail or a share report, comes back through callBack.
        mWIKRequestManager = new WIKRequestManager(this, this);
        mCityEntitySelected = WIKLocationManager.getInstance().getLastSelectedCityInfo();
        mAdapter = new SaleSpecialDetailBrandListAdapter();
        mListView.setAdapter(mAdapter);
    }

    /**
     * Fetches the special detail for the selected city's id and coordinates; the result is handled
     * in callBack.
     */
    private void requestPsecialData() {

        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "无网络");
            // When offline no callback will arrive, so the pull-to-refresh spinner is closed here
            // instead.
            mPullToRefreshScrollView.onRefreshComplete();
        } else {

            // Started here and stopped in callBack whatever the result code.
            mTitlebar.onStartRefreshing();

            double lng = mCityEntitySelected.getLongitude();
            double lat = mCityEntitySelected.getLatitude();
            String cityID = mCityEntitySelected.getCityId();

            mWIKRequestManager.requestSaleSpecialDetail(cityID, lng, lat, mSpecialId);
        }
    }

    /**
     * Reports the share for mSpecialId, passing "2" through unchanged. Unlike requestPsecialData,
     * it starts only the title bar spinner, which callBack stops.
     */
    private void requestReportShare() {
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, "无网络");
        } else {
            mTitlebar.onStartRefreshing();
            mWIKRequestManager.requestReportShare(mSpecialId, "2");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ivSpecialDetailShowAll:
                // Toggles the expanded state. 1000 lines acts as no practical limit, and
                // collapsing returns to the same five lines that initBankSaleData sets.
                isShowAll = isShowAll ? false : true;

                if (isShowAll) {
                    mIvSpecialDetailShowAll.setImageResource(R.drawable.icon_sale_special_detail_up);
                    mTvSpecialDetailContent.setMaxLines(1000);
                } else {
                    mIvSpecialDetailShowAll.setImageResource(R.drawable.icon_sale_special_detail_down);
                    mTvSpecialDetailContent.setMaxLines(5);
                }

                break;

            case R.id.tvSpecialDetailApply:

                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialDetailActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleSpecialDetailActivity.class), "立即申请新卡");

                // Opens the bank's credit card list only once a stored reply carries bank info;
                // otherwise the tap just logs the analytics event.
                if (msaleDetailRspEntity != null && msaleDetailRspEntity.getSpecialEntity() != null
                        && msaleDetailRspEntity.getSpecialEntity().getBankInfo() != null) {
                    UIUtils.openCreditListBankPage(this, msaleDetailRspEntity.getSpecialEntity().getBankInfo());
                }

                break;

            case R.id.reSaleSpecialDetailShare:

                WIKAnalyticsManager.getInstance().onEvent(SaleSpecialDetailActivity.this,
                        WIKAnalyticsManager.getInstance().getEventId(SaleSpecialDetailActivity.class), "分享");

                // With no stored reply the user is asked to retry; with a reply but no special
                // entity, nothing follows the analytics event.
                if (msaleDetailRspEntity != null) {
                    if (msaleDetailRspEntity.getSpecialEntity() != null) {

                        SpecialEntity specialEntity = msaleDetailRspEntity.getSpecialEntity();

                        // Share content joins bank name and title with no separator, or is empty
                        // when there is no bank info; the target URL is percent-decoded with
                        // Uri.decode before use.
                        WIKShareDialog.Builder.createBuilder(this).setShareTitle(specialEntity.getTitle())
                                .setShareContent(
                                        specialEntity.getBankInfo() != null ? specialEntity.getBankInfo().getBankName()
                                                + specialEntity.getTitle() : "")
                                .setShareTargetUrl(Uri.decode(specialEntity.getShareUrl())) // 点击转载后跳转的网址
                                .setShareListener(new WIKShareManager.WIKShareListener() {

                                    @Override
                                    public void onShareCompleted(WIKShareManager.WIK_SHARE_MEDIA media) {

                                    }

                                    @Override
                                    public void onShareFailed(WIKShareManager.WIK_SHARE_MEDIA media) {

                                    }

                                    @Override
                                    public void onShareCanceled(WIKShareManager.WIK_SHARE_MEDIA media) {

                                    }
                                }).show();

                        // Sent as soon as the dialog opens, not when the share completes, because
                        // the listener callbacks above are empty.
                        requestReportShare();
                    }

                } else {
                    ToastUtil.showToast(SaleSpecialDetailActivity.this, "请稍候重试");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds a row's sale-type tags: one 18dp square TextView per distinct type name from
     * getNewTypesList, tinted with the type's attr color.
     */
    private void initSaleTags(SaleSpecialDetailBrandListAdapter.ViewHolder viewHolder,
            BrandBankSaleEntity brandAndBankSaleEntity) {
        // Rows are recycled by the adapter, so old tags are removed first; with no brand or no
        // bank offers, the row ends up with no tags.
        viewHolder.linSaleCommonItemSaleType.removeAllViews();
        if (brandAndBankSaleEntity != null && brandAndBankSaleEntity.getBrandEntity() != null
                && brandAndBankSaleEntity.getBankSaleList() != null
                && brandAndBankSaleEntity.getBankSaleList().size() > 0) {
            ArrayList<BankSaleEntity> typesList = getNewTypesList(brandAndBankSaleEntity.getBankSaleList());

            if (typesList != null && typesList.size() != 0) {
                for (int i = 0; i < typesList.size(); i++) {
                    TextView textView = new TextView(this);
                    textView.setText(typesList.get(i).getSaleTypeEntity().getTypeNameIndex());
                    textView.setTextSize(12);
                    textView.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WIKUtils.dip2px(this, 18),
                            WIKUtils.dip2px(this, 18));
                    layoutParams.gravity = Gravity.CENTER;
                    // rightMargin is in raw pixels, unlike the width and height, which are
                    // converted from dp.
                    layoutParams.rightMargin = 10;
                    textView.setLayoutParams(layoutParams);
                    // mutate() gives each tag its own drawable state, so setting one tag's stroke
                    // color does not recolor other tags built from the same resource.
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());

                    GradientDrawable myGrad = (GradientDrawable) textView.getBackground();

                    if (typesList.get(i) != null && typesList.get(i).getSaleTypeEntity() != null) {
                        if (typesList.get(i) == null || typesList.get(i).getSaleTypeEntity() == null) {
                        } else {
                            final String color = typesList.get(i).getSaleTypeEntity().getAttr();

                            // Colors are applied only for a non-empty string that WIKUtils accepts
                            // as hex; otherwise the tag keeps the drawable's own stroke and the
                            // default text color.
                            if (!TextUtils.isEmpty(color) && WIKUtils.isEffectiveHexColor(color)) {
                                myGrad.setStroke(WIKUtils.dip2px(this, 1), Color.parseColor(color));
                                textView.setTextColor(Color.parseColor(color));
                            }
                        }
                    }
                    viewHolder.linSaleCommonItemSaleType.addView(textView);
                }
            }
        }
    }

    /**
     * Drops entries whose sale type's typeNameIndex repeats an earlier one, keeping the first
     * occurrence and the order; for types A, B, A, C the result is A, B, C. Null or empty input
     * gives a new empty list.
     */
    public ArrayList<BankSaleEntity> getNewTypesList(List<BankSaleEntity> typesList) {

        ArrayList<BankSaleEntity> newTypesList = new ArrayList<BankSaleEntity>();

        if (typesList == null || typesList.size() <= 0) {
            return newTypesList;
        }

        for (int i = 0; i < typesList.size(); i++) {
            // The first entry is added without a check; later entries are added only if
            // isContainsType finds no match.
            if (newTypesList.size() != 0) {
                boolean isContainType = isContainsType(typesList.get(i), newTypesList);
                if (!isContainType) {
                    newTypesList.add(typesList.get(i));
                }
            } else {
                newTypesList.add(typesList.get(i));
            }
        }

        return newTypesList;
    }

    /**
     * Linear scan comparing typeNameIndex with equals, always over the whole list. It returns
     * false for a null entity or an empty list, so de-duplicating n entries costs up to n*(n-1)/2
     * comparisons.
     */
    private boolean isContainsType(BankSaleEntity bankSaleEntity, ArrayList<BankSaleEntity> newTypesList) {

        boolean isContain = false;

        if (bankSaleEntity == null || newTypesList == null || newTypesList.size() < 1) {
            return isContain;
        }

        final String typeNameIndex = bankSaleEntity.getSaleTypeEntity().getTypeNameIndex();

        for (int j = 0; j < newTypesList.size(); j++) {

            if (newTypesList.get(j).getSaleTypeEntity().getTypeNameIndex().equals(typeNameIndex)) {
                isContain = true;

            }
        }

        return isContain;
    }

    /**
     * Rebuilds a row's bank list with one view per bank offer, in list order and without
     * de-duplication, after clearing views left from a recycled row.
     */
    private void initSaleBankList(SaleSpecialDetailBrandListAdapter.ViewHolder viewHolder,
            BrandBankSaleEntity brandAndBankSaleEntity) {
        viewHolder.linSaleCommonItemBnakList.removeAllViews();

        if (brandAndBankSaleEntity != null && brandAndBankSaleEntity.getBrandEntity() != null
                && brandAndBankSaleEntity.getBankSaleList() != null
                && brandAndBankSaleEntity.getBankSaleList().size() > 0) {
            for (int i = 0; i < brandAndBankSaleEntity.getBankSaleList().size(); i++) {
                viewHolder.linSaleCommonItemBnakList.addView(createBankView(brandAndBankSaleEntity.getBankSaleList()
                        .get(i)));
            }
        }
    }

    /**
     * Builds a bank offer chip from the bank logo and the bank name followed directly by the offer
     * tag. The chip is inflated without a parent, so the layout root's layout_ attributes are
     * dropped and addView supplies default params.
     */
    private View createBankView(BankSaleEntity bankSaleEntity) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_sale_common_type_tag, null);
        TextView tvSaleBankContnt = (TextView) view.findViewById(R.id.tvSaleBankContents);
        LinearLayout linSaleBank = (LinearLayout) view.findViewById(R.id.linSaleBank);
        ImageView ivSaleBankIcon = (ImageView) view.findViewById(R.id.ivSaleBankIcon);

        // The default bank logo serves as both placeholder and error image.
        LoadUtils.displayImage(this, ivSaleBankIcon, bankSaleEntity.getBankInfo().getBankLogo(),
                R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);

        tvSaleBankContnt.setText(bankSaleEntity.getBankInfo().getBankName() + bankSaleEntity.getTag());

        return view;
    }

    /**
     * Adapter over its own copy of the brand rows; setData replaces that copy and notifies the
     * list.
     */
    public class SaleSpecialDetailBrandListAdapter extends BaseAdapter {
        ArrayList<BrandBankSaleEntity> sBrandSaleList = new ArrayList<BrandBankSaleEntity>();

        public void setData(List<BrandBankSaleEntity> brandAndBankSaleEntities) {

            if (sBrandSaleList == null) {
                sBrandSaleList = new ArrayList<BrandBankSaleEntity>();
            }

            sBrandSaleList.clear();

            // Null or empty input leaves the copy empty, so an empty reply clears the rows.
            if (brandAndBankSaleEntities != null && brandAndBankSaleEntities.size() > 0) {
                sBrandSaleList.addAll(brandAndBankSaleEntities);
            }

            this.notifyDataSetChanged();
        }

        public int getCount() {
            // An empty copy gives a count of 0, and getItem then returns null, which getView
            // handles by clearing the row.
            return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.size() : 0;
        }

        @Override
        public BrandBankSaleEntity getItem(int position) {
            return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Holder pattern: the first inflate looks up the row's views once and stores them in
            // the view tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(SaleSpecialDetailActivity.this).inflate(R.layout.item_sale_common_list, null);

                viewHolder = new ViewHolder();
                viewHolder.ivSaleCommonItemIcon = (ImageView) convertView
                        .findViewById(R.id.ivSaleCommonItemIcon);
                viewHolder.tvSaleCommonItemSupporCount = (TextView) convertView
                        .findViewById(R.id.tvSaleCommonItemSupporCount);
                viewHolder.tvSaleCommonItemName = (TextView) convertView.findViewById(R.id.tvSaleCommonItemName);
                viewHolder.tvSaleCommonItemDistance = (TextView) convertView
                        .findViewById(R.id.tvSaleCommonItemDistance);
                viewHolder.linSaleCommonItemBnakList = (LinearLayout) convertView
                        .findViewById(R.id.linSaleCommonItemBnakList);
                viewHolder.linSaleCommonItemSaleType = (LinearLayout) convertView
                        .findViewById(R.id.linSaleCommonItemSaleType);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Drawable mDrawablePadding = getResources().getDrawable(R.drawable.icon_sale_common_address);
            // The address icon bounds are fixed at 16 by 33 pixels; setCompoundDrawables needs
            // explicit bounds, unlike the WithIntrinsicBounds variant.
            mDrawablePadding.setBounds(0, 0, 16, 33);
            viewHolder.tvSaleCommonItemDistance.setCompoundDrawables(mDrawablePadding, null, null, null);

            final BrandBankSaleEntity entity = getItem(position);
            // Stored under a resource-id key, so the entity sits beside the ViewHolder tag instead
            // of replacing it.
            convertView.setTag(R.string.BrandAndBankSaleEntity, entity);
            if (entity != null) {
                initSaleBankList(viewHolder, entity);
                initSaleTags(viewHolder, entity);

                // The praise count is shown only when the string parses to a positive number, with
                // 0 as the fallback; "12" shows 12, while "0" or an empty string hides the label.
                if (TextUtils.isEmpty(entity.getBrandEntity().getPraiseCount())) {
                    viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);
                } else {
                    int count = WIKUtils.formatStringToInteger(entity.getBrandEntity().getPraiseCount(), 0);
                    LogController.e("tester psupportcount:" + entity.getBrandEntity().getPraiseCount());
                    if (count > 0) {
                        viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.VISIBLE);
                        viewHolder.tvSaleCommonItemSupporCount.setText(entity.getBrandEntity().getPraiseCount());
                    } else {
                        viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);
                    }
                }
                viewHolder.tvSaleCommonItemName.setText(entity.getBrandEntity().getName());
                // Distance stays 0 without shop info, and any value not above 0 hides the label.
                int distance = 0;
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null) {
                    distance = entity.getBrandEntity().getShopInfo().getDistance();
                }

                if (distance > 0) {
                    viewHolder.tvSaleCommonItemDistance.setVisibility(View.VISIBLE);
                    viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
                } else {
                    viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
                    viewHolder.tvSaleCommonItemDistance.setVisibility(View.GONE);
                }
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getLogo() != null) {
                    LoadUtils.displayImage(SaleSpecialDetailActivity.this, viewHolder.ivSaleCommonItemIcon, entity
                            .getBrandEntity().getLogo(), R.drawable.icon_sale_common_default,
                            R.drawable.icon_sale_common_default);
                }
            } else {

                // A null item clears every field so that a recycled row shows no stale data.
                viewHolder.ivSaleCommonItemIcon.setImageDrawable(null);
                viewHolder.linSaleCommonItemBnakList.removeAllViews();
                viewHolder.linSaleCommonItemSaleType.removeAllViews();
                viewHolder.tvSaleCommonItemSupporCount.setText("");
                viewHolder.tvSaleCommonItemName.setText("");
                viewHolder.tvSaleCommonItemDistance.setText("");
            }

            // Replaced on each bind, so a click always opens the brand of the row's current item;
            // a null entity or brand makes the tap do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (entity != null && entity.getBrandEntity() != null) {
                        UIUtils.openSaleBrandDetail(SaleSpecialDetailActivity.this, entity.getBrandEntity(), false);
                    }
                }
            });
            return convertView;
        }

        /**
         * Per-row view references cached in the row's tag.
         */
        class ViewHolder {
            private ImageView ivSaleCommonItemIcon;
            private TextView tvSaleCommonItemSupporCount;
            private TextView tvSaleCommonItemName;
            private TextView tvSaleCommonItemDistance;
            private LinearLayout linSaleCommonItemBnakList;
            private LinearLayout linSaleCommonItemSaleType;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        WIKUtils.updateRereshTime(refreshView.getLoadingLayoutProxy(), getApplicationContext());
        requestPsecialData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onProcess(int progress) {

    }

    /**
     * Receives every reply of mWIKRequestManager. Both spinners stop first, so failures and
     * share-report replies also end any refresh; only successful SALE_SPECIAL_DETAIL replies go
     * further.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
        mTitlebar.onRefreshCompleted();
        mPullToRefreshScrollView.onRefreshComplete();
        if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            return;
        }

        if (params.getActionCode() == WIKNetConfig.ActionCode.SALE_SPECIAL_DETAIL) {
            if (netData != null && netData instanceof SaleSpecialDetailRspEntity) {

                // Stored before the code check, so a non-200 reply still becomes the response that
                // apply and share use.
                msaleDetailRspEntity = (SaleSpecialDetailRspEntity) netData;
                if (msaleDetailRspEntity != null && "200".equals(msaleDetailRspEntity.getCode())) {

                    if (msaleDetailRspEntity != null && msaleDetailRspEntity.getBrandSaleList().size() > 0) {
                        mTvSpecialDetailCount.setVisibility(View.VISIBLE);
                        // This bare count, such as "3" for three brands, is overwritten by the
                        // labelled count in initBankSaleData when a special entity is present;
                        // mBrandSaleList is filled first so that the label sees the new size.
                        mTvSpecialDetailCount.setText(String.valueOf(msaleDetailRspEntity.getBrandSaleList().size()));
                        mBrandSaleList.clear();
                        mBrandSaleList.addAll(msaleDetailRspEntity.getBrandSaleList());
                        mAdapter.setData(mBrandSaleList);
                    } else {
                        // No brands: the count is hidden and the rows are cleared.
                        mTvSpecialDetailCount.setVisibility(View.GONE);
                        mBrandSaleList.clear();
                        mAdapter.setData(mBrandSaleList);
                    }

                    if (msaleDetailRspEntity != null && msaleDetailRspEntity.getSpecialEntity() != null) {
                        initBankSaleData(msaleDetailRspEntity);
                    }

                } else {
                    if (msaleDetailRspEntity != null && !TextUtils.isEmpty(msaleDetailRspEntity.getMessage())) {
                        // Shows the server message with its code in brackets, for example the
                        // message followed by "[500]"; a blank message falls back to a generic
                        // failure toast.
                        ToastUtil.showToast(this, msaleDetailRspEntity.getMessage() + "[" + msaleDetailRspEntity.getCode() + "]");
                    } else {
                        ToastUtil.showToast(this, "获取数据失败");
                    }
                }

                int size = mBrandSaleList != null ? mBrandSaleList.size() : 0;

            }

        }
    }

    /**
     * Line count at which the description is collapsed and the show-all toggle appears.
     */
    private static final int NUMBER_DEFAULT_FIVE = 5;

    /**
     * Fills the header from the special entity: the title bar title, the description, the
     * bank-and-title line, the brand count label and the header image.
     */
    private void initBankSaleData(SaleSpecialDetailRspEntity rspEntity) {

        if (rspEntity != null && rspEntity.getSpecialEntity() != null) {
            mTitlebar.setTitlebarTitle(rspEntity.getSpecialEntity().getTitle());
            mTvSpecialDetailContent.setText("优惠详情：" + rspEntity.getSpecialEntity().getContent());
            // Fewer than five lines hides the toggle; five or more clamps the text to five lines
            // and shows the toggle, matching the collapsed state in onClick.
            if (mTvSpecialDetailContent.getLineCount() < NUMBER_DEFAULT_FIVE) {
                mIvSpecialDetailShowAll.setVisibility(View.GONE);
            } else {
                mTvSpecialDetailContent.setMaxLines(NUMBER_DEFAULT_FIVE);
                mIvSpecialDetailShowAll.setVisibility(View.VISIBLE);
            }
            if (rspEntity.getSpecialEntity().getBankInfo() != null) {
                // Without bank info, this line keeps its previous text.
                mTvSpecialDetailTitle.setText(rspEntity.getSpecialEntity().getBankInfo().getBankName()
                        + "：" + rspEntity.getSpecialEntity().getTitle());
            }
            mTvSpecialDetailCount.setText("参与品牌（" + mBrandSaleList.size() + "个）");

            // With no image, the header keeps whatever the layout shows.
            if (rspEntity.getSpecialEntity().getImg() != null) {
                LoadUtils.displayImage(getApplicationContext(), mIvSpecialDetail, rspEntity
                        .getSpecialEntity().getImg().getImageUrl(), R.drawable.bg_sale_special_detail_head,
                        R.drawable.bg_sale_special_detail_head);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Umeng share SDK so that share flows started from the
        // dialog can finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Logs the back event before the default back handling closes the screen.
        WIKAnalyticsManager.getInstance().onEvent(SaleSpecialDetailActivity.this,
                WIKAnalyticsManager.getInstance().getEventId(SaleSpecialDetailActivity.class), "返回");
        super.onBackPressed();
    }

}
