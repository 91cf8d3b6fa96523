/*
 * Feeds the sale list on a credit card detail screen. Each row shows a sale's image, hit count,
 * title and bank and, when the sale has shop info, the shop's name, address and distance. The
 * distance origin is the last effective location, read once in the constructor, or a fixed default
 * city when none is stored, so later location changes do not reach an existing adapter. Sales
 * arrive through addData, which appends, and leave through removeData or clearData; the three call
 * notifyDataSetChanged, removeData only when the list is non-empty. getView resets each optional
 * view's visibility on every call because row views are recycled.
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
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡详情界面 优惠Adapter
 */
public class CardDetailSaleAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflator;
    private List<ShopSaleEntity> mList = new ArrayList<ShopSaleEntity>();
    /**
     * Origin for every distance computed in getView; it is not null after the constructor, because
     * refreshLocationCityInfo fills in a default.
     */
    private LocationEntity mLocationLastEffect = null;

    public CardDetailSaleAdapter(Context ctx) {
        mContext = ctx;
        mInflator = LayoutInflater.from(ctx);
        // Runs once here; refreshLocationCityInfo is private and called nowhere else, so the
        // origin is fixed for the adapter's lifetime.
        refreshLocationCityInfo();
    }

    /**
     * Appends; a null or empty list changes nothing but still redraws.
     */
    public void addData(ArrayList<ShopSaleEntity> lists) {
        if (null != lists && lists.size() > 0) {
            mList.addAll(lists);
        }
        notifyDataSetChanged();
    }

    private void refreshLocationCityInfo() {
        // Null when no location has been stored yet, which the branch below handles.
        mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();
        
        // fall back to a default city when no location is known
        if(mLocationLastEffect == null) {
            mLocationLastEffect= new LocationEntity();
            mLocationLastEffect.setCityCode("110100");
            mLocationLastEffect.setCityName("北京市");
            mLocationLastEffect.setLat(39.929983);
            mLocationLastEffect.setLng(116.395636);
        }
    }

    public void removeData(ShopSaleEntity data) {
        LogController.i("devuser", "removeCheckedData()  entity = " + data);
        if (mList.size() > 0) {
            // List.remove(Object) drops only the first element equal to data; if none matches, the
            // list is unchanged but still redrawn.
            mList.remove(data);
            notifyDataSetChanged();
        }
    }
    
    public void clearData() {
        if (mList != null) {
            mList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException
        // from ArrayList.get.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Read before the view is prepared; getView relies on the list view passing only positions
        // below getCount.
        ShopSaleEntity data = mList.get(position);

        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.view_card_detail_sale, null);
            holder = new ViewHolder();
            holder.iv_sale_square_item_icon = (ImageView) convertView.findViewById(R.id.iv_sale_square_item_icon);
            holder.tv_sale_square_item_left_content = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_content);
            holder.tv_sale_square_item_left_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_left_hit_count);
            holder.tv_sale_square_item_title = (TextView) convertView.findViewById(R.id.tv_sale_square_item_title);
            holder.tv_sale_square_item_activity_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_activity_name);
            holder.tv_sale_square_item_bank_name = (TextView) convertView.findViewById(R.id.tv_sale_square_item_bank_name);
            holder.tv_sale_square_item_address = (TextView) convertView.findViewById(R.id.tv_sale_square_item_address);
            holder.tv_sale_square_item_hit_count = (TextView) convertView.findViewById(R.id.tv_sale_square_item_hit_count);
            // Initial state for a fresh row: distance hidden until shop info is found, hit count
            // shown.
            holder.tv_sale_square_item_left_content.setVisibility(View.GONE);
            holder.tv_sale_square_item_left_hit_count.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (data != null) {
            // A keyed tag holding the sale, separate from the holder tag, lets code with the row
            // view read back its entity.
            convertView.setTag(R.string.key_tag_card_detail_entity, data);
            LoadUtils.displayImage(mContext, holder.iv_sale_square_item_icon, data.getImageUrl(), R.drawable.icon_credit_default, R.drawable.icon_credit_default);
            // The hit count is inserted into a format string resource.
            holder.tv_sale_square_item_left_hit_count.setText(mContext.getString(R.string.sale_format_hit_count_text, data.getHitCount()));
            
            if (data.getShopInfo() != null) {
                
                holder.tv_sale_square_item_left_content.setVisibility(View.VISIBLE);
                // Distance from the stored origin to the shop, truncated to int.
                int distanceValue = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(), mLocationLastEffect.getLng(), data.getShopInfo().getLat(), data.getShopInfo().getLng());
                // A negative distance is shown as empty text instead of being formatted by
                // getRemainDis.
                if (distanceValue < 0) {
                    holder.tv_sale_square_item_left_content.setText("");
                } else {
                    holder.tv_sale_square_item_left_content.setText(WIKUtils.getRemainDis(mContext, distanceValue, ""));
                }
                
                // TextUtils.isEmpty treats null and "" alike, so a missing name hides the title
                // rather than showing a blank line.
                if (!TextUtils.isEmpty(data.getShopInfo().getShopName())) {
                    holder.tv_sale_square_item_title.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_title.setText(data.getShopInfo().getShopName());
                } else {
                    holder.tv_sale_square_item_title.setVisibility(View.GONE);
                }
                
                if (!TextUtils.isEmpty(data.getShopInfo().getShopAddr())) {
                    holder.tv_sale_square_item_address.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_address.setText(data.getShopInfo().getShopAddr());
                } else {
                    holder.tv_sale_square_item_address.setVisibility(View.GONE);
                }
                
            } else {
                // Without shop info all three shop views are hidden, because a recycled row may
                // still have them visible from an earlier sale.
                holder.tv_sale_square_item_left_content.setVisibility(View.GONE);
                holder.tv_sale_square_item_title.setVisibility(View.GONE);
                holder.tv_sale_square_item_address.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(data.getTitle())) {
                holder.tv_sale_square_item_activity_name.setVisibility(View.VISIBLE);
                holder.tv_sale_square_item_activity_name.setText(data.getTitle());
            } else {
                holder.tv_sale_square_item_activity_name.setVisibility(View.GONE);
            }
            
            // The bank line is shown only when both the bank info and its name are present, and
            // the name is inserted into a format string resource.
            if (data.getBankInfo() != null) {
                if (!TextUtils.isEmpty(data.getBankInfo().getBankName())) {
                    holder.tv_sale_square_item_bank_name.setVisibility(View.VISIBLE);
                    holder.tv_sale_square_item_bank_name.setText(mContext.getString(R.string.sale_format_bank_text, data.getBankInfo().getBankName()));
                } else {
                    holder.tv_sale_square_item_bank_name.setVisibility(View.GONE);
                }
            } else {
                holder.tv_sale_square_item_bank_name.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_sale_square_item_icon;
        TextView tv_sale_square_item_left_content;
        TextView tv_sale_square_item_left_hit_count;
        TextView tv_sale_square_item_title;
        TextView tv_sale_square_item_activity_name;
        TextView tv_sale_square_item_bank_name;
        TextView tv_sale_square_item_address;
        TextView tv_sale_square_item_hit_count;
    }

}
