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
 * The strip of bank names on a brand's page; the bank at the selected index is shown selected
 * and bold.
 */
public class BrandSaleActivityCityAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<String> bankNameList = new ArrayList<String>();
    private int index = 0;

    public BrandSaleActivityCityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** A new list selects the first bank again. */
    public void setList(List<String> list) {
        index = 0;
        bankNameList = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    public void setIndex(int position) {
        index = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return bankNameList.size();
    }

    @Override
    public String getItem(int position) {
        return bankNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_brand_sale_bank_item, null);
            convertView.findViewById(R.id.down_line).setVisibility(View.GONE);
            convertView.findViewById(R.id.view_down_line).setVisibility(View.GONE);
        }
        TextView name = (TextView) convertView.findViewById(R.id.city_name);
        name.setText(getItem(position));
        name.setSelected(position == index);
        name.getPaint().setFakeBoldText(position == index);
        return convertView;
    }
}
