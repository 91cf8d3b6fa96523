/*
 * Shows a ranked list of shop sales, numbering each row from 1 by position and filling in shop
 * name, sale title, bank, address, hit count and distance from a reference location. The
 * constructor loads that location first, with fixed defaults when none is stored, then installs
 * the initial list through setData. setData replaces the contents, addData appends and clearData
 * empties, each notifying the view. getItem returns null for any out-of-range position, and
 * getView hides every field of a row whose item is null.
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
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

public class SaleShopHitsRankListAdapter extends BaseAdapter {
    /**
     * Rows in rank order; the displayed rank is the position plus one.
     */
    private ArrayList<ShopSaleEntity> mArrayListShopEntity = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Holds only the entity of the most recent getView call; it is overwritten on every bind.
     */
    private ShopSaleEntity mShopSaleEntity = null;
    /**
     * Distance origin for every row, fixed once the constructor has run.
     */
    private LocationEntity mLocationLastEffect = null;

    public SaleShopHitsRankListAdapter(Context context, ArrayList<ShopSaleEntity> arraylist) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        refreshLocationCityInfo();
        // A null list leaves the adapter empty, since setData copies only non-null input.
        setData(arraylist);
    }

    /**
     * 当前城市信息
     */
    private void refreshLocationCityInfo() {
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        // With no stored location, a fixed city code, name and coordinates are used instead.
        if (mLocationLastEffect == null) {
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    public void setData(ArrayList<ShopSaleEntity> arraylist) {
        // Cleared before copying, so setData replaces rather than appends.
        mArrayListShopEntity.clear();
        if (arraylist != null) {
            mArrayListShopEntity.addAll(arraylist);
        }
        this.notifyDataSetChanged();
    }

    public void addData(ArrayList<ShopSaleEntity> list) {
        // Null or empty input adds nothing, yet the view is still notified.
        if (list != null && list.size() > 0) {
            mArrayListShopEntity.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void clearData() {
        if (mArrayListShopEntity != null) {
            mArrayListShopEntity.clear();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mArrayListShopEntity.size();
    }

    @Override
    public ShopSaleEntity getItem(int position) {
        // Bounds-checked: with three items, positions 0 to 2 return entities while position 3 or
        // -1 returns null instead of throwing.
        return mArrayListShopEntity.size() > 0 && position >= 0 && mArrayListShopEntity.size() > position ? mArrayListShopEntity.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift whenever the list is replaced or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate and look up children only for a new row; recycled rows supply their holder from
        // the default tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_saleshophits_rank_item, null);
            holder = new ViewHolder();
            holder.rankView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_rank_tv);
            holder.imgView = (ImageView) convertView.findViewById(R.id.saleshophits_rank_item_img_iv);
            holder.shopNameView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_shopname_tv);
            holder.saleTitleView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_saletitle_tv);
            holder.bankNameView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_bankname_tv);
            holder.distanceView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_distance_tv);
            holder.addressView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_shopaddr_tv);
            holder.hitCountView = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_hitcount_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null item is still stored in the tag, so the tag always reflects the row's current
        // position.
        mShopSaleEntity = getItem(position);
        convertView.setTag(R.string.key_tag_shopsaleentity, mShopSaleEntity);
        if (mShopSaleEntity != null) {
            // All fields are made visible again because a recycled row may have been hidden by the
            // null branch below.
            holder.rankView.setVisibility(View.VISIBLE);
            holder.imgView.setVisibility(View.VISIBLE);
            holder.shopNameView.setVisibility(View.VISIBLE);
            holder.saleTitleView.setVisibility(View.VISIBLE);
            holder.bankNameView.setVisibility(View.VISIBLE);
            holder.distanceView.setVisibility(View.VISIBLE);
            holder.addressView.setVisibility(View.VISIBLE);
            holder.hitCountView.setVisibility(View.VISIBLE);
            // Rank comes from the position, e.g. position 0 shows "1"; it follows list order, not
            // the hit count.
            holder.rankView.setText(String.valueOf(position + 1));
            LoadUtils.displayImage(mContext, holder.imgView, mShopSaleEntity.getImageUrl());

            holder.shopNameView.setText(mShopSaleEntity.getShopInfo().getShopName());
            holder.saleTitleView.setText(mShopSaleEntity.getTitle());
            holder.bankNameView.setText(mShopSaleEntity.getBankInfo().getBankName());
            // The distance is cast to int, truncating toward zero, and then formatted through
            // WIKUtils.getRemainDis.
            int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(), mShopSaleEntity.getShopInfo()
                    .getLat(), mShopSaleEntity.getShopInfo().getLng()); // 远近
            holder.distanceView.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
            holder.addressView.setText(mShopSaleEntity.getShopInfo().getShopAddr());
            // The label is a fixed literal prefix followed by the hit count.
            holder.hitCountView.setText("点击量:" + mShopSaleEntity.getHitCount());
        } else {
            holder.rankView.setVisibility(View.GONE);
            holder.imgView.setVisibility(View.GONE);
            holder.shopNameView.setVisibility(View.GONE);
            holder.saleTitleView.setVisibility(View.GONE);
            holder.bankNameView.setVisibility(View.GONE);
            holder.distanceView.setVisibility(View.GONE);
            holder.addressView.setVisibility(View.GONE);
            holder.hitCountView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of a rank row; it is kept in the row's default tag.
     */
    class ViewHolder {
        TextView rankView;
        ImageView imgView;
        TextView shopNameView;
        TextView saleTitleView;
        TextView bankNameView;
        TextView distanceView;
        TextView addressView;
        TextView hitCountView;
    }
}
