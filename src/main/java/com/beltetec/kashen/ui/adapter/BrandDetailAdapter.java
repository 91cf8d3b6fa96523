/*
 * Feeds a list view with one row per shop, showing the shop's name, address and, when a last
 * effective location is stored, its distance from that location. setList appends and does not
 * clear, so a caller that wants a fresh list calls clearList first and then setList, whose
 * notifyDataSetChanged redraws both steps at once. getView fetches each shop through getItem,
 * which returns null for out-of-range positions. Rows whose shop or address is missing are hidden
 * rather than dropped from the count.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.WIKUtils;

import java.util.ArrayList;

public class BrandDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<ShopEntity> shopList = new ArrayList<>();
    private ShopEntity shopEntity = null; 
    
    public BrandDetailAdapter(Context context){
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Clears without notifying the list view; the redraw comes from the setList call that normally
     * follows.
     */
    public void clearList(){
        shopList.clear();
    }
    
    /**
     * Appends rather than replaces; a null list only triggers a redraw.
     */
    public void setList(ArrayList<ShopEntity> entityList){
        if (entityList != null) {
            shopList.addAll(entityList);
        }
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return shopList == null ? 1 : shopList.size();
    }

    @Override
    public ShopEntity getItem(int position) {
        // Bounds-checked lookup: for an empty list or a position outside 0..size-1 it returns null
        // instead of throwing.
        return shopList.size() > 0 && shopList.size() > position && position >= 0 
                ? shopList.get(position) 
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered, and its child views are
            // cached in a ViewHolder kept as the view's plain tag.
            convertView = inflater.inflate(R.layout.view_brand_detail_shop_list_adpter, null);
            viewHolder = new ViewHolder();
            viewHolder.textViewShopAdress = (TextView) convertView.findViewById(R.id.brand_detail_item_address);
            viewHolder.textViewShopName = (TextView) convertView.findViewById(R.id.brand_detail_item_name);
            viewHolder.textViewShopDistence = (TextView) convertView.findViewById(R.id.brand_detail_item_distance);
            viewHolder.itemLin = (LinearLayout) convertView.findViewById(R.id.brand_detail_item_lin);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        shopEntity = getItem(position);
        // Stores the shop under a keyed tag, separate from the holder tag, so code holding the row
        // view can read the bound shop back.
        convertView.setTag(R.string.key_tag_shopentity , shopEntity);
        if (WIKDbManager.getInstance().getLastEffectiveLocationEntity() != null) {
            double lat1 = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getLat();
            double lng1 = WIKDbManager.getInstance().getLastEffectiveLocationEntity().getLng();
            // The distance is truncated to an int before getRemainDis formats it for display.
            int distanceValue = (int) WIKLocationManager.getInstance().getDistance(lat1, lng1, shopEntity.getLat(), shopEntity.getLng());
            viewHolder.textViewShopDistence.setText(WIKUtils.getRemainDis(mContext, distanceValue, ""));
        }
        
        if (shopEntity != null && shopEntity.getShopAddr() != null) {
            convertView.setVisibility(View.VISIBLE);
            viewHolder.textViewShopAdress.setText(shopEntity.getShopAddr());
            viewHolder.textViewShopName.setText(shopEntity.getShopName());
        } else {
            // The row stays counted but takes no space; visibility is set in both branches because
            // a recycled view may arrive hidden.
            convertView.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    class ViewHolder{
        TextView textViewShopName;
        TextView textViewShopAdress;
        TextView textViewShopCount;
        TextView textViewShopDistence;
        LinearLayout itemLin;
    }
}
