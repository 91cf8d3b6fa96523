/*
 * Builds the rows of a shop list, each with the shop's image, name, address and distance from a
 * stored location, plus its hit count and rank when enabled through setHitShow. Every shop row
 * that carries sales gets a fresh ShopSaleActitityListItemAdapter bound to its nested list,
 * showing at most three sales until the entity's show-all flag is set. Clicking the toggle area
 * flips that flag on the entity and notifies the adapters, so getView runs again and rebuilds the
 * nested list at the new length. The reference location is read once at construction.
 */
package com.beltetec.kashen.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.ShopSaleActivityEntity;
import com.beltetec.kashen.entity.common.LocationEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.WIKLocationManager;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.ScrollViewContainsListView;

import java.util.ArrayList;

// 商户优惠活动列表Adapter
public class ShopSaleListAcitivityAdapter extends BaseAdapter {
	Context mContext;

	private LayoutInflater mInflator;
	private ArrayList<ShopSaleActivityEntity> mShopSaleEntityList = new ArrayList<ShopSaleActivityEntity>();
	private boolean isShowHit = false;

	/**
	 * Reference point for every distance shown; loaded in the constructor and not refreshed
	 * afterwards.
	 */
	private LocationEntity mLocationLastEffect = null;
	private ShopSaleActitityListItemAdapter shopSaleActitityListItemAdapter;

	public ShopSaleListAcitivityAdapter(Context context) {
		super();
		// Only needs the database manager, not mContext, so it can run before the fields below are
		// set.
		refreshLocationCityInfo();
		this.mContext = context;
		this.mInflator = LayoutInflater.from(this.mContext);
	}

	/**
	 * @description 刷新缓存城市信息
	 */
	private void refreshLocationCityInfo() {
		mLocationLastEffect = WIKDbManager.getInstance().getLastEffectiveLocationEntity();

		// 如果没有获取到城市信息，则初始化为北京地区
		if (mLocationLastEffect == null) {
			mLocationLastEffect = new LocationEntity();
			mLocationLastEffect.setCityCode("110100");
			mLocationLastEffect.setCityName("北京市");
			mLocationLastEffect.setLat(39.929983d);
			mLocationLastEffect.setLng(116.395636d);
		}
	}

	/**
	 * Only stores the flag; it takes effect the next time rows are bound, so callers change it
	 * before setData or call notifyDataSetChanged.
	 */
	public void setHitShow(boolean isShowHit) {
		this.isShowHit = isShowHit;
	}

	/**
	 * 刷新数据
	 * 
	 * @param lists
	 */
	public void setData(ArrayList<ShopSaleActivityEntity> lists) {
		if (this.mShopSaleEntityList == null) {
			this.mShopSaleEntityList = new ArrayList<ShopSaleActivityEntity>();
		}
		this.mShopSaleEntityList.clear();
		if (lists != null && lists.size() > 0) {
			this.mShopSaleEntityList.addAll(lists);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (this.mShopSaleEntityList != null) ? this.mShopSaleEntityList.size() : 0;
	}

	@Override
	public ShopSaleActivityEntity getItem(int position) {
		if (this.mShopSaleEntityList != null && this.mShopSaleEntityList.size() > position && position >= 0) {
			return this.mShopSaleEntityList.get(position);
		} else {
			return null;
		}

	}

	@Override
	public long getItemId(int position) {
		// Positions past the end map to id 0 rather than throwing.
		if (this.mShopSaleEntityList != null && this.mShopSaleEntityList.size() > position) {
			return position;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewSaleNearShopViewHolder mySaleViewHolder = null;

		// A convertView is reused only if its tag is a view holder; otherwise a new row is
		// inflated and its views are looked up.
		if (convertView != null && convertView.getTag() instanceof NewSaleNearShopViewHolder) {
			mySaleViewHolder = (NewSaleNearShopViewHolder) convertView.getTag();
		} else {
			// 列表布局文件
			convertView = mInflator.inflate(R.layout.view_shopsaleactivity_list_item, null);

			mySaleViewHolder = new NewSaleNearShopViewHolder();
			// 商户图标
			mySaleViewHolder.ivShopSaleItemIcon = (ImageView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_shopimg_iv);
			// 商户名称
			mySaleViewHolder.tvShopSaleItemName = (TextView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_shopname_tv);
			// 活动数
			mySaleViewHolder.tvShopSaleItemCount = (TextView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_count_tv);
			// 距离
			mySaleViewHolder.tvShopSaleItemDistance = (TextView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_distance_tv);
			// 地址
			mySaleViewHolder.tvShopSaleItemAddr = (TextView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_addr_tv);

			mySaleViewHolder.scrollViewContainsListView = (ScrollViewContainsListView) convertView
					.findViewById(R.id.shopsaleactivity_list_item_salelist_lv);

			// 点击箭头
			mySaleViewHolder.shopSaleactivitListArrow = (ImageView) convertView
					.findViewById(R.id.shopsaleactivity_list_arrow);
			// 点击箭头所在布局
			mySaleViewHolder.shopSaleactivityListRelay = (RelativeLayout) convertView
					.findViewById(R.id.shopsaleactivity_list_relay);
			// 点击量
			mySaleViewHolder.tvShopSaleHitcount = (TextView) convertView.findViewById(R.id.saleshophits_hitcount);
			// 点击量排名
			mySaleViewHolder.tvShopSaleRank = (TextView) convertView.findViewById(R.id.saleshophits_rank_item_rank_tv);
			// 点击量背景图
			mySaleViewHolder.tvShopSaleCountBg = (ImageView) convertView.findViewById(R.id.saleshophits_rank_item_bg_iv);
			convertView.setTag(convertView);
		}

		// 是否显示点击量
		if (isShowHit) {
			mySaleViewHolder.tvShopSaleHitcount.setVisibility(View.VISIBLE);
			mySaleViewHolder.tvShopSaleRank.setVisibility(View.VISIBLE);
			mySaleViewHolder.tvShopSaleCountBg.setVisibility(View.VISIBLE);
		} else {
			mySaleViewHolder.tvShopSaleHitcount.setVisibility(View.GONE);
			mySaleViewHolder.tvShopSaleRank.setVisibility(View.GONE);
			mySaleViewHolder.tvShopSaleCountBg.setVisibility(View.GONE);
		}

		/** 商户对象 **/
		final ShopSaleActivityEntity entity = getItem(position);

		// 将商户对象保存到视图标签中
		convertView.setTag(R.string.tag_key_new_sale_nearshops_item_entity, entity);

		if (entity != null) {
			if (entity.getShopInfo() != null) {
				LoadUtils.displayHeadImage(mContext, mySaleViewHolder.ivShopSaleItemIcon,
						entity.getShopInfo().getShopImgUrl(), R.drawable.new_icon_sale_default);

				// The distance is truncated to whole units before formatting, e.g. 1234.9 becomes
				// 1234.
				int remainDis = (int) WIKLocationManager.getInstance().getDistance(mLocationLastEffect.getLat(),
						mLocationLastEffect.getLng(), entity.getShopInfo().getLat(), entity.getShopInfo().getLng());

				mySaleViewHolder.tvShopSaleItemDistance.setText(WIKUtils.getRemainDis(mContext, remainDis, ""));
				// 设置地址
				mySaleViewHolder.tvShopSaleItemAddr.setText(entity.getShopInfo().getShopAddr());
				// 设置名称
				mySaleViewHolder.tvShopSaleItemName.setText(entity.getShopInfo().getShopName());

				mySaleViewHolder.tvShopSaleHitcount.setText("点击量：" + entity.getShopInfo().getHitCount());
				// Rank is one-based: the shop at position 0 shows 1.
				mySaleViewHolder.tvShopSaleRank.setText(String.valueOf(position + 1));

				if (entity.getSaleList() != null && entity.getSaleList().size() != 0) {
					// A new nested adapter is created on each bind, so the nested list reflects
					// this entity's sales and current show-all flag; the field keeps only the most
					// recently built one.
					this.shopSaleActitityListItemAdapter = new ShopSaleActitityListItemAdapter(mContext);

					mySaleViewHolder.scrollViewContainsListView.setDivider(null);
					mySaleViewHolder.scrollViewContainsListView.setAdapter(shopSaleActitityListItemAdapter);
					// setIsShowAll only stores a flag and redraws; the visible row count comes
					// from entity.isShowAll(), read by the nested adapter's getCount.
					shopSaleActitityListItemAdapter.setIsShowAll(false);
					shopSaleActitityListItemAdapter.setData(entity.getSaleList(), entity);
					shopSaleActitityListItemAdapter.notifyDataSetChanged();
					setonItenmClick(mySaleViewHolder, entity, position);
				}

			}
		} else {
			// 重置默认值
			mySaleViewHolder.ivShopSaleItemIcon.setImageDrawable(null);
			mySaleViewHolder.tvShopSaleItemName.setText("");
			mySaleViewHolder.tvShopSaleItemCount.setText("");
			mySaleViewHolder.tvShopSaleItemDistance.setText("");
			mySaleViewHolder.tvShopSaleItemAddr.setText("");
		}

		return convertView;
	}

	/**
	 * Wires the toggle area of one shop row and sets the activity count and arrow to match the
	 * entity's current show-all state.
	 */
	public void setonItenmClick(final NewSaleNearShopViewHolder mySaleViewHolder, final ShopSaleActivityEntity entity,
			int position) {
		mySaleViewHolder.shopSaleactivityListRelay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The exit call closes the trace opened here, so any new handler work belongs
				// between the two calls.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				boolean isShowAll = entity.isShowAll();
				// The expanded state lives on the entity, not on the row view, so it survives
				// recycling and is read back by both adapters on the next bind.
				entity.setShowAll(!isShowAll);
				notifyDataSetChanged();
				shopSaleActitityListItemAdapter.notifyDataSetChanged();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// The toggle area and count appear only when there are more sales than the collapsed limit
		// of three, e.g. 5 sales shows "5个活动" while 3 hides the toggle.
		if (entity.getSaleList().size() > 3) {
			mySaleViewHolder.tvShopSaleItemCount.setText(entity.getSaleList().size() + "个活动");
			mySaleViewHolder.shopSaleactivityListRelay.setVisibility(View.VISIBLE);
		} else {
			mySaleViewHolder.shopSaleactivityListRelay.setVisibility(View.GONE);
		}

		if (entity.isShowAll() == true) {
			mySaleViewHolder.shopSaleactivitListArrow.setBackgroundResource(R.drawable.icon_shop_sale_activity_up);
		} else {
			mySaleViewHolder.shopSaleactivitListArrow.setBackgroundResource(R.drawable.icon_shop_sale_activity_down);
		}
	}

	class NewSaleNearShopViewHolder {

		ImageView ivShopSaleItemIcon;
		TextView tvShopSaleItemName, tvShopSaleItemCount;
		TextView tvShopSaleItemDistance, tvShopSaleItemAddr;

		ScrollViewContainsListView scrollViewContainsListView;

		ImageView shopSaleactivitListArrow;
		RelativeLayout shopSaleactivityListRelay;

		TextView tvShopSaleHitcount;
		TextView tvShopSaleRank;
		ImageView tvShopSaleCountBg;
	}
}
