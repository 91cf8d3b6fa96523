/*
 * Feeds a single-choice list of house types, each row a text view holding one type's name. addData
 * swaps in a new list, setSelectedPosition records which index is highlighted, and both trigger
 * notifyDataSetChanged. In getView the selected row gets a drawable background with
 * setSelected(true) and each other row gets a color background with setSelected(false), written on
 * each call because row views are recycled.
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

public class LoanHouseTypeAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Starts at -1 so nothing is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;

    private ArrayList<TypeEntity> mList = new ArrayList<TypeEntity>();

    public LoanHouseTypeAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void addData(ArrayList<TypeEntity> datas) {
        // The list is cleared only when the new one has items; null or empty input leaves the old
        // rows in place.
        if (datas != null && datas.size() > 0) {
            mList.clear();
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public TypeEntity getItem(int position) {
        return mList != null && mList.size() > position && position >= 0 ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position when it is below the list size, otherwise 0.
        return mList != null && mList.size() > position ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_loan_house_item, null);
            holder = new ViewHolder();
            holder.tv_loan_house_item_text = (TextView) convertView.findViewById(R.id.tv_loan_house_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TypeEntity entity = getItem(position);
        if (entity != null) {
            // Uses the same tag key as LoanCompanyTypeAdapter, so code that reads the entity back
            // from a row works with either adapter.
            convertView.setTag(R.string.key_tag_loan_company_adapter, entity);

            holder.tv_loan_house_item_text.setText(entity.getTypeName());
        }

        // Compared by index, so the highlight stays on the same position even if addData replaces
        // the entities.
        if (selectedPosition == position) {
            holder.tv_loan_house_item_text.setBackgroundResource(R.drawable.rectangle_loan_list_type_red_bg);
            holder.tv_loan_house_item_text.setSelected(true);
        } else {
            holder.tv_loan_house_item_text.setBackgroundResource(R.color.loan_list_item_bg_selected);
            holder.tv_loan_house_item_text.setSelected(false);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_loan_house_item_text;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
}
