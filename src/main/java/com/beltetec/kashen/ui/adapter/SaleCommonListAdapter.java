/*
 * Renders BrandBankSaleEntity rows with a brand logo, a name, a praise count, a distance, a row of
 * per-bank offer views and a row of small colored type tags. setData replaces the backing list and
 * notifies. getView binds the plain fields itself and delegates the two child rows to
 * initSaleBankList, which inflates one view per BankSaleEntity through createBankView, and
 * initSaleTags, which builds one tag per distinct type as deduplicated by getNewTypesList and
 * isContainsType on getTypeNameIndex. Both child rows are emptied before being refilled because
 * row views are recycled. The logo scale type depends on which activity the context is.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.ui.activity.sale.SaleBrandDetailAcitivity;
import com.beltetec.kashen.ui.activity.sale.SaleOnlineBrandListActivity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;
import java.util.List;

public class SaleCommonListAdapter extends BaseAdapter {

    /**
     * Backing list, cleared and refilled in place by setData.
     */
    private ArrayList<BrandBankSaleEntity> sBrandSaleList = new ArrayList<BrandBankSaleEntity>();

    private Context mContext;

    public SaleCommonListAdapter(Context pContext) {
        mContext = pContext;
    }

    public void setData(List<BrandBankSaleEntity> brandAndBankSaleEntities) {
        if (sBrandSaleList == null) {
            sBrandSaleList = new ArrayList<BrandBankSaleEntity>();
        }
        sBrandSaleList.clear();
        // A null or empty list leaves the adapter empty but still triggers a refresh.
        if (brandAndBankSaleEntities != null && brandAndBankSaleEntities.size() > 0) {
            sBrandSaleList.addAll(brandAndBankSaleEntities);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.size() : 0;
    }

    @Override
    public BrandBankSaleEntity getItem(int position) {
        // Position has no bounds check: when the list is non-empty it must lie in 0..getCount()-1,
        // and an empty list returns null.
        return sBrandSaleList != null && sBrandSaleList.size() > 0 ? sBrandSaleList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_common_list, null);
            viewHolder = new ViewHolder();
            viewHolder.ivSaleCommonItemIcon = (ImageView) convertView.findViewById(R.id.ivSaleCommonItemIcon);
            viewHolder.tvSaleCommonItemSupporCount =
                    (TextView) convertView.findViewById(R.id.tvSaleCommonItemSupporCount);
            viewHolder.tvSaleCommonItemName = (TextView) convertView.findViewById(R.id.tvSaleCommonItemName);
            viewHolder.tvSaleCommonItemDistance = (TextView) convertView.findViewById(R.id.tvSaleCommonItemDistance);
            viewHolder.linSaleCommonItemBnakList =
                    (LinearLayout) convertView.findViewById(R.id.linSaleCommonItemBnakList);

            viewHolder.linSaleCommonItemSaleType =
                    (LinearLayout) convertView.findViewById(R.id.linSaleCommonItemSaleType);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Bounds must be set, here 16 by 33 pixels, because setCompoundDrawables draws using the
        // drawable's bounds rather than its intrinsic size.
        Drawable mDrawablePadding = mContext.getResources().getDrawable(R.drawable.icon_sale_common_address);
        mDrawablePadding.setBounds(0, 0, 16, 33);
        viewHolder.tvSaleCommonItemDistance.setCompoundDrawables(mDrawablePadding, null, null, null);

        BrandBankSaleEntity entity = getItem(position);
        // Set even for a null entity, so a recycled row no longer carries the entity it showed
        // before.
        convertView.setTag(R.string.BrandAndBankSaleEntity, entity);

        if (entity != null) {
            // 本行银行
            initSaleBankList(viewHolder, entity);
            // 类型标签
            initSaleTags(viewHolder, entity);
            // 赞
            if (entity.getBrandEntity() == null || TextUtils.isEmpty(entity.getBrandEntity().getPraiseCount())) {
                viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);
            } else {
                // Parsed with 0 as the fallback, so a non-numeric or non-positive count hides the
                // view; when shown, the original string is displayed, not the parsed number.
                int praiseCount = WIKUtils.formatStringToInteger(entity.getBrandEntity().getPraiseCount(), 0);
                if (praiseCount > 0) {
                    viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.VISIBLE);
                    viewHolder.tvSaleCommonItemSupporCount.setText(entity.getBrandEntity().getPraiseCount());
                } else {
                    viewHolder.tvSaleCommonItemSupporCount.setVisibility(View.GONE);

                }
            }
            // 商家名称
            viewHolder.tvSaleCommonItemName.setText(entity.getBrandEntity() != null ? entity.getBrandEntity().getName() : "");

            // 位置
            int distance = 0;
            if (entity.getBrandEntity() != null && entity.getBrandEntity().getShopInfo() != null) {
                distance = entity.getBrandEntity().getShopInfo().getDistance();
            }
            // No shop info leaves distance at 0, so missing or non-positive distances hide the
            // label; the text is still set.
            if (distance <= 0) {
                viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
                viewHolder.tvSaleCommonItemDistance.setVisibility(View.GONE);
            } else {
                viewHolder.tvSaleCommonItemDistance.setVisibility(View.VISIBLE);
                viewHolder.tvSaleCommonItemDistance.setText(WIKUtils.distanceChange(distance));
            }
            // 图像Icon
            if (entity.getBrandEntity() != null && entity.getBrandEntity().getLogo() != null) {
                LoadUtils.displayImage(mContext, viewHolder.ivSaleCommonItemIcon, entity.getBrandEntity().getLogo(),
                        R.drawable.icon_sale_common_default, R.drawable.icon_sale_common_default);
            } else {
                viewHolder.ivSaleCommonItemIcon.setImageResource(R.drawable.icon_sale_common_default);
            }
            // 展示方式: 优惠详情界面以及品牌列表
            if (mContext instanceof SaleOnlineBrandListActivity || mContext instanceof SaleBrandDetailAcitivity) {
                viewHolder.ivSaleCommonItemIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                viewHolder.ivSaleCommonItemIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }

        } else {
            // Blanks every part of a recycled row when the position has no entity.
            viewHolder.ivSaleCommonItemIcon.setImageDrawable(null);
            viewHolder.linSaleCommonItemBnakList.removeAllViews();
            viewHolder.linSaleCommonItemSaleType.removeAllViews();
            // 赞数量
            viewHolder.tvSaleCommonItemSupporCount.setText("");
            // 名称
            viewHolder.tvSaleCommonItemName.setText("");
            // 距离
            viewHolder.tvSaleCommonItemDistance.setText("");
        }

        return convertView;
    }

    /**
     * 初始化本地银行
     * 
     * @param viewHolder
     * @param entity
     */
    private void initSaleBankList(ViewHolder viewHolder, BrandBankSaleEntity entity) {
        // Cleared first so a recycled row doesn't keep the previous row's bank views; rows with no
        // brand entity or no bank offers end up with an empty bank list.
        viewHolder.linSaleCommonItemBnakList.removeAllViews();
        if (entity == null || entity.getBrandEntity() == null || entity.getBankSaleList() == null
                || entity.getBankSaleList().size() <= 0) {
            return;
        }

        for (int i = 0; i < entity.getBankSaleList().size(); i++) {
            viewHolder.linSaleCommonItemBnakList.addView(createBankView(entity.getBankSaleList().get(i)));
        }
    }

    /**
     * 初始化标签
     * 
     * @param viewHolder
     * @param entity
     */
    private void initSaleTags(ViewHolder viewHolder, BrandBankSaleEntity entity) {
        // Same clearing as the bank list, and the same early return when there is no brand entity
        // or no bank offers.
        viewHolder.linSaleCommonItemSaleType.removeAllViews();
        // 类型
        if (entity == null || entity.getBrandEntity() == null || entity.getBankSaleList() == null
                || entity.getBankSaleList().size() <= 0) {
            return;
        }

        // 类型列表

        ArrayList<BankSaleEntity> typeList = getNewTypesList(entity.getBankSaleList());

        if (typeList == null || typeList.size() == 0) {
            return;
        }

        for (int i = 0; i < typeList.size(); i++) {
            // Each tag is a fixed 18dp square with 12sp centered text and a right margin of 10 raw
            // pixels.
            TextView tv = new TextView(mContext);
            tv.setText(typeList.get(i).getSaleTypeEntity().getTypeNameIndex());
            tv.setTextSize(12);
            tv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WIKUtils.dip2px(mContext, 18),
                    WIKUtils.dip2px(mContext, 18));
            params.gravity = Gravity.CENTER;
            params.rightMargin = 10;
            tv.setLayoutParams(params);
            // mutate() gives this tag its own drawable state, so setStroke below does not also
            // recolor other tags built from the same resource; the cast requires bg_sale_tags to
            // inflate to a GradientDrawable.
            tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_sale_tags).mutate());
            GradientDrawable my = (GradientDrawable) tv.getBackground();
            String colorStr = "";
            if (typeList.get(i) != null && typeList.get(i).getSaleTypeEntity() != null) {
                if (typeList.get(i) != null && typeList.get(i).getSaleTypeEntity() != null) {
                    colorStr = typeList.get(i).getSaleTypeEntity().getAttr();
                    // Only a valid hex color sets the stroke and text color; otherwise the tag
                    // keeps the resource's stroke and the default text color.
                    if (!TextUtils.isEmpty(colorStr) && WIKUtils.isEffectiveHexColor(colorStr)) {
                        my.setStroke(WIKUtils.dip2px(mContext, 1), Color.parseColor(colorStr));
                        tv.setTextColor(Color.parseColor(colorStr));
                    }
                }
            }
            viewHolder.linSaleCommonItemSaleType.addView(tv);
        }
    }

    /**
     * 创建优惠商家指定的分类标签list
     * 
     * @param li
     * @return
     */
    public ArrayList<BankSaleEntity> getNewTypesList(List<BankSaleEntity> li) {
        // Keeps order and first occurrences, e.g. offers with types A, B, A, C give A, B, C; a
        // null or empty input gives an empty list.
        ArrayList<BankSaleEntity> list = new ArrayList<BankSaleEntity>();

        if (li == null || li.size() <= 0) {
            return list;
        }

        for (int i = 0; i < li.size(); i++) {

            if (list.size() != 0) {
                if (!isContainsType(li.get(i), list))
                    list.add(li.get(i));
            } else {
                list.add(li.get(i));
            }
        }
        return list;
    }

    /**
     * 判断新的list中是否包含某个TYPE
     * 
     * @param bankSaleEntity
     * @param list
     * @return
     */
    private boolean isContainsType(BankSaleEntity bankSaleEntity, ArrayList<BankSaleEntity> list) {
        boolean isContains = false;
        // Returns false for an empty list, so the first entry is always added.
        if (bankSaleEntity == null || list == null || list.size() < 1)
            return isContains;

        // Compares with equals on the type name index, which therefore must be non-null for
        // entries already in the list; the loop keeps going after a match, but the result is the
        // same.
        String str = bankSaleEntity.getSaleTypeEntity().getTypeNameIndex();
        for (int j = 0; j < list.size(); j++) {
            if (list.get(j).getSaleTypeEntity().getTypeNameIndex().equals(str)) {
                isContains = true;
            }
        }
        return isContains;
    }

    /**
     * Inflates one view per bank offer: the bound-credit badge shows when isBindCredit, the today
     * badge when isToday, then the bank logo with a default, and the text is the bank name
     * followed by the tag; String.valueOf turns a null bank name into "null".
     */
    private View createBankView(BankSaleEntity entity) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_sale_common_type_tag, null);
        TextView tvSaleBankContnt = (TextView) view.findViewById(R.id.tvSaleBankContents);
        LinearLayout linSaleBank = (LinearLayout) view.findViewById(R.id.linSaleBank);
        ImageView ivBankIcon = (ImageView) view.findViewById(R.id.ivSaleBankIcon);

        TextView tvBankBand = (TextView) view.findViewById(R.id.tvSaleBankBanded);
        TextView tvSaleToday = (TextView) view.findViewById(R.id.tvSaleBankToday);
        if (entity.isBindCredit()) {
            tvBankBand.setVisibility(View.VISIBLE);
        } else {
            tvBankBand.setVisibility(View.GONE);
        }
        if (entity.isToday()) {
            tvSaleToday.setVisibility(View.VISIBLE);
        } else {
            tvSaleToday.setVisibility(View.GONE);
        }

        // 图标
        LoadUtils.displayImage(mContext, ivBankIcon, entity.getBankInfo().getBankLogo(),
                R.drawable.icon_bank_default_logo, R.drawable.icon_bank_default_logo);

        tvSaleBankContnt.setText(new StringBuilder(String.valueOf(entity.getBankInfo().getBankName()))
                .append(entity.getTag()).toString());

        return view;
    }

    /**
     * One holder per inflated row, stored with setTag(holder), which is separate from the keyed
     * tag that carries the entity.
     */
    class ViewHolder {
        // 品牌/商户Icon
        private ImageView ivSaleCommonItemIcon;
        // 本行银行列表
        private LinearLayout linSaleCommonItemBnakList;
        // 标签列表
        private LinearLayout linSaleCommonItemSaleType;
        // 点赞次数
        private TextView tvSaleCommonItemSupporCount;
        // 品牌/商户名称
        private TextView tvSaleCommonItemName;
        // 距离
        private TextView tvSaleCommonItemDistance;
    }
}
