package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetec.kashen.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of hot search words on the sale search page.
 */
public class SaleSearchAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> mList = new ArrayList<String>();

    public SaleSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Replaces the words; null leaves the grid empty. */
    public void refreshData(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_sale_search_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_sale_search_item)).setText(getItem(position));
        return convertView;
    }
}
