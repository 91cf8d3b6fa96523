/*
 * Feeds a list view with sale activities, one row per SaleActivityEntity, showing title, bank, end
 * time, an image and up to two participating shops with their distance from a reference location.
 * The reference location is read once in the constructor from WIKDbManager, or replaced by fixed
 * defaults, and every distance computed in getView is measured from it. addData appends pages of
 * results and clearData empties them, each notifying the view so it rebinds. getView reuses
 * recycled rows through a ViewHolder and resets every optional view on each bind. Tapping a shop
 * row hands its sale id and shop id to UIUtils.
 */
package com.beltetec.kashen.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

/**
 * 可消性Activity页面的Adapter
 */
public class SaleAdapter extends BaseAdapter {
    /**
     * Backing rows in display order; addData appends to it and clearData empties it, but the list
     * object itself is kept for the adapter's lifetime.
     */
    private ArrayList<SaleActivityEntity> mList = new ArrayList<SaleActivityEntity>();
    private BaseActivity mContext;
    private LayoutInflater mInflator;
    /**
     * Origin for every shop distance; it is set only by refreshLocationCityInfo, so it is never
     * null once the constructor has run.
     */
    private LocationEntity mLocationLastEffect = null;

    public SaleAdapter(BaseActivity context) {
        mContext = context;
        mInflator = LayoutInflater.from(mContext);
        // Called only here, so a location saved later is not picked up by this adapter instance; a
        // new adapter is needed for that.
        refreshLocationCityInfo();
    }

    /**
     * 当前城市信息
     */
    private void refreshLocationCityInfo() {
        // When no stored location exists, a fixed city code, name and coordinates are substituted
        // so the distance calls in getView always have an origin.
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        if (mLocationLastEffect == null) {
            mLocationLastEffect = new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    public void addData(ArrayList<SaleActivityEntity> list) {
        // Null or empty pages add nothing but still trigger a notify, so the view refreshes either
        // way.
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
        // The position doubles as the id, so ids are not stable: after clearData and addData, id 0
        // names whatever entity is now first.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched before the null check below; a position outside the list throws from
        // ArrayList.get rather than yielding null.
        final SaleActivityEntity bean = mList.get(position);

        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child looked up once; recycled rows carry their holder in the default tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_sale_item, null);
            holder = new ViewHolder();

            holder.tv_sale_item_title = (TextView) convertView.findViewById(R.id.tv_sale_item_title);
            holder.tv_sale_item_bank = (TextView) convertView.findViewById(R.id.tv_sale_item_bank);
            holder.tv_sale_item_time = (TextView) convertView.findViewById(R.id.tv_sale_item_time);
            holder.iv_sale_item_icon = (ImageView) convertView.findViewById(R.id.iv_sale_item_icon);
            holder.linear_sale_item_activity_detail = (LinearLayout) convertView.findViewById(R.id.linear_sale_item_activity_detail);
            holder.tv_sale_item_activity_detail_info = (TextView) convertView.findViewById(R.id.tv_sale_item_activity_detail_info);
            holder.tv_sale_item_activity_detail_date = (TextView) convertView.findViewById(R.id.tv_sale_item_activity_detail_date);
            holder.tv_sale_item_activity_detail_content = (TextView) convertView.findViewById(R.id.tv_sale_item_activity_detail_content);
            holder.linear_sale_item_shop_content = (LinearLayout) convertView.findViewById(R.id.linear_sale_item_shop_content);
            holder.rel_sale_item_shop_content1 = (RelativeLayout) convertView.findViewById(R.id.rel_sale_item_shop_content1);
            holder.tv_sale_item_shop_title1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_title1);
            holder.tv_sale_item_shop_address1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_address1);
            holder.tv_sale_item_shop_distance1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_distance1);
            holder.rel_sale_item_shop_content2 = (RelativeLayout) convertView.findViewById(R.id.rel_sale_item_shop_content2);
            holder.tv_sale_item_shop_title2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_title2);
            holder.tv_sale_item_shop_address2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_address2);
            holder.tv_sale_item_shop_distance2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_distance2);
            holder.view_sale_item_line = convertView.findViewById(R.id.view_sale_item_line);
            holder.tv_sale_item_shop_more = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_more);

            convertView.setTag(holder);
        } else {
            holder = (SaleAdapter.ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            // Stored under a resource key so it sits beside the holder in the default tag; code
            // holding only the row view can read the bound entity.
            convertView.setTag(R.string.key_tag_sale_adapter, bean);
            
            holder.tv_sale_item_title.setText(bean.getSaleTitle());

            // Rows are recycled, so visibility is set in both branches; otherwise a row bound
            // earlier with a bank would keep showing it for a sale without one.
            if (bean.getBankInfo() != null) {
                holder.tv_sale_item_bank.setVisibility(View.VISIBLE);
                holder.tv_sale_item_bank.setText(mContext.getString(R.string.sale_format_bank_text, bean.getBankInfo().getBankName()));
            } else {
                holder.tv_sale_item_bank.setVisibility(View.GONE);
            }
            
            // The format string receives an empty first argument and the sale end time as its
            // second.
            holder.tv_sale_item_time.setText(mContext.getString(R.string.sale_format_time_text,"", bean.getSaleEndTime()));

            LoadUtils.displaySaleImage(mContext, holder.iv_sale_item_icon, bean.getImageUrl());

            // 拼装商家列表
            holder.linear_sale_item_shop_content.setVisibility(View.VISIBLE);
            // The activity detail block is always hidden here; only the shop block is used by this
            // adapter.
            holder.linear_sale_item_activity_detail.setVisibility(View.GONE);
            
            final ArrayList<ShopEntity> listShopEntities = bean.getShopList();
            // Both shop rows start hidden and are re-shown below by count, which clears state left
            // over from the row's previous item.
            holder.rel_sale_item_shop_content1.setVisibility(View.GONE);
            holder.rel_sale_item_shop_content2.setVisibility(View.GONE);

            if (listShopEntities != null && listShopEntities.size() > 0) {

                holder.rel_sale_item_shop_content1.setVisibility(View.VISIBLE);
                holder.tv_sale_item_shop_title1.setText(listShopEntities.get(0).getShopName());
                holder.tv_sale_item_shop_address1.setText(listShopEntities.get(0).getShopAddr());

                // The double distance is cast to int, truncating toward zero, e.g. 1234.9 becomes
                // 1234; a negative result is shown as empty text instead of being formatted.
                int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(),
                        listShopEntities.get(0).getLat(), listShopEntities.get(0).getLng()); // 远近
                if (remainDis < 0) {
                    holder.tv_sale_item_shop_distance1.setText("");
                } else {
                    holder.tv_sale_item_shop_distance1.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
                }

                holder.tv_sale_item_shop_more.setVisibility(View.GONE);
                holder.view_sale_item_line.setVisibility(View.GONE);
                // The second shop row, the divider line and the more-shops label appear only with
                // two or more shops; with exactly one, all three stay hidden. Shops past index 1
                // are never displayed.
                if (listShopEntities.size() > 1) {
                    holder.rel_sale_item_shop_content2.setVisibility(View.VISIBLE);
                    holder.view_sale_item_line.setVisibility(View.VISIBLE);
                    holder.tv_sale_item_shop_more.setVisibility(View.VISIBLE);
                    holder.tv_sale_item_shop_title2.setText(listShopEntities.get(1).getShopName());
                    holder.tv_sale_item_shop_address2.setText(listShopEntities.get(1).getShopAddr());
                    int remainDis2 = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(),
                            listShopEntities.get(1).getLat(), listShopEntities.get(1).getLng()); // 远近
                    if (remainDis2 < 0) {
                        holder.tv_sale_item_shop_distance2.setText("");
                    } else {
                        holder.tv_sale_item_shop_distance2.setText(WIKUtils.getRemainDis(mContext, remainDis2, ""));
                    }
                }
            } else {
                holder.rel_sale_item_shop_content1.setVisibility(View.GONE);
                holder.rel_sale_item_shop_content2.setVisibility(View.GONE);
                holder.tv_sale_item_shop_more.setVisibility(View.GONE);
                holder.view_sale_item_line.setVisibility(View.GONE);
            }

            // Listeners are reassigned on every bind so a recycled row's handlers capture the
            // current bean and shop list, not those of the item it showed before.
            holder.rel_sale_item_shop_content1.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The city passed on is the last selected city id from WIKLocationManager, not
                    // the city code of the distance origin held in mLocationLastEffect.
                    goToSaleMerchantDetails(bean.getSaleId(), listShopEntities.get(0).getShopId(), WIKLocationManager.getInstance().getLastSelectedCityId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.rel_sale_item_shop_content2.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    goToSaleMerchantDetails(bean.getSaleId(), listShopEntities.get(1).getShopId(), WIKLocationManager.getInstance().getLastSelectedCityId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        return convertView;
    }

    /**
     * Caches the row's child views so getView skips repeated findViewById on recycled rows; it
     * lives in the row's default tag.
     */
    private class ViewHolder {
        ImageView iv_sale_item_icon; // 图标
        TextView tv_sale_item_title; // 标题
        TextView tv_sale_item_bank; // 银行信息
        TextView tv_sale_item_time; // 有效期
        
        LinearLayout linear_sale_item_shop_content;
        RelativeLayout rel_sale_item_shop_content1; // 可消除商家 1
        TextView tv_sale_item_shop_title1; // 商家标题1
        TextView tv_sale_item_shop_address1; // 商家地址1
        TextView tv_sale_item_shop_distance1; // 商家距离1
        RelativeLayout rel_sale_item_shop_content2; // 可消除商家 2
        TextView tv_sale_item_shop_title2; // 商家标题2
        TextView tv_sale_item_shop_address2; // 商家地址2
        TextView tv_sale_item_shop_distance2; // 商家距离2
        TextView tv_sale_item_shop_more; // 更多想去的商家
        
        LinearLayout linear_sale_item_activity_detail;
        TextView tv_sale_item_activity_detail_info; // 详细信息
        TextView tv_sale_item_activity_detail_date; // 详细日期
        TextView tv_sale_item_activity_detail_content; // 详细内容
        
        View view_sale_item_line;
    }

    /**
     * Passes the sale id, shop id and city code, together with mContext, straight to
     * UIUtils.openShopSalelDetailsActivity.
     */
    private void goToSaleMerchantDetails(String saleId, String shopId, String mCityCode) {
        UIUtils.openShopSalelDetailsActivity(mContext, saleId, shopId, mCityCode);
    }

}
