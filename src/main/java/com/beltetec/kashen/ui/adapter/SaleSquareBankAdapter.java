/*
 * Serves rows for a list backed by strings: refreshData replaces the contents, addData appends,
 * and both call notifyDataSetChanged so the ListView rebuilds its rows. getView inflates the item
 * layout only when no view is offered for reuse, and looks up its text, icon and shop-block views
 * once into a ViewHolder stored as the tag. On every call it clears the title, bank and time text.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

import java.util.ArrayList;
import java.util.List;

public class SaleSquareBankAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflator;
	/**
	 * Created here and only cleared or added to, never reassigned, so the null check in getCount
	 * always takes the size branch.
	 */
	private List<String> mList = new ArrayList<String>();

	public SaleSquareBankAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.mInflator = LayoutInflater.from(this.mContext);
	}

	public void refreshData(ArrayList<String> list) {
		mList.clear();
		// A null or empty list still clears existing rows, so refreshData(null) empties the list;
		// addData by contrast keeps the rows it already has.
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void addData(List<String> list) {
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// ArrayList.get throws IndexOutOfBoundsException for a position outside 0..size-1, unlike
		// the other adapters in this package that return null.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.view_sale_square_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_sale_item_title = (TextView) convertView.findViewById(R.id.tv_sale_item_title);
			viewHolder.tv_sale_item_bank = (TextView) convertView.findViewById(R.id.tv_sale_item_bank);
			viewHolder.tv_sale_item_time = (TextView) convertView.findViewById(R.id.tv_sale_item_time);
			viewHolder.iv_sale_item_icon = (ImageView) convertView.findViewById(R.id.iv_sale_item_icon);
			viewHolder.linear_sale_item_shop_content = (LinearLayout) convertView
					.findViewById(R.id.linear_sale_item_shop_content);
			viewHolder.rel_sale_item_shop_content1 = (RelativeLayout) convertView
					.findViewById(R.id.rel_sale_item_shop_content1);
			viewHolder.tv_sale_item_shop_title1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_title1);
			viewHolder.tv_sale_item_shop_distance1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_distance1);
			viewHolder.tv_sale_item_shop_address1 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_address1);
			viewHolder.rel_sale_item_shop_content2 = (RelativeLayout) convertView
					.findViewById(R.id.rel_sale_item_shop_content2);
			viewHolder.tv_sale_item_shop_title2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_title2);
			viewHolder.tv_sale_item_shop_distance2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_distance2);
			viewHolder.tv_sale_item_shop_address2 = (TextView) convertView.findViewById(R.id.tv_sale_item_shop_address2);
			// The shop block is made visible only when the row is first inflated; reused rows keep
			// whatever visibility they had.
			viewHolder.linear_sale_item_shop_content.setVisibility(View.VISIBLE);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Clearing these on every call keeps a recycled row from showing text left over from the
		// position it previously displayed.
		viewHolder.tv_sale_item_title.setText("");
		viewHolder.tv_sale_item_bank.setText("");
		viewHolder.tv_sale_item_time.setText("");

		return convertView;
	}

	class ViewHolder {
		TextView tv_sale_item_title;
		TextView tv_sale_item_bank;
		TextView tv_sale_item_time;
		ImageView iv_sale_item_icon;
		LinearLayout linear_sale_item_shop_content;
		RelativeLayout rel_sale_item_shop_content1;
		TextView tv_sale_item_shop_title1;
		TextView tv_sale_item_shop_distance1;
		TextView tv_sale_item_shop_address1;
		RelativeLayout rel_sale_item_shop_content2;
		TextView tv_sale_item_shop_title2;
		TextView tv_sale_item_shop_distance2;
		TextView tv_sale_item_shop_address2;
	}
}
