/*
 * Lists operation-period options as single text rows with one selectable highlight. addData
 * replaces the options and setSelectedPosition moves the highlight, and both refresh the view.
 * getView binds each option's name, tags the row with its entity, and draws the highlighted or
 * plain background depending on whether its position matches the selected one.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;

public class CompanyLoanOperationPeriodAdapter extends BaseAdapter {

    private ArrayList<TypeEntity>       mList       = new ArrayList<TypeEntity>();
    private LayoutInflater              inflater;
    private Context                     mContext;
    
    /**
     * A value of -1 means no row is highlighted, and any out-of-range value has the same effect
     * because no position will match it.
     */
    private int selectedPosition = -1;

    public CompanyLoanOperationPeriodAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(mContext);
    }
    
    /**
     * A non-empty list replaces the current options; a null or empty list keeps the old ones but
     * still refreshes.
     */
    public void addData(ArrayList<TypeEntity> list) {
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
        }
        
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TypeEntity getItem(int position) {
        return (mList != null && mList.size() > position && position >= 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (mList != null && mList.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_company_loan_operation_period_item, null);
            
            viewHolder = new ViewHolder();
            
            viewHolder.tvOperationPeriodName = (TextView) convertView.findViewById(R.id.company_loan_operation_period_item_name_tv);
            
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        TypeEntity entity = getItem(position);
        if (entity != null) {
            // The entity is stored on the row under a resource key, so code holding the row view
            // can get the option back without the adapter.
            convertView.setTag(R.string.key_tag_company_loan_operation_period_adapter, entity);
            
            viewHolder.tvOperationPeriodName.setText(entity.getTypeName());
        }
        
        // Both branches set the background and the selected state, because a recycled row may have
        // been the highlighted one; this check runs even when the entity is null.
        if (selectedPosition == position) {
            viewHolder.tvOperationPeriodName.setBackgroundResource(R.drawable.rectangle_loan_list_type_red_bg);
            viewHolder.tvOperationPeriodName.setSelected(true);
        }
        else {
            viewHolder.tvOperationPeriodName.setBackgroundResource(R.color.loan_list_item_bg_selected);
            viewHolder.tvOperationPeriodName.setSelected(false);
        }
        
        return convertView;
    }
    
    /**
     * The position is stored without a range check and all rows are redrawn so the old highlight
     * clears.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        
        notifyDataSetChanged();
    }
    
    class ViewHolder {
        TextView tvOperationPeriodName;
    }

}
