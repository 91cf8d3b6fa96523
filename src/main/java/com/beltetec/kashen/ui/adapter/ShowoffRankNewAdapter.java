/*
 * Shows a ranked list of users, with each row's rank taken from its position in the list rather
 * than from any field of the user. addData and clearData grow or empty one in-memory list and then
 * ask the list view to redraw. getView inflates a row or reuses a recycled one, caching the child
 * views in a ViewHolder. The first three positions get a different style from all the others.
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
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.wikplatformsupport.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShowoffRankNewAdapter extends BaseAdapter{
	
	private LayoutInflater mInflator;
	private Context mContext;
	
	/**
	 * Display order is rank order, so callers must add users already sorted. Later pages are
	 * appended after earlier ones.
	 */
	private List<UserInfoEntity> mList = new ArrayList<UserInfoEntity>();
	
	public ShowoffRankNewAdapter(Context context){
		
		this.mContext = context;
		
		mInflator = LayoutInflater.from(this.mContext);
	}
	
	/**
	 * Null or empty input leaves the list unchanged but still triggers a redraw. Entries are
	 * appended, never replaced, and duplicates are kept.
	 */
	public void addData(final ArrayList<UserInfoEntity> lists){
		if (lists != null && lists.size() > 0) {
			mList.addAll(lists);
		}
		
		notifyDataSetChanged();
	}
	
	public void clearData(){
		if (mList != null) {
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		
		return mList == null ? 0 : mList.size();
	}

	@Override
	public UserInfoEntity getItem(final int position) {
		
		// An out-of-range position yields null. getView then skips binding, so a recycled row
		// keeps whatever content it had before.
		return mList != null && mList.size() > position && position >= 0 ? mList.get(position): null;
	}

	@Override
	public long getItemId(final int position) {
		
		// The position itself serves as the id, so ids change whenever rows shift.
		return mList != null && mList.size() > position ? position : 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder = null;
		// A new row stores its ViewHolder as the default tag, so later recycled rows skip every
		// findViewById lookup.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.view_showoff_rank_item_new, null);
			holder = new ViewHolder();
			holder.iv_showoff_rank_icon = (ImageView) convertView.findViewById(R.id.iv_showoff_rank_icon);
			holder.tv_showoff_rank_num = (TextView) convertView.findViewById(R.id.tv_showoff_rank_num);
			holder.circleImageView_showoff_rank_header = (CircleImageView) convertView.findViewById(R.id.circleImageView_showoff_rank_header);
			holder.tv_showoff_rank_nickname = (TextView) convertView.findViewById(R.id.tv_showoff_rank_nickname);
			holder.tv_showoff_rank_leverl = (TextView) convertView.findViewById(R.id.tv_showoff_rank_leverl);
			holder.tv_showoff_rank_empirical_value = (TextView) convertView.findViewById(R.id.tv_showoff_rank_empirical_value);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		UserInfoEntity rankEntity = getItem(position);
		if (rankEntity != null) {
			// The entity is kept under a separate key so click code can read the row's user
			// without touching the holder tag. Both style branches below set the same four
			// properties, so a recycled row moving between the top three and the rest is fully
			// restyled.
			convertView.setTag(R.string.key_tag_showoff_rank_entity, rankEntity);
			//如果是前三名
			if (position == 0 || position == 1 || position == 2 ) {
				//ImageView 可见
				holder.iv_showoff_rank_icon.setVisibility(View.VISIBLE);
				//填写背景为透明
				holder.tv_showoff_rank_num.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				//填写文字颜色为红色
				holder.tv_showoff_rank_num.setTextColor(mContext.getResources().getColor(R.color.app_red));
				//等级背景为红色
				holder.tv_showoff_rank_leverl.setBackgroundResource(R.drawable.rectangle_red);
			}else{
				//ImageView 不可见
				holder.iv_showoff_rank_icon.setVisibility(View.GONE);
				//背景为灰色
				holder.tv_showoff_rank_num.setBackgroundResource(R.drawable.rectangle_gray);
				//字体为白色
				holder.tv_showoff_rank_num.setTextColor(mContext.getResources().getColor(R.color.white));
				//等级背景为橙色
				holder.tv_showoff_rank_leverl.setBackgroundResource(R.drawable.rectangle_orange);
			}
			// The int sum is computed before string concatenation, so position 0 shows "1" and
			// position 3 shows "4".
			holder.tv_showoff_rank_num.setText(position+1 + "");
			
			String headIcon = rankEntity.getUserPortrait();
			LoadUtils.displayHeadImage(mContext, holder.circleImageView_showoff_rank_header, headIcon);
			
			holder.tv_showoff_rank_nickname.setText(rankEntity.getUserNickname());
			holder.tv_showoff_rank_leverl.setText(rankEntity.getUserNicknameLevel());
			holder.tv_showoff_rank_empirical_value.setText("经验值："+ rankEntity.getUserExp());
		}
		
		return convertView;
	}
	
	/**
	 * Holds the child views found once per inflated row and reused each time that row is recycled.
	 */
	class ViewHolder {
		
		ImageView iv_showoff_rank_icon;
		TextView tv_showoff_rank_num;
		CircleImageView circleImageView_showoff_rank_header;
		TextView tv_showoff_rank_nickname;
		TextView tv_showoff_rank_leverl;
		TextView tv_showoff_rank_empirical_value;
	}
}
