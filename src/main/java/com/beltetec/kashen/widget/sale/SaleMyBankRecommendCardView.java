/*
 * Shows a header block of up to three recommended brand cards. Each card has a sample image, a
 * name, a distance, up to two distinct bank logos and up to three coloured sale-tag rows. setData
 * hides the whole block for a null or empty list; otherwise it makes sure the layout is inflated
 * and hands the list to refreshView. refreshView caches the logged-in user's bound credit-card
 * banks as comma-joined ids and names, fills the cards in list order, and shows as many cards as
 * there are entries, capped at three. Tapping a card logs an analytics event and opens that
 * brand's detail screen. The "more" link passes the cached bank ids and names to the full sale
 * list.
 */
package com.beltetec.kashen.widget.sale;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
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
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.roundview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SaleMyBankRecommendCardView extends FrameLayout implements android.view.View.OnClickListener{
    /**
     * Kept so the click handlers can cast it to Activity or BaseActivity, so this view must be
     * created with such a context for the clicks to work.
     */
    private Context                        mContext;
    private LayoutInflater                 mInflater;
    private TextView                      saleBrandTabTitle;
    private RoundedImageView               saleBrandTabRecommendIv1, saleBrandTabRecommendIv2,
                                           saleBrandTabRecommendIv3;
    private TextView                      saleBrandTabCardTitle1, saleBrandTabCardTitle2,
                                           saleBrandTabCardTitle3;
    private TextView                      saleBrandTabCardDistance1, saleBrandTabCardDistance2,
                                           saleBrandTabCardDistance3;
    private LinearLayout                   saleBrandTabRecommendLl1, saleBrandTabRecommendLl2,
                                           saleBrandTabRecommendLl3;
    private RelativeLayout                 saleBrandTabRecommendLayoutRl1, saleBrandTabRecommendLayoutRl2,
                                           saleBrandTabRecommendLayoutRl3;
    private LinearLayout                   saleBrandTabRecommendBankCard1, saleBrandTabRecommendBankCard2,
                                           saleBrandTabRecommendBankCard3;
    private TextView                      saleBrandTabRecommendMoreTv;
    /**
     * Comma-joined ids and names of the user's bound credit-card banks. They are empty until a
     * refresh runs while logged in, and a refresh while logged out keeps the previous values.
     * onClick reads them when the "more" link is tapped.
     */
    private String                         mBankIds = "";
    private String                         mBankNames = "";

    public SaleMyBankRecommendCardView(Context context) {
        this(context, null);
    }

    public SaleMyBankRecommendCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }
    
    private void initView() {
        // initView can run again from setData, so existing children are cleared first; otherwise a
        // second inflated layout would be stacked on the first.
        this.removeAllViews();
        // No parent is passed, so the layout_ attributes of the XML root are not applied; the root
        // gets this FrameLayout's default layout params when added at the end.
        View v = mInflater.inflate(R.layout.fragment_sale_tab_header_my_bank_recommend, null);
        saleBrandTabRecommendIv1 = (RoundedImageView) v.findViewById(R.id.saleBrandTabRecommendIv1);
        saleBrandTabRecommendIv2 = (RoundedImageView) v.findViewById(R.id.saleBrandTabRecommendIv2);
        saleBrandTabRecommendIv3 = (RoundedImageView) v.findViewById(R.id.saleBrandTabRecommendIv3);
        saleBrandTabRecommendLayoutRl1 = (RelativeLayout) v.findViewById(R.id.saleBrandTabRecommendLayoutRl1);
        saleBrandTabRecommendLayoutRl2 = (RelativeLayout) v.findViewById(R.id.saleBrandTabRecommendLayoutRl2);
        saleBrandTabRecommendLayoutRl3 = (RelativeLayout) v.findViewById(R.id.saleBrandTabRecommendLayoutRl3);
        saleBrandTabCardTitle1 = (TextView) v.findViewById(R.id.saleBrandTabCardTitle1);
        saleBrandTabCardTitle2 = (TextView) v.findViewById(R.id.saleBrandTabCardTitle2);
        saleBrandTabCardTitle3 = (TextView) v.findViewById(R.id.saleBrandTabCardTitle3);
        saleBrandTabCardDistance1 = (TextView) v.findViewById(R.id.saleBrandTabCardDistance1);
        saleBrandTabCardDistance2 = (TextView) v.findViewById(R.id.saleBrandTabCardDistance2);
        saleBrandTabCardDistance3 = (TextView) v.findViewById(R.id.saleBrandTabCardDistance3);
        // One drawable instance is shared by all three distance labels.
        Drawable drawablePadding = getResources().getDrawable(R.drawable.icon_sale_tab_location);
        // setCompoundDrawables draws a drawable at its own bounds rather than its intrinsic size,
        // so explicit pixel bounds are required or the icon would not appear.
        drawablePadding.setBounds(0, 0, 16, 28);
        saleBrandTabCardDistance1.setCompoundDrawables(drawablePadding, null, null, null);
        saleBrandTabCardDistance2.setCompoundDrawables(drawablePadding, null, null, null);
        saleBrandTabCardDistance3.setCompoundDrawables(drawablePadding, null, null, null);
        saleBrandTabRecommendLl1 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendLl1);
        saleBrandTabRecommendLl2 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendLl2);
        saleBrandTabRecommendLl3 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendLl3);
        saleBrandTabRecommendBankCard1 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendBankCard1);
        saleBrandTabRecommendBankCard2 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendBankCard2);
        saleBrandTabRecommendBankCard3 = (LinearLayout) v.findViewById(R.id.saleBrandTabRecommendBankCard3);
        saleBrandTabRecommendMoreTv = (TextView) v.findViewById(R.id.saleBrandTabRecommendMoreTv);
        // Only the "more" link uses this view as its listener; the three cards get their own
        // anonymous listeners in refreshView.
        saleBrandTabRecommendMoreTv.setOnClickListener(this);
        // 7dp is converted to pixels for the rounded corners, and the border width is set to zero,
        // on each of the three card images.
        saleBrandTabRecommendIv1.setCornerRadius(WIKUtils.dip2px(mContext, 7));
        saleBrandTabRecommendIv1.setBorderWidth(0);
        saleBrandTabRecommendIv2.setCornerRadius(WIKUtils.dip2px(mContext, 7));
        saleBrandTabRecommendIv2.setBorderWidth(0);
        saleBrandTabRecommendIv3.setCornerRadius(WIKUtils.dip2px(mContext, 7));
        saleBrandTabRecommendIv3.setBorderWidth(0);
        saleBrandTabTitle = (TextView) v.findViewById(R.id.saleBrandTabTitle);
        this.addView(v);
    }
    
    /**
     * 设置数据
     * @param brandSaleList
     * @param title
     */
    private void refreshView(final ArrayList<BrandBankSaleEntity> brandSaleList, String title) {
        // Title text is set on every refresh, before any card content.
        saleBrandTabTitle.setText(title);
        // Bank ids and names are rebuilt only while a user is logged in, so a logged-out refresh
        // leaves the previously cached strings in place.
        if (LoginUserDbUtils.getInstance().checkIsLogin()) {
            mBankIds = getAllUserBankIds();
            mBankNames = getAllUserBankNames();
        }
        // At most two distinct bank logos per card
        for (int i = 0; i < (brandSaleList.size() > 3 ? 3 : brandSaleList.size()); i++) {
            final BrandBankSaleEntity entity = brandSaleList.get(i);
            // A fresh list is made for each card, so logo de-duplication is per card and never
            // across cards.
            List<String> bankIdList = new ArrayList<String>();
            switch (i) {
            case 0:
                // Old logos are removed first because the same container is reused on every
                // refresh.
                saleBrandTabRecommendLl1.removeAllViews();
                bankIdList.clear();
                // Bank sale entries are walked in order, and only the first entry of each bank id
                // adds a logo. Example: bank ids A, A, B, C give logos A then B, and the loop
                // breaks once B makes the count 2.
                for (int y = 0; y < entity.getBankSaleList().size(); y++) {
                    BankSaleEntity bankSaleEntity = entity.getBankSaleList().get(y);
                    if (!bankIdList.contains(bankSaleEntity.getBankInfo().getBankId())) {
                        bankIdList.add(bankSaleEntity.getBankInfo().getBankId());
                        ImageView iv = new ImageView(mContext);
                        LoadUtils.displayImage(mContext, iv, bankSaleEntity.getBankInfo().getBankLogo());
                        saleBrandTabRecommendLl1.addView(iv);
                        // getLayoutParams is only non-null after addView has given the ImageView
                        // its container's default params, which is why the 20dp size is set after
                        // adding.
                        iv.getLayoutParams().width = WIKUtils.dip2px(mContext, 20);
                        iv.getLayoutParams().height = WIKUtils.dip2px(mContext, 20);
                        if (bankIdList.size() == 2) {
                            break;
                        }
                    }
                }
                break;
            case 1:
                saleBrandTabRecommendLl2.removeAllViews();
                bankIdList.clear();
                for (int y = 0; y < entity.getBankSaleList().size(); y++) {
                    BankSaleEntity bankSaleEntity = entity.getBankSaleList().get(y);
                    if (!bankIdList.contains(bankSaleEntity.getBankInfo().getBankId())) {
                        bankIdList.add(bankSaleEntity.getBankInfo().getBankId());
                        ImageView iv = new ImageView(mContext);
                        LoadUtils.displayImage(mContext, iv, bankSaleEntity.getBankInfo().getBankLogo());
                        saleBrandTabRecommendLl2.addView(iv);
                        iv.getLayoutParams().width = WIKUtils.dip2px(mContext, 20);
                        iv.getLayoutParams().height = WIKUtils.dip2px(mContext, 20);
                        if (bankIdList.size() == 2) {
                            break;
                        }
                    }
                }
                break;
            case 2:
                saleBrandTabRecommendLl3.removeAllViews();
                bankIdList.clear();
                for (int y = 0; y < entity.getBankSaleList().size(); y++) {
                    BankSaleEntity bankSaleEntity = entity.getBankSaleList().get(y);
                    if (!bankIdList.contains(bankSaleEntity.getBankInfo().getBankId())) {
                        bankIdList.add(bankSaleEntity.getBankInfo().getBankId());
                        ImageView iv = new ImageView(mContext);
                        LoadUtils.displayImage(mContext, iv, bankSaleEntity.getBankInfo().getBankLogo());
                        saleBrandTabRecommendLl3.addView(iv);
                        iv.getLayoutParams().width = WIKUtils.dip2px(mContext, 20);
                        iv.getLayoutParams().height = WIKUtils.dip2px(mContext, 20);
                        if (bankIdList.size() == 2) {
                            break;
                        }
                    }
                }
                break;
            }
        }
        // Second pass fills each card's content and visibility. With two entries, case 0 shows
        // card 1 and hides cards 2 and 3, then case 1 shows card 2 and hides card 3 again. The
        // result is two visible cards with the "more" link hidden.
        for (int i = 0; i < (brandSaleList.size() > 3 ? 3 : brandSaleList.size()); i++) {
            final BrandBankSaleEntity entity = brandSaleList.get(i);
            switch (i) {
            case 0:
                // "More" is hidden here and for the second card; it becomes visible only in the
                // third-card branch, so it appears only when the list has at least three entries.
                saleBrandTabRecommendMoreTv.setVisibility(View.GONE);
                LoadUtils.displayImage(mContext, saleBrandTabRecommendIv1, entity.getBrandEntity().getSampleImg().getImageUrl(), R.drawable.icon_sale_brand_tab_card_image_bg, R.drawable.icon_sale_brand_tab_card_image_bg);
                saleBrandTabCardTitle1.setText(entity.getBrandEntity().getName());
                // Distance stays 0 when brand or shop info is missing.
                int distance = 0;
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null) {
                    distance = entity.getBrandEntity().getShopInfo().getDistance();
                }
                // Zero or negative distance hides the label; its text is still updated.
                if (distance <= 0) {
                    saleBrandTabCardDistance1.setText(WIKUtils.distanceChange(distance));
                    saleBrandTabCardDistance1.setVisibility(View.GONE);
                }else {
                    saleBrandTabCardDistance1.setVisibility(View.VISIBLE);
                    saleBrandTabCardDistance1.setText(WIKUtils.distanceChange(distance));
                }
                saleBrandTabRecommendLayoutRl1.setVisibility(View.VISIBLE);
                saleBrandTabRecommendLayoutRl2.setVisibility(View.GONE);
                saleBrandTabRecommendLayoutRl3.setVisibility(View.GONE);
                // The listener captures this entry through the final local, so each tap opens the
                // brand that was shown at the last refresh. It then logs the first-brand event
                // label.
                saleBrandTabRecommendLayoutRl1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "首页顶部第一个品牌");
                        UIUtils.openSaleBrandDetail((Activity)mContext, entity.getBrandEntity(), false);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // Each card lists at most the first three bank sale entries as tag rows, rebuilt
                // from scratch after clearing the container.
                ArrayList<BankSaleEntity> bses = entity.getBankSaleList();
                saleBrandTabRecommendBankCard1.removeAllViews();
                for (int j = 0; j < (bses.size() > 3 ? 3 : bses.size()); j++) {
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    android.widget.LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(mContext, 30));
                    layout.setLayoutParams(llParams);
                    TextView tagTv = new TextView(mContext);
                    TextView infoTv = new TextView(mContext);
                    // The tag box shows the sale type's index text, and the info text shows the
                    // entry's tag.
                    tagTv.setText(bses.get(j).getSaleTypeEntity().getTypeNameIndex());
                    infoTv.setText(bses.get(j).getTag());
                    infoTv.setTextColor(getResources().getColor(R.color.sale_brand_tab_card_text));
                    tagTv.setTextSize(12);
                    infoTv.setTextSize(12);
                    // The info text is kept to one line and cut with an ellipsis at the end when
                    // it is too long for the card.
                    infoTv.setSingleLine();
                    infoTv.setEllipsize(TruncateAt.END);
                    tagTv.setGravity(Gravity.CENTER);
                    // The tag is an 18dp square box with centred text, and the info text sits 5dp
                    // to its right.
                    android.widget.LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(WIKUtils.dip2px(mContext, 18), WIKUtils.dip2px(mContext, 18));
                    llParams1.gravity = Gravity.CENTER;
                    android.widget.LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParams2.gravity = Gravity.CENTER;
                    llParams2.leftMargin = WIKUtils.dip2px(mContext, 5);            
                    tagTv.setLayoutParams(llParams1);
                    infoTv.setLayoutParams(llParams2);
                    // Drawables loaded from the same resource share state, so mutate() keeps the
                    // per-row stroke colour below from changing every other tag background.
                    tagTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
                    // The cast needs bg_sale_tags to resolve to a GradientDrawable (a shape
                    // drawable); any other type would throw here.
                    GradientDrawable drawable = (GradientDrawable) tagTv.getBackground();
                    if (bses.get(j) != null && bses.get(j).getSaleTypeEntity() != null) {
                        String color = bses.get(j).getSaleTypeEntity().getAttr();
                        // Colour is applied only after these checks. Color.parseColor throws
                        // IllegalArgumentException on text it cannot parse. When the checks fail,
                        // the tag keeps the drawable's own stroke and the default text colour.
                        if (!TextUtils.isEmpty(color) && WIKUtils.isEffectiveHexColor(color)) {
                            // Stroke is 1dp wide, and the same colour is used for the tag text.
                            drawable.setStroke(WIKUtils.dip2px(mContext, 1), Color.parseColor(color));
                            tagTv.setTextColor(Color.parseColor(color));
                        }
                    }
                    layout.addView(tagTv);
                    layout.addView(infoTv);
                    saleBrandTabRecommendBankCard1.addView(layout);
                }
                break;
            // Second card: it does the same as the first card, but hides only card 3, since card 1
            // is already shown, and logs its own event label.
            case 1:
                saleBrandTabRecommendMoreTv.setVisibility(View.GONE);
                LoadUtils.displayImage(mContext, saleBrandTabRecommendIv2, entity.getBrandEntity().getSampleImg().getImageUrl(), R.drawable.icon_sale_brand_tab_card_image_bg, R.drawable.icon_sale_brand_tab_card_image_bg);
                saleBrandTabCardTitle2.setText(entity.getBrandEntity().getName());
                int distance2 = 0;
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null) {
                    distance2 = entity.getBrandEntity().getShopInfo().getDistance();
                }
                if (distance2 <= 0) {
                    saleBrandTabCardDistance2.setText(WIKUtils.distanceChange(distance2));
                    saleBrandTabCardDistance2.setVisibility(View.GONE);
                } else {
                    saleBrandTabCardDistance2.setVisibility(View.VISIBLE);
                    saleBrandTabCardDistance2.setText(WIKUtils.distanceChange(distance2));
                }
                saleBrandTabRecommendLayoutRl2.setVisibility(View.VISIBLE);
                saleBrandTabRecommendLayoutRl3.setVisibility(View.GONE);
                saleBrandTabRecommendLayoutRl2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "银行特惠_2");
                        UIUtils.openSaleBrandDetail((Activity)mContext, entity.getBrandEntity(), false);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                ArrayList<BankSaleEntity> bses2 = entity.getBankSaleList();
                saleBrandTabRecommendBankCard2.removeAllViews();
                for (int j = 0; j < (bses2.size() > 3 ? 3 : bses2.size()); j++) {
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    android.widget.LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(mContext, 30));
                    layout.setLayoutParams(llParams);
                    TextView tagTv = new TextView(mContext);
                    TextView infoTv = new TextView(mContext);
                    tagTv.setText(bses2.get(j).getSaleTypeEntity().getTypeNameIndex());
                    infoTv.setText(bses2.get(j).getTag());
                    infoTv.setTextColor(getResources().getColor(R.color.sale_brand_tab_card_text));
                    tagTv.setTextSize(12);
                    infoTv.setTextSize(12);
                    infoTv.setSingleLine();
                    infoTv.setEllipsize(TruncateAt.END);
                    tagTv.setGravity(Gravity.CENTER);
                    android.widget.LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(WIKUtils.dip2px(mContext, 18), WIKUtils.dip2px(mContext, 18));
                    llParams1.gravity = Gravity.CENTER;
                    android.widget.LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParams2.gravity = Gravity.CENTER;
                    llParams2.leftMargin = WIKUtils.dip2px(mContext, 5);            
                    tagTv.setLayoutParams(llParams1);
                    infoTv.setLayoutParams(llParams2);
                    tagTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
                    GradientDrawable drawable = (GradientDrawable) tagTv.getBackground();
                    if (bses2.get(j) != null && bses2.get(j).getSaleTypeEntity() != null) {
                        String color = bses2.get(j).getSaleTypeEntity().getAttr();
                        if (!TextUtils.isEmpty(color) && WIKUtils.isEffectiveHexColor(color)) {
                            drawable.setStroke(WIKUtils.dip2px(mContext, 1), Color.parseColor(color));
                            tagTv.setTextColor(Color.parseColor(color));
                        }
                    }
                    layout.addView(tagTv);
                    layout.addView(infoTv);
                    saleBrandTabRecommendBankCard2.addView(layout);
                }
                break;
            // Only reached for index 2, because the loop stops at three entries. It shows card 3
            // and the "more" link.
            default:
                saleBrandTabRecommendMoreTv.setVisibility(View.VISIBLE);
                LoadUtils.displayImage(mContext, saleBrandTabRecommendIv3, entity.getBrandEntity().getSampleImg().getImageUrl(), R.drawable.icon_sale_brand_tab_card_image_bg, R.drawable.icon_sale_brand_tab_card_image_bg);
                saleBrandTabCardTitle3.setText(entity.getBrandEntity().getName());
                int distance3 = 0;
                if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null) {
                    distance3 = entity.getBrandEntity().getShopInfo().getDistance();
                }
                if (distance3 <= 0) {
                    saleBrandTabCardDistance3.setText(WIKUtils.distanceChange(distance3));
                    saleBrandTabCardDistance3.setVisibility(View.GONE);
                } else {
                    saleBrandTabCardDistance3.setVisibility(View.VISIBLE);
                    saleBrandTabCardDistance3.setText(WIKUtils.distanceChange(distance3));
                }
                saleBrandTabRecommendLayoutRl3.setVisibility(View.VISIBLE);
                // The third card logs its own event label before opening the brand detail.
                saleBrandTabRecommendLayoutRl3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "银行特惠_3");
                        UIUtils.openSaleBrandDetail((Activity)mContext, entity.getBrandEntity(), false);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                ArrayList<BankSaleEntity> bses3 = entity.getBankSaleList();
                saleBrandTabRecommendBankCard3.removeAllViews();
                for (int j = 0; j < (bses3.size() > 3 ? 3 : bses3.size()); j++) {
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setGravity(Gravity.CENTER_VERTICAL);
                    android.widget.LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(mContext, 30));
                    layout.setLayoutParams(llParams);
                    TextView tagTv = new TextView(mContext);
                    TextView infoTv = new TextView(mContext);
                    tagTv.setText(bses3.get(j).getSaleTypeEntity().getTypeNameIndex());
                    infoTv.setText(bses3.get(j).getTag());
                    infoTv.setTextColor(getResources().getColor(R.color.sale_brand_tab_card_text));
                    tagTv.setTextSize(12);
                    infoTv.setTextSize(12);
                    infoTv.setSingleLine();
                    infoTv.setEllipsize(TruncateAt.END);
                    tagTv.setGravity(Gravity.CENTER);
                    android.widget.LinearLayout.LayoutParams llParams1 = new LinearLayout.LayoutParams(WIKUtils.dip2px(mContext, 18), WIKUtils.dip2px(mContext, 18));
                    llParams1.gravity = Gravity.CENTER;
                    android.widget.LinearLayout.LayoutParams llParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llParams2.gravity = Gravity.CENTER;
                    llParams2.leftMargin = WIKUtils.dip2px(mContext, 5);            
                    tagTv.setLayoutParams(llParams1);
                    infoTv.setLayoutParams(llParams2);
                    tagTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
                    GradientDrawable drawable = (GradientDrawable) tagTv.getBackground();
                    if (bses3.get(j) != null && bses3.get(j).getSaleTypeEntity() != null) {
                        String color = bses3.get(j).getSaleTypeEntity().getAttr();
                        if (!TextUtils.isEmpty(color) && WIKUtils.isEffectiveHexColor(color)) {
                            drawable.setStroke(WIKUtils.dip2px(mContext, 1), Color.parseColor(color));
                            tagTv.setTextColor(Color.parseColor(color));
                        }
                    }
                    layout.addView(tagTv);
                    layout.addView(infoTv);
                    saleBrandTabRecommendBankCard3.addView(layout);
                }
                break;
            }
        }
        // Card width is one third of the screen width less twice the layout padding, then less
        // twice the card margin, using integer division. Example: screen 1080px, padding 30px,
        // margin 10px gives (1080 - 60) / 3 - 20 = 320px.
        int layoutWidth = (WIKUtils.getScreenWidth(mContext) - getResources().getDimensionPixelSize(R.dimen.sale_brand_tab_card_layout_padding) * 2) / 3 - getResources().getDimensionPixelSize(R.dimen.sale_brand_tab_card_layout_margin) * 2;
        // The same width goes to all three cards, hidden ones included, so a card shown on a later
        // refresh already has the right size.
        saleBrandTabRecommendLayoutRl1.getLayoutParams().width = layoutWidth;
        saleBrandTabRecommendLayoutRl2.getLayoutParams().width = layoutWidth;
        saleBrandTabRecommendLayoutRl3.getLayoutParams().width = layoutWidth;
    }
    
    /**
     * Entry point for callers. A null or empty list hides the view and returns without touching
     * the old cards, which reappear unchanged if a later call passes data.
     */
    public void setData(ArrayList<BrandBankSaleEntity> saleList, String title) {
        if (null == saleList || saleList.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // The constructor already inflates, so this re-inflation runs only if the first card image
        // reference was never set.
        if (null == saleBrandTabRecommendIv1) {
            initView();
        }
        refreshView(saleList, title);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.saleBrandTabRecommendMoreTv:
            WIKAnalyticsManager.getInstance().onEvent(mContext, WIKAnalyticsManager.getInstance().getEventId(mContext.getClass()), "查看更多");
            // The cast requires the context to be a BaseActivity.
            UIUtils.openSaleAllSaleList((BaseActivity)mContext, "", "", mBankIds, mBankNames, "", false);
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 获取绑定所有信用卡银行的IDS
     * @return
     */
    private String getAllUserBankIds() {
        // The bank list is queried afresh on each call, and getAllUserBankNames runs the same
        // query again.
        ArrayList<BankEntity> bankLists = getUserBindCreditsBankList();
        String ids = "";
        // The outer loop repeats the inner pass once per bank, but the inner pass adds every new
        // id on its first run, so later passes add nothing. Example: bound banks 12, 2, 12 give
        // "12", then "12,2", and the second 12 is found in ",12,2," and skipped.
        if (bankLists != null && bankLists.size() > 0) {
            for (int i = 0; i < bankLists.size(); i++) {
                for (int j = 0; j < bankLists.size(); j++) {
                    // Membership is tested against whole comma-separated entries of the joined
                    // text, so an id is skipped only when it was already added. The
                    // result is comma-separated in bound-card order and empty when nothing is
                    // bound.
                    if (!("," + ids + ",").contains("," + bankLists.get(j).getBankId() + ",")) {
                        if (TextUtils.isEmpty(ids)) {
                            ids = bankLists.get(j).getBankId();
                        } else {
                            ids = ids + "," + bankLists.get(j).getBankId();
                        }
                    }
                }
            }
            return ids;
        } else {
            return ids;
        }
    }
    
    /**
     * 获取绑定所有信用卡银行的names
     * @return
     */
    private String getAllUserBankNames() {
        // Names are de-duplicated on their own, separately from ids. If two bank ids share a name,
        // the names string has fewer entries than the ids string, so their positions need not line
        // up.
        ArrayList<BankEntity> bankLists = getUserBindCreditsBankList();
        String names = "";
        if (bankLists != null && bankLists.size() > 0) {
            for (int i = 0; i < bankLists.size(); i++) {
                for (int j = 0; j < bankLists.size(); j++) {
                    // Same whole-entry de-duplication as for the ids, applied to bank names;
                    // the result is empty when no card is bound.
                    if (!("," + names + ",").contains("," + bankLists.get(j).getBankName() + ",")) {
                        if (TextUtils.isEmpty(names)) {
                            names = bankLists.get(j).getBankName();
                        } else {
                            names = names + "," + bankLists.get(j).getBankName();
                        }
                    }
                }
            }
            return names;
        } else {
            return names;
        }
    }
    
    /**
     * 获取绑定的银行
     * @return
     */
    private ArrayList<BankEntity> getUserBindCreditsBankList() {
        // The list is always returned non-null, and it is empty when there are no bound cards.
        ArrayList<BankEntity> bankLists = new ArrayList<BankEntity>();
        // The bound cards come from the logged-in user's cached credit-card bind list.
        ArrayList<CreditBindEntity> bindCredits = LoginUserDbUtils.getInstance().queryCreditBindCacheList();
        if (bindCredits != null && bindCredits.size() > 0) {
            for (int i = 0; i < bindCredits.size(); i++) {
                // Null bind records and records without bank info are skipped, so each returned
                // entry is a non-null bank. One bank appears once per bound card, and duplicates
                // are removed by the callers.
                if (bindCredits.get(i) != null && bindCredits.get(i).getBankInfo() != null) {
                    bankLists.add(bindCredits.get(i).getBankInfo());
                }
            }
            return bankLists;
        } else {
            return bankLists;
        }
    }
}
