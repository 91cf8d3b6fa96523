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

/**
 * Rows of SelectDialog: one TypeEntity each, kept in the row's tag under
 * key_tag_loan_dialog_select_adapter, where the dialog's click reads it.
 */
public class LoanDialogSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private ArrayList<TypeEntity> mList = new ArrayList<TypeEntity>();

    public LoanDialogSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void addData(ArrayList<TypeEntity> datas) {
        if (datas != null) {
            mList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public TypeEntity getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_loan_dialog_select_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_loan_dialog_select_item_text);
        TypeEntity entity = getItem(position);
        convertView.setTag(R.string.key_tag_loan_dialog_select_adapter, entity);
        textView.setText(entity == null ? "" : entity.getTypeName());
        return convertView;
    }
}
