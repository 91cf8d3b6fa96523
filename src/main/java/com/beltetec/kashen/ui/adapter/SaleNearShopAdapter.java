/*
 * Binds sale entries tied to single shops into square-style rows, each with image, shop name, sale
 * title, address, bank name, hit count and distance from a reference location. The reference
 * location is loaded once when the adapter is built, falling back to fixed defaults when none is
 * stored, and getView measures each shop against it. Pages of data arrive through addData and are
 * removed by clearData, both notifying the view. Rows are recycled through a ViewHolder, so each
 * bind sets the visibility of every optional field.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

public class SaleNearShopAdapter extends BaseAdapter {
    /**
     * Rows in display order; only appended to or cleared, never replaced.
     */
    private ArrayList<ShopSaleEntity> mList = new ArrayList<ShopSaleEntity>();
    private Context mContext;
    private LayoutInflater mInflator;
    /**
     * Origin of every distance shown; non-null after construction because of the fallback.
     */
    private LocationEntity mLocationLastEffect = null;

    public SaleNearShopAdapter(Context context) {
        mContext = context;
        mInflator = LayoutInflater.from(mContext);
        // Runs only at construction, so the distance origin stays fixed for the adapter's
        // lifetime.
        refreshLocationCityInfo();
    }

    /**
     * 当前城市信息
     */
    private void refreshLocationCityInfo() {
        // With no stored location, a fixed city code, name and coordinates take its place.
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (mLocationLastEffect == null) {
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    public void addData(ArrayList<ShopSaleEntity> list) {
        // An empty or null page adds nothing, but the view is still notified.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void clearData() {
        if (mList != null) {
            mList.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so the same id maps to a different entity once the list is
        // cleared and refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list throws here; the null check below only covers null entries.
        ShopSaleEntity bean = mList.get(position);

        ViewHolder holder = null;
        // Inflate and look up children only when no recycled row is given; otherwise reuse the
        // holder kept in the default tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_sale_square_item, null);
            holder = new ViewHolder();

            holder.iv_sale_square_item_icon = (ImageView) convertView.findViewById(R.id.iv_sale_square_item_icon);
            holder.tv_sale_square_item_left_content = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_content);
            holder.tv_sale_square_item_left_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_hit_count);
            holder.tv_sale_square_item_title = (TextView) convertView.findViewById(R.id.tv_sale_square_item_title);
            holder.tv_sale_square_item_activity_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_activity_name);
            holder.tv_sale_square_item_bank_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_bank_name);
            holder.tv_sale_square_item_address = (TextView) convertView.findViewById(R.id.tv_sale_square_item_address);
            holder.tv_sale_square_item_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_hit_count);

            convertView.setTag(holder);
        } else {
            holder = (SaleNearShopAdapter.ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            // The bound entity is stored under its own resource key so code with the row view can
            // recover it without a position.
            convertView.setTag(R.string.key_tag_sale_near_shop_adapter, bean);

            // This layout always shows the hit count on the left and hides the right-hand one.
            holder.tv_sale_square_item_left_hit_count.setVisibility(View.VISIBLE);
            holder.tv_sale_square_item_hit_count.setVisibility(View.GONE);

            LoadUtils.displaySaleImage(mContext, holder.iv_sale_square_item_icon, bean.getImageUrl());

            // Without shop info the name, sale title, address and distance are all hidden, even
            // when the sale has a title of its own.
            if (bean.getShopInfo() != null) {
                if (!TextUtils.isEmpty(bean.getShopInfo().getShopName())) {
                    holder.tv_sale_square_item_title.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_title.setText(bean.getShopInfo().getShopName());
                } else {
                    holder.tv_sale_square_item_title.setVisibility(View.GONE);
                }

                // Each text field is shown only when non-empty; e.g. a shop with an empty address
                // keeps its name but hides the address line.
                if (!TextUtils.isEmpty(bean.getTitle())) {
                    holder.tv_sale_square_item_activity_name.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_activity_name.setText(bean.getTitle());
                } else {
                    holder.tv_sale_square_item_activity_name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(bean.getShopInfo().getShopAddr())) {
                    holder.tv_sale_square_item_address.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_address.setText(bean.getShopInfo().getShopAddr());
                } else {
                    holder.tv_sale_square_item_address.setVisibility(View.GONE);
                }

                holder.tv_sale_square_item_left_content.setVisibility(View.VISIBLE);
                // The distance is truncated to int, e.g. 805.7 becomes 805, and a negative result
                // is shown as empty text.
                int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(),
                        bean.getShopInfo().getLat(), bean.getShopInfo().getLng()); // 远近
                if (remainDis < 0) {
                    holder.tv_sale_square_item_left_content.setText("");
                } else {
                    holder.tv_sale_square_item_left_content.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
                }

            } else {
                holder.tv_sale_square_item_title.setVisibility(View.GONE);
                holder.tv_sale_square_item_activity_name.setVisibility(View.GONE);
                holder.tv_sale_square_item_address.setVisibility(View.GONE);
                holder.tv_sale_square_item_left_content.setVisibility(View.GONE);
            }

            // The bank name needs both bank info and a non-empty name; if either is missing the
            // view is hidden.
            if (bean.getBankInfo() != null && !TextUtils.isEmpty(bean.getBankInfo().getBankName())) {
                holder.tv_sale_square_item_bank_name.setVisibility(View.VISIBLE);
                holder.tv_sale_square_item_bank_name.setText(mContext.getString(R.string.sale_format_bank_text, bean.getBankInfo().getBankName()));
            } else {
                holder.tv_sale_square_item_bank_name.setVisibility(View.GONE);
            }

            // Written whenever the bean is non-null, so a recycled row always shows the current
            // entity's hit count.
            holder.tv_sale_square_item_left_hit_count.setText(mContext.getString(R.string.sale_format_hit_count_text, bean.getHitCount()));
        }

        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById; the right-hand hit count is
     * looked up but always hidden by getView.
     */
    class ViewHolder {
        ImageView iv_sale_square_item_icon; // 图标
        TextView tv_sale_square_item_left_content; // 左侧距离
        TextView tv_sale_square_item_left_hit_count; // 左侧关注度
        TextView tv_sale_square_item_title; // 商户名
        TextView tv_sale_square_item_activity_name; // 活动信息
        TextView tv_sale_square_item_bank_name; // 银行名称
        TextView tv_sale_square_item_address; // 地址
        TextView tv_sale_square_item_hit_count; // 关注度
    }
}
