/*
 * Feeds a list of sale activities that shows only the first activity until isShowAll(true) expands
 * it to the whole list. setData replaces the contents and always resets to collapsed. Both setData
 * and isShowAll call notifyDataSetChanged, so the row count from getCount is recomputed. Each row
 * shows an activity's title, end time, description after a fixed label prefix, and validity text.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.SaleActivityEntity;

import java.util.ArrayList;

public class BrandSaleActivityAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * False means collapsed: only position 0 is reported to the list.
     */
    private boolean isShowAll = false;
    private ArrayList<SaleActivityEntity> saleActivityList = new ArrayList<>();
    private SaleActivityEntity saleActivityEntity = null;
    
    public BrandSaleActivityAdapter(Context context) {
        isShowAll = false;
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }
    
    public void setData(ArrayList<SaleActivityEntity> entityList){
        saleActivityList.clear();
        if (entityList != null) {
            saleActivityList.addAll(entityList);
        }
        // New data always starts collapsed, even if the previous data was expanded.
        isShowAll = false;
        notifyDataSetChanged();
    }
    
    public void isShowAll(boolean isShow){
        isShowAll = isShow;
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        
        // Example: with 3 activities the count is 1 while collapsed and 3 when expanded; with none
        // it is 0 either way.
        if ( null != saleActivityList && saleActivityList.size() > 0) {
            return isShowAll ? saleActivityList.size() : 1;
        }else{
            return 0;
        }
    }

    @Override
    public SaleActivityEntity getItem(int position) {
        // Returns null for an empty list or any position outside 0..size-1 rather than throwing.
        return (null != saleActivityList && saleActivityList.size() > 0 && saleActivityList.size() > position && position >= 0) ? saleActivityList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A view is inflated only when none is recycled; recycled views reuse the holder
            // stored in their tag.
            convertView = inflater.inflate(R.layout.view_sale_brand_details_adapter, null);
            holder = new ViewHolder();
            holder.textViewActivityTime = (TextView) convertView.findViewById(R.id.brand_activity_time);
            holder.textViewActivityDate = (TextView) convertView.findViewById(R.id.brand_activity_date);
            holder.textViewActivityContent = (TextView) convertView.findViewById(R.id.brand_activity_content);
            holder.brand_detail_title = (TextView) convertView.findViewById(R.id.brand_detail_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        saleActivityEntity = getItem(position);
        if (saleActivityEntity != null) {
            holder.brand_detail_title.setText(saleActivityEntity.getSaleTitle());
            holder.textViewActivityTime.setText(saleActivityEntity.getSaleEndTime());
            holder.textViewActivityContent.setText("活动内容："+ saleActivityEntity.getSaleDesc());
            holder.textViewActivityDate.setText(saleActivityEntity.getSaleValidTimeDisplay());
        }
        return convertView;
    }
    
    class ViewHolder {
        TextView textViewActivityTime;
        TextView textViewActivityDate;
        TextView textViewActivityContent;
        TextView brand_detail_title;
    }
}
