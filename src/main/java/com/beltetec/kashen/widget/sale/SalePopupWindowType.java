/*
 * Shows a full-screen drop-down grid of type entries under an anchor view and reports the tapped
 * entry's id and name to a Listener. The constructor copies the entries and wires the grid's
 * adapter and item-click handler. show builds the PopupWindow lazily, turns the anchor arrow red
 * and tells the FilterInterface that the popup of this type is open. Its dismiss listener reverses
 * both and clears the window reference, so the next show builds a fresh window. The last-selected
 * name passed to show is read by the adapter to colour the matching entry red.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SalePopupWindowType {
	private LayoutInflater mInflater;
	private Context mContext;
	private View mContentView;
	private View mLayout;
	private PopupWindow mPopupWindow;
	private int mType;
	/**
	 * Owned by this instance and filled only in the constructor; the adapter reads it for both the
	 * count and the items.
	 */
	private List<TypeEntity> mList = new ArrayList<TypeEntity>();;
	private GridView mCategoryGridView;
	/**
	 * Compared by exact string equality against each entry's type name when rows are drawn; it is
	 * replaced on every show.
	 */
	private String mStrLastSelector;

	public interface Listener{
		void onTypeSelected(String strId,String strName);
	}

	public SalePopupWindowType(Context context, final Listener listener,
			int type,List<TypeEntity> list){
		mContext = context;
		mType = type;
		mInflater = LayoutInflater.from(context);

		// A null or empty list leaves mList empty, so the grid shows no rows. Entries are added to
		// this object's own list, so later additions or removals in the caller's list do not reach
		// the grid.
		if (list != null && list.size() > 0) {
			mList.clear();
			mList.addAll(list);
		}

		// Inflated without a parent because it becomes the popup's content view rather than part
		// of a view tree.
		mContentView = mInflater.inflate(R.layout.view_sale_filter_category, null);
		mLayout = mContentView.findViewById(R.id.rel_category_layout);
		mCategoryGridView = (GridView) mContentView.findViewById(R.id.gridview_category);
		// mAdapterType is a field initializer, and those run before the constructor body, so it is
		// already non-null here.
		mCategoryGridView.setAdapter(mAdapterType);
		mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				try {
					// getItem returns null for an out-of-range position; the listener is then
					// skipped, but the popup is still dismissed.
					TypeEntity bean = (TypeEntity) mAdapterType.getItem(position);
					if (bean != null && listener != null) {
						listener.onTypeSelected(bean.getTypeId(), bean.getTypeName());
					}
					// Dismissing runs the OnDismissListener set in show, which nulls mPopupWindow,
					// resets the arrow and reports the closed state.
					mPopupWindow.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}

	/**
	 * When the window already exists because it has not been dismissed since the last show, only
	 * the selector, the open callback and showAsDropDown are repeated. The anchors and callback
	 * from the first call stay bound.
	 */
	public void show(View anchor,final View anchorArrowView,final FilterInterface callbackInterface,String strLastSelector){
		if (mPopupWindow == null) {
			// -1 is MATCH_PARENT for both width and height; true makes the window focusable, so it
			// receives touches and the back key.
			mPopupWindow = new PopupWindow(mContentView, -1, -1, true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent_black)));
			mPopupWindow.setAnimationStyle(R.style.DropDownList);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// Clearing the reference here makes the next show build a new window whose
					// listeners capture the anchors passed at that time.
					mPopupWindow = null;
					anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_gray);
					callbackInterface.operation(mType, false);
				}
			});
			// Touches the grid does not consume reach the content view. Any ACTION_DOWN closes the
			// popup, and returning true consumes every event.
			mContentView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPopupWindow.dismiss();
					}
					return true;
				}
			});
			// The panel starts hidden and becomes visible 10 ms later with the drop-in animation.
			// The posted runnable runs after showAsDropDown below has returned on this thread.
			mLayout.setVisibility(View.INVISIBLE);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLayout.setVisibility(View.VISIBLE);
					mLayout.setAnimation(AnimationUtils.loadAnimation(mContext,
							R.anim.drop_down_list_in));
				}
			}, 10);

			anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_red);
		}

		this.mStrLastSelector = strLastSelector;

		// Called on every show, including when an existing window is reused.
		callbackInterface.operation(mType, true);

		mPopupWindow.showAsDropDown(anchor, 0, 0);
	}

	public void setGridViewNum(int num){
		mCategoryGridView.setNumColumns(num);
	}

	public boolean isShowing(){
        return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * The dismiss listener also fires from here, so the arrow reset and the closed callback happen
	 * on this path too.
	 */
	public void dismiss(){
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}

	/**
	 * Rows are recycled: a ViewHolder stored in the view's tag saves repeated findViewById calls
	 * on reused views.
	 */
	private BaseAdapter mAdapterType = new BaseAdapter() {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.view_sale_filter_item, parent, false);
				holder = new ViewHolder();
				holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_sale_filter_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TypeEntity bean = getItem(position);
			if (bean != null) {
				holder.nameTextView.setText(bean.getTypeName());
				// A null mStrLastSelector never equals a name, so every row is then drawn in the
				// black title colour.
				if (bean.getTypeName().equals(mStrLastSelector)) {
					holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_red));
				}else{
					holder.nameTextView.setTextColor(mContext.getResources().getColor(R.color.app_black_title));
				}
			} else {
				// A null entry gets empty text but keeps whatever colour the recycled view last
				// had.
				holder.nameTextView.setText("");
			}
			return convertView;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public TypeEntity getItem(int position) {
			// Positions outside 0..size-1 return null instead of throwing, and both getView and
			// the click handler check for that.
			if (position >= 0 && position < mList.size()) {
				return mList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	};

	private class ViewHolder {
		TextView nameTextView;
	}

}
