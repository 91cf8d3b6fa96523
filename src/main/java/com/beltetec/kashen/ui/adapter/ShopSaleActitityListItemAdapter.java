/*
 * Backs the nested list of sales shown inside one shop row of ShopSaleListAcitivityAdapter.
 * setData stores the sale list together with its parent shop entity, and getCount limits the rows
 * to three unless that entity's show-all flag is set. The parent toggles that flag on click and
 * then rebinds. Each row shows the bank logo, falling back to a default drawable, and the text
 * bank name, a colon and the sale title.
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
import com.beltetec.kashen.entity.SaleEntity;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.utils.LoadUtils;

import java.util.ArrayList;

class ShopSaleActitityListItemAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater mInflator;
	private ArrayList<SaleEntity> saleList = new ArrayList<SaleEntity>();
	private ShopSaleActivityEntity shopSaleActivityEntity = new ShopSaleActivityEntity();

	private boolean isSHowALL = false;

	public ShopSaleActitityListItemAdapter(Context context) {
		super();
		this.context = context;
		this.mInflator = LayoutInflater.from(this.context);
	}

	/**
	 * Stores the caller's list itself rather than a copy, and only when it has entries; a null or
	 * empty list keeps the previous data and triggers no redraw.
	 */
	public void setData(ArrayList<SaleEntity> saleList, ShopSaleActivityEntity shopSaleActivityEntity) {
		if (saleList != null && saleList.size() > 0) {
			this.saleList = saleList;
			this.shopSaleActivityEntity = shopSaleActivityEntity;
			notifyDataSetChanged();
		}
	}

	public void setIsShowAll(boolean isShowAll) {
		this.isSHowALL = isShowAll;
		notifyDataSetChanged();
	}

	/**
	 * Because getCount caps at three when show-all is off, this returns true only while show-all
	 * is on and the list has four or more sales.
	 */
	public boolean isShowMoreView(int showNum) {
		if (getCount() > 3) {
			return true;
		}
		return false;
	}

	@Override
	public int getCount() {
		if (this.saleList != null) {
			// The limit follows the show-all flag of the entity passed to setData. Example: with 5
			// sales the count is 5 when the entity shows all and 3 otherwise; with 2 sales it is 2
			// either way.
			if (shopSaleActivityEntity.isShowAll() == true) {
				return saleList.size();
			} else if (saleList.size() > 3) {
				return 3;
			}
		} else {
			return 0;
		}
		return saleList.size();
	}

	@Override
	public SaleEntity getItem(int position) {
		if (this.saleList != null && this.saleList.size() > position && position >= 0) {
			return this.saleList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewSaleNearShopViewHolder mySaleViewHolder = null;

		if (convertView != null && convertView.getTag() instanceof NewSaleNearShopViewHolder) {
			mySaleViewHolder = (NewSaleNearShopViewHolder) convertView.getTag();
		}

		if (convertView == null || !(convertView.getTag() instanceof NewSaleNearShopViewHolder)) {
			convertView = mInflator.inflate(R.layout.view_shop_sale_activity_item, null);

			mySaleViewHolder = new NewSaleNearShopViewHolder();

			mySaleViewHolder.contentTv = (TextView) convertView.findViewById(R.id.textviewShopSaleBankContent);

			mySaleViewHolder.saleBankIcon = (ImageView) convertView.findViewById(R.id.imageviewShopSaleBankIcon);

			convertView.setTag(convertView);
		}

		if (saleList.get(position) != null) {
			LoadUtils.displayHeadImage(context, mySaleViewHolder.saleBankIcon, saleList.get(position).getBankInfo()
					.getBankLogo(), R.drawable.icon_default_banklogo);
			mySaleViewHolder.contentTv.setText(saleList.get(position).getBankInfo().getBankName() + ":"
					+ saleList.get(position).getTitle());
		} else {
			mySaleViewHolder.contentTv.setText("");
		}

		return convertView;
	}

	class NewSaleNearShopViewHolder {
		TextView contentTv;
		ImageView saleBankIcon;
	}
}
