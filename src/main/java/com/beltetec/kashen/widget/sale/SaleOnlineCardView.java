/*
 * Shows a block of up to three online-sale brand cards under a title row that has a "more" link.
 * setData either hides the block for a null or empty list, or makes it visible and rebuilds the
 * cards through refreshView. Each card shows a brand logo, at most two distinct bank icons and at
 * most two offer rows, each row a coloured tag badge followed by text. Tapping a card logs an
 * analytics event labelled with its 1-based position and opens that brand's detail. Tapping "more"
 * opens the brand list. Both click paths cast the context, so the view must live in an Activity,
 * and in a BaseActivity for "more".
 */
package com.beltetec.kashen.widget.sale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleOnlineCardView extends FrameLayout implements View.OnClickListener {
	
	/**
	 * Used for inflating, for dimension lookups and as the Activity passed to the navigation
	 * helpers, so it must be the hosting Activity.
	 */
	private Context					mContext;
	private LayoutInflater			mInflater;
	
	private RelativeLayout			saleBrandTabOnlineTitleLayout;
	private TextView				saleBrandTabOnlineMore;
	
	private LinearLayout			cardLayout;
	
	public SaleOnlineCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initView();
	}
	
	public SaleOnlineCardView(Context context) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		initView();
	}
	
	/**
	 * Removing the children first lets this run again without stacking a second header. Inflating
	 * with a null parent drops the root's XML layout attributes, and addView then gives it the
	 * frame's default params.
	 */
	private void initView() {
		this.removeAllViews();
		View view = mInflater.inflate(R.layout.fragment_sale_tab_header_online_sale, null);
		
		saleBrandTabOnlineTitleLayout = (RelativeLayout) view.findViewById(R.id.saleBrandTabOnlineTitleLayout);
		saleBrandTabOnlineMore = (TextView) view.findViewById(R.id.saleBrandTabOnlineMore);
		saleBrandTabOnlineMore.setOnClickListener(this);
		
		cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);
		
		this.addView(view);
	}
	
	
	/**
	 * Expects a non-null list; setData only calls this with a non-empty one. The old cards are
	 * cleared and one card is built for each of the first min(size, 3) entries, so 5 entries give
	 * 3 cards and 2 give 2.
	 */
	private void refreshView(final ArrayList<BrandBankSaleEntity> brandSaleList) {
		
		cardLayout.removeAllViews();
		for (int i = 0; i < (brandSaleList.size() > 3 ? 3 : brandSaleList.size()); i++) {
			View view = mInflater.inflate(R.layout.fragment_sale_tab_header_online_sale_item, null);
			
			RelativeLayout textLayout = (RelativeLayout) view.findViewById(R.id.saleBrandTabOnlineLayoutRl);
			ImageView imageView = (ImageView) view.findViewById(R.id.saleBrandTabOnlineIv);
			LinearLayout bankIconLayout = (LinearLayout) view.findViewById(R.id.saleBrandTabOnlineLl);
			LinearLayout textContentLayout = (LinearLayout) view.findViewById(R.id.saleBrandTabOnline);
			
			final BrandBankSaleEntity entity = brandSaleList.get(i);
			
			// Holds the bank ids already given an icon, so repeated banks show once; the loop
			// stops after the second distinct id. For banks A, A, B, C it shows icons for A and B.
			List<String> bankIdList = new ArrayList<String>();
			bankIconLayout.removeAllViews();
			bankIdList.clear();
			for (int j=0;j<entity.getBankSaleList().size();j++) {
				BankSaleEntity bankSaleEntity = entity.getBankSaleList().get(j);
				if (!bankIdList.contains(bankSaleEntity.getBankInfo().getBankId())) {
					bankIdList.add(bankSaleEntity.getBankInfo().getBankId());
					ImageView bankIcon = new ImageView(mContext);
					LoadUtils.displayImage(mContext, bankIcon, bankSaleEntity.getBankInfo().getBankLogo());
					// The icon is added before its size is set because a code-created ImageView
					// has no layout params until the LinearLayout assigns defaults in addView;
					// both sides are then set to 20dp.
					bankIconLayout.addView(bankIcon);
					bankIcon.getLayoutParams().width = WIKUtils.dip2px(mContext, 20);
					bankIcon.getLayoutParams().height = WIKUtils.dip2px(mContext, 20);
					if (bankIdList.size() == 2) {
						break;
					}
				}
			}
			
			ArrayList<BankSaleEntity> saleList = entity.getBankSaleList();
			textContentLayout.removeAllViews();
			// Offer rows come from the first two sale entries as they stand, not from the
			// deduplicated banks, so both rows can belong to one bank.
			for (int k=0;k<(saleList.size() > 2 ? 2 :  saleList.size());k++) {
				LinearLayout mLinearLayout = new LinearLayout(mContext);
				mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
				LinearLayout.LayoutParams layoutParamsLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(mContext, 27));
				mLinearLayout.setLayoutParams(layoutParamsLayout);
				TextView textImage = new TextView(mContext);
				TextView textDesc = new TextView(mContext);
				textImage.setText(saleList.get(k).getSaleTypeEntity().getTypeNameIndex());
				textDesc.setText(saleList.get(k).getTag());
				textDesc.setTextColor(getResources().getColor(R.color.sale_brand_tab_card_text));
				textImage.setTextSize(12);
				textDesc.setTextSize(12);
				textDesc.setSingleLine();
				textDesc.setEllipsize(TextUtils.TruncateAt.END);
				textImage.setGravity(Gravity.CENTER);
				
				LinearLayout.LayoutParams layoutParamsTsg = new LinearLayout.LayoutParams(
						WIKUtils.dip2px(mContext, 18), WIKUtils.dip2px(mContext, 18));
				layoutParamsTsg.gravity = Gravity.CENTER;
				LinearLayout.LayoutParams layoutParamsText = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsText.gravity = Gravity.CENTER;
				layoutParamsText.leftMargin = WIKUtils.dip2px(mContext, 5);
				textImage.setLayoutParams(layoutParamsTsg);
				textDesc.setLayoutParams(layoutParamsText);
				
				// mutate() gives this badge its own drawable state, so the stroke set below
				// doesn't change other badges built from the same resource. The cast that follows
				// needs bg_sale_tags to be a GradientDrawable.
				textImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
				GradientDrawable gradientDrawable = (GradientDrawable) textImage.getBackground();
				if (saleList.get(k)!=null && saleList.get(k).getSaleTypeEntity()!=null) {
					String color = saleList.get(k).getSaleTypeEntity().getAttr();
					// Color.parseColor throws on strings it cannot parse, so colour is applied
					// only to a non-empty value that passes isEffectiveHexColor. Otherwise the
					// badge keeps the drawable's own stroke and the default text colour.
					if (!TextUtils.isEmpty(color) && WIKUtils.isEffectiveHexColor(color)) {
						gradientDrawable.setStroke(WIKUtils.dip2px(mContext, 1), Color.parseColor(color));
						textImage.setTextColor(Color.parseColor(color));
					}
				}
				
				mLinearLayout.addView(textImage);
				mLinearLayout.addView(textDesc);
				textContentLayout.addView(mLinearLayout);
			}
			
			LoadUtils.displayImage(mContext, imageView, entity.getBrandEntity().getLogo(), R.drawable.icon_sale_bank_logo, R.drawable.icon_sale_bank_logo);
			
			// Copied into a final local for the listener; the event label uses pos + 1, so the
			// first card reports 1.
			final int pos = i;
			
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "电商特惠_" + (pos + 1));
					UIUtils.openSaleBrandDetail((Activity)mContext, entity.getBrandEntity(), false);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			
			cardLayout.addView(view);
			// Three cards share the screen width minus the outer padding on both sides, then lose
			// a margin on each side. With screen 1080, padding 30 and margin 10: (1080 - 60) / 3 -
			// 20 = 320 px. Integer division truncates, and this width replaces the WRAP_CONTENT
			// given below.
			int cardWidth = (WIKUtils.getScreenWidth(mContext) - getResources().getDimensionPixelSize(R.dimen.sale_brand_tab_card_layout_padding) * 2) / 3
					- getResources().getDimensionPixelSize(R.dimen.sale_brand_tab_card_layout_margin) * 2;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, WIKUtils.dip2px(mContext, 130));
			layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.sale_brand_tab_card_layout_margin);
			layoutParams.rightMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.sale_brand_tab_card_layout_margin);
			layoutParams.width = cardWidth;
			view.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * A null or empty list only hides the view; the previous cards stay inside it. The header is
	 * inflated again only when the title field is null.
	 */
	public void setData(ArrayList<BrandBankSaleEntity> saleList) {
		if (saleList == null || saleList.size()==0) {
			this.setVisibility(View.GONE);
		} else {
			this.setVisibility(View.VISIBLE);
			if (saleBrandTabOnlineTitleLayout == null) {
				initView();
			}
			refreshView(saleList);
		}
	}
	
	/**
	 * Only the "more" link reaches here. It opens the brand list with an empty string argument and
	 * casts the context to BaseActivity.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.saleBrandTabOnlineMore:
			WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "电商特惠_更多");
			UIUtils.openSaleOnlineBrandListActivity((BaseActivity)mContext, "");
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
}
