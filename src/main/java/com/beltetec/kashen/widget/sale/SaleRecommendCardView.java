/*
 * Builds a horizontally scrolling row of at most five bank cards from a list of
 * BankBrandSaleEntity. Each card shows a logo, the bank name, a brand count and the first sale's
 * tag. setData rebuilds all cards on each call, and each card is one third of the screen width, so
 * three fit at once. Tapping the card opens a bank detail page, but only inside a BaseActivity. A
 * second text target on the card opens the bank's credit card list. Both targets log analytics
 * events labelled with the 1-based card position.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.sale.BankBrandSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKHorizontalScrollView;

import java.util.ArrayList;

public class SaleRecommendCardView extends LinearLayout {

    private Context              mContext;
    private LayoutInflater       mInflater;
    private int ScrollWidth;

    public SaleRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public SaleRecommendCardView(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(ArrayList<BankBrandSaleEntity> saleList) {
        // A null or empty list only hides the view; any previous cards remain as children.
        if (saleList == null || saleList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        // Old cards are removed so a second setData call replaces the row instead of appending to
        // it.
        removeAllViews();

        View mView = mInflater.inflate(
                R.layout.view_sale_brand_recommend_card_layout, this, false);
        final WIKHorizontalScrollView testScroll = (WIKHorizontalScrollView) mView
                .findViewById(R.id.testScroll);
        final LinearLayout layout = (LinearLayout) mView
                .findViewById(R.id.llSaleBrandRecommendCardLayout);
        // at most 5 recommended banks are shown
        int size = saleList.size() > 5 ? 5
                : saleList.size();
        // size is min(list size, 5), so with 8 entries only indices 0–4 are built.
        for (int i = 0; i < size; i++) {
            // Copies captured by the click listeners; pos + 1 gives 1-based labels, so the third
            // card logs "_3".
            final int pos = i;
            final BankBrandSaleEntity entity = saleList.get(i);

            // Inflating with this LinearLayout as the parent gives the item
            // LinearLayout.LayoutParams, which the cast further down relies on.
            View itemView = mInflater.inflate(
                    R.layout.view_sale_brand_recommend_card_item, this, false);
            LinearLayout itemLayout = (LinearLayout) itemView
                    .findViewById(R.id.llSaleBrandRecommendCardItemLayout);
            ImageView ivSaleRecommendCardAvatar = (ImageView) itemView
                    .findViewById(R.id.ivSaleRecommendCardAvatar);
            TextView tvSaleRecommendBankName = (TextView) itemView
                    .findViewById(R.id.tvSaleRecommendBankName);
            TextView tvSaleRecommendBankCount = (TextView) itemView
                    .findViewById(R.id.tvSaleRecommendBankCount);
            TextView tvSaleRecommendBankSaleName = (TextView) itemView
                    .findViewById(R.id.tvSaleRecommendBankSaleName);
            TextView tvSaleRecommendBankBanKa = (TextView) itemView
                    .findViewById(R.id.tvSaleRecommendBankBanKa);

            // Added before its params are edited; the params object is the same instance, so the
            // later width and margin changes still apply at layout time.
            layout.addView(itemView);

            tvSaleRecommendBankName.setText(entity.getBankInfo().getBankName());
            // Concatenating with "" turns the count into text, because setText with a bare int
            // would treat it as a resource id.
            tvSaleRecommendBankCount.setText("" + entity.getBrandCount());
            // The tag text is set only when the sale list, its first element, that element's info
            // and the info's title are all present. Otherwise the view keeps its inflated text.
            if( entity.getBankSaleList() != null && entity.getBankSaleList().size() > 0
                   && entity.getBankSaleList().get(0).getBankSaleInfo() != null
                   && entity.getBankSaleList().get(0).getBankSaleInfo().getTitle() != null ) {
                tvSaleRecommendBankSaleName.setText(entity.getBankSaleList().get(0).getBankSaleInfo().getTag());
            }

            LoadUtils.displayImage(getContext(), ivSaleRecommendCardAvatar,
                    entity.getBankInfo().getBankLogo());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemView
                .getLayoutParams();
            // set width
            lp.width = WIKUtils.getScreenWidth(mContext) / 3;
            // Only the last card gets a 10-unit right margin; with five entries that is pos 4.
            // params is the same object as lp.
            if (pos == size - 1) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView
                        .getLayoutParams();
                params.setMargins(0, 0, WIKUtils.dip2px(mContext, 10), 0);
            }

            tvSaleRecommendBankBanKa.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    WIKAnalyticsManager
                            .getInstance()
                            .onEvent(
                                    mContext,
                                    WIKAnalyticsManager.getInstance().getEventId(
                                            mContext.getClass()), "特惠信用卡_"+(pos+1));
                    UIUtils.openCreditListBankPage(getContext(),
                            entity.getBankInfo());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Outside a BaseActivity the tap is only traced: no analytics event is logged
                    // and no page opens.
                    if (getContext() instanceof BaseActivity) {
                        WIKAnalyticsManager
                                .getInstance()
                                .onEvent(
                                        mContext,
                                        WIKAnalyticsManager.getInstance()
                                                .getEventId(mContext.getClass()),
                                        "免费办卡_"+(pos+1) );
                        UIUtils.openSaleBnakDetail(
                                (BaseActivity) getContext(),
                                entity.getBankInfo());

                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        testScroll.setOnScrollListener(new WIKHorizontalScrollView.OnScrollViewListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                WIKUtils.getScreenWidth(mContext);
                layout.getWidth();
            }
        });
        // The view tree is attached once, after every card has been built and wired.
        addView(mView);
    }
}
