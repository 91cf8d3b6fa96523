/*
 * Lists shops with an image, name, address, hit count and distance from a reference location. The
 * reference location is read once in the constructor from WIKDbManager's last effective location,
 * with a hard-coded city used when none is stored. getView measures each shop's distance from that
 * location. addData appends and clearData empties, each followed by a refresh. totalCount is a
 * separate value kept only through its setter and getter.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

/**
 * 商户区 列表ListView
 */
public class SaleActivityShopAdapter extends BaseAdapter {
    private ArrayList<ShopEntity> mList;
    private LayoutInflater mInflator;
    private LocationEntity mLocationLastEffect;
    private Context mContext;

    private int totalCount = 0;

    public SaleActivityShopAdapter(Context context) {
        mList = new ArrayList<ShopEntity>();
        mLocationLastEffect = null;
        mContext = context;
        mInflator = LayoutInflater.from(context);
        refreshLocationCityInfo();
    }

    /**
     * 刷新最新地址信息
     */
    private void refreshLocationCityInfo() {
        // Runs only from the constructor, so a location stored later is not picked up by this
        // adapter instance.
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        // With no stored location, a LocationEntity built from a hard-coded city code, name and
        // coordinates is used instead, so distances can still be computed.
        if (mLocationLastEffect == null) {
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    /**
     * 添加数据
     * 
     * @param list
     */
    public void addData(ArrayList<ShopEntity> list) {
        // Appends to the current list, so call clearData before adding a replacement set. Null or
        // empty input adds nothing but still refreshes.
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (mList == null) ? 0 : mList.size();
    }

    @Override
    public ShopEntity getItem(int position) {
        // Bounds-checked, returning null outside 0..size-1. getView relies on that null to skip
        // binding.
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_sale_detail_list_item, null);

            viewHolder = new ViewHolder();
            viewHolder.ivSaleDetailListItemIcon = (ImageView) convertView.findViewById(R.id.sale_detail_list_item_icon_iv);
            viewHolder.tvSaleDetailListItemTitle = (TextView) convertView.findViewById(R.id.sale_detail_list_item_title_tv);
            viewHolder.tvSaleDetailListItemContent = (TextView) convertView.findViewById(R.id.sale_detail_list_item_content_tv);

            viewHolder.tvSaleDetailListItemDistance = (TextView) convertView.findViewById(R.id.sale_detail_list_item_distance_tv);
            viewHolder.tvSaleDetailListItemHitCount = (TextView) convertView.findViewById(R.id.sale_detail_list_item_hit_count_tv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置数据源
        ShopEntity bean = getItem(position);
        if (bean != null) {
            // The shop is also stored under the key_tag_sale_square_shop_adapter tag, so code
            // holding the row view can recover it without displacing the ViewHolder in the plain
            // tag.
            convertView.setTag(R.string.key_tag_sale_square_shop_adapter, bean);
            LoadUtils.displaySaleImage(mContext, viewHolder.ivSaleDetailListItemIcon, bean.getShopImgUrl());

            // The distance from getDistance is truncated to an int, so 1234.9 becomes 1234. A
            // negative result is shown as an empty string. Zero or more goes through
            // WIKUtils.getRemainDis with an empty third argument.
            int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(), bean.getLat(),
                    bean.getLng());

            if (remainDis < 0) {
                viewHolder.tvSaleDetailListItemDistance.setText("");
            } else {
                viewHolder.tvSaleDetailListItemDistance.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
            }
            viewHolder.tvSaleDetailListItemTitle.setText(bean.getShopName());

            viewHolder.tvSaleDetailListItemContent.setText(bean.getShopAddr());

            // Uses the same hit-count format string as MineCollectAdapter.
            viewHolder.tvSaleDetailListItemHitCount.setText(mContext.getString(R.string.sale_format_hit_count_text, bean.getHitCount()));
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivSaleDetailListItemIcon;

        TextView tvSaleDetailListItemTitle;

        TextView tvSaleDetailListItemContent;

        TextView tvSaleDetailListItemDistance;

        TextView tvSaleDetailListItemHitCount;
    }

    /**
     * Returns only what setTotalCount stored. addData and clearData do not change it, and it is
     * independent of getCount.
     */
    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
