/*
 * Shows a list of loan product entries in a list widget. setData replaces the adapter's own list
 * and notifies the view. getView then binds each entry's image, time, period, amount and rate text
 * into a row. Each row is inflated once per recycled view, and its child views are cached in a
 * ViewHolder stored as the view's tag, so later binds skip findViewById.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.LoanProductEntity;
import com.beltetec.kashen.utils.LoadUtils;

import java.util.ArrayList;

public class LoanRecordDetailListAdapter extends BaseAdapter {

    private ArrayList<LoanProductEntity> mLists   = new ArrayList<LoanProductEntity>();
    private LayoutInflater               mInflater;
    private Context mContext;

    public LoanRecordDetailListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list,
     * so later changes to the argument do not alter what is shown. Null or empty input leaves the
     * list empty, and the view is refreshed either way.
     */
    public void setData(ArrayList<LoanProductEntity> lists) {
        mLists.clear();
        if (lists != null && lists.size() > 0) {
            mLists.addAll(lists);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mLists != null) ? mLists.size() : 0;
    }

    @Override
    public LoanProductEntity getItem(int position) {
        // Returns null for any position outside 0..size-1; for example, position 3 with two
        // entries gives null.
        return (mLists != null && mLists.size() > position && position >= 0) ? mLists.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the position itself as the id when it is below the size; any larger position maps
        // to 0.
        return (mLists != null && mLists.size() > position) ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with a null parent and only on first use; a recycled view skips straight to
            // its cached holder.
            convertView = mInflater.inflate(R.layout.loan_detail_list_view_item, null);
            holder = new ViewHolder();
            holder.mLinearLayoutListViewItem = (LinearLayout) convertView.findViewById(R.id.linearLayoutListViewItem);
            holder.imageViewIcon = (ImageView) convertView.findViewById(R.id.imageViewIcon);
            holder.textViewLoansTime = (TextView) convertView.findViewById(R.id.textViewLoansTime);
            holder.textViewLoansDate = (TextView) convertView.findViewById(R.id.textViewLoansDate);
            holder.textViewAmount = (TextView) convertView.findViewById(R.id.textViewAmount);
            holder.textViewRate = (TextView) convertView.findViewById(R.id.textViewRate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LoanProductEntity entity = mLists.get(position);
        // The same default drawable is passed for both drawable arguments of displayImage.
        LoadUtils.displayImage(mContext, holder.imageViewIcon, entity.getImgUrl(), R.drawable.icon_loan_detaili_list_img_default, R.drawable.icon_loan_detaili_list_img_default);
        holder.textViewLoansTime.setText(entity.getTime());
        // The period value is written into the view named textViewLoansDate.
        holder.textViewLoansDate.setText(entity.getPeriod());
        holder.textViewAmount.setText(entity.getAmount());
        holder.textViewRate.setText(entity.getRateDesc());
        return convertView;
    }

    class ViewHolder {
        LinearLayout mLinearLayoutListViewItem;
        ImageView    imageViewIcon;
        TextView     textViewLoansTime;
        TextView     textViewLoansDate;
        TextView     textViewAmount;
        TextView     textViewRate;
    }

}
