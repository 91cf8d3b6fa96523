package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.LoanRecordDetailActivity.ItemDisplayEntity;

import java.util.ArrayList;

/**
 * The steps shown on a loan application whose products were not pushed: one title and its
 * explanation per row, numbered from 1.
 */
public class LoanRecordDetailFaildAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<ItemDisplayEntity> mList = new ArrayList<ItemDisplayEntity>();

    public LoanRecordDetailFaildAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<ItemDisplayEntity> lists) {
        mList.clear();
        if (lists != null) {
            mList.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ItemDisplayEntity getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.view_loan_detail_faild_item, parent, false);
        }
        ItemDisplayEntity entity = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_loan_detail_faild_item_title)).setText((position + 1) + ". " + entity.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_loan_detail_faild_item_content)).setText(entity.getContent());
        return convertView;
    }
}
