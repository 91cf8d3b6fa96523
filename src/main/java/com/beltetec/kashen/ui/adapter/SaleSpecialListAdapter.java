/*
 * Feeds a list of special-sale entries into an AdapterView: setData replaces and addData appends
 * to an internal copy, and each calls notifyDataSetChanged so the list asks getView for rows
 * again. getView inflates a row once and caches its image and title views in a ViewHolder kept as
 * the row's tag. It then fills them from getItem, and hides them when no entry exists at that
 * position.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.SaleSpecialEntity;
import com.beltetec.kashen.utils.LoadUtils;

import java.util.ArrayList;

public class SaleSpecialListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	// 数据源
	private ArrayList<SaleSpecialEntity> mArrayListSaleSpecial = new ArrayList<SaleSpecialEntity>();
	/**
	 * Scratch slot overwritten on every getView call with the entry being bound; it holds no state
	 * between calls.
	 */
	private SaleSpecialEntity mSaleSpecialEntity = null;

	public SaleSpecialListAdapter(Context context, ArrayList<SaleSpecialEntity> dataList) {
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);

		setData(dataList);
	}

	public void setData(ArrayList<SaleSpecialEntity> dataList) {
		// Entries are copied into the adapter's own list, so later changes to the caller's list do
		// not show until setData or addData is called again; a null list leaves the adapter empty.
		mArrayListSaleSpecial.clear();

		if (dataList != null) {
			mArrayListSaleSpecial.addAll(dataList);
		}

		notifyDataSetChanged();
	}

	public void addData(ArrayList<SaleSpecialEntity> dataList) {
		if (dataList != null && dataList.size() > 0) {
			mArrayListSaleSpecial.addAll(dataList);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		if (mArrayListSaleSpecial != null) {
			mArrayListSaleSpecial.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mArrayListSaleSpecial.size();
	}

	@Override
	public SaleSpecialEntity getItem(int position) {
		// Out-of-range positions return null instead of throwing; getView relies on this to hide
		// the row's views.
		if ((mArrayListSaleSpecial.size() > 0) && (position >= 0) && (mArrayListSaleSpecial.size() > position)) {
			return mArrayListSaleSpecial.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sale_topic_item, null);

			viewHolder = new ViewHolder();

			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.salespecial_item_image_iv);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.salespecial_item_title_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		mSaleSpecialEntity = getItem(position);

		// 将当前对象保存到视图标签中
		convertView.setTag(R.string.key_tag_salespecialentity, mSaleSpecialEntity);

		if (mSaleSpecialEntity != null) {
			viewHolder.imgView.setVisibility(View.VISIBLE);
			viewHolder.nameView.setVisibility(View.VISIBLE);

			LoadUtils.displayImage(mContext, viewHolder.imgView, mSaleSpecialEntity.getImgUrl());
			viewHolder.nameView.setText(mSaleSpecialEntity.getName());
		} else {
			viewHolder.imgView.setVisibility(View.GONE);
			viewHolder.nameView.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView nameView;
	}
}
