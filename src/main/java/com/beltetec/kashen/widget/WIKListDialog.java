/*
 * Shows a bottom-anchored list dialog whose rows are the keys of a caller-supplied LinkedHashMap
 * and hands the matching value back to a listener. Callers fill ListDialogBuilder through its
 * chained setters, then call create(), which inflates the layout, binds the keys to a
 * StringListAdapter and wires the cancel button, row clicks and a one-time height cap. A row click
 * resolves position to label through the adapter, then label to value through the builder's map,
 * calls the listener and dismisses. Setter changes only take effect on the next create() call.
 */
package com.beltetec.kashen.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class WIKListDialog extends AlertDialog {

	// 点击回掉接口
	public interface ItemSelectListener<T> {
		/**
		 * position is the row index in display order; obj is the map value stored under the
		 * clicked label, so it is null when the map holds null for that key.
		 */
		public void onItemSelected(int position, T obj);// 参数一为所选中的项的列表位置，参数二为对应的值
	}

	/**
	 * Held in each row view's tag so that recycled rows reuse the TextView instead of searching
	 * for it again.
	 */
	private static class ViewHolder {
		public TextView mTvContent;
	}

	// 列表Adapter
	public static class StringListAdapter extends BaseAdapter {

		/**
		 * Raw list of row labels, rebuilt by setItems; getItem returns these labels, which the
		 * builder then uses as map keys.
		 */
		private List mSelectItems = new ArrayList<>();
		private Context mContext;

		/**
		 * Replaces every row, keeping the iteration order of values; given a LinkedHashMap key
		 * set, that is the order the caller inserted the entries.
		 */
		private void setItems(Collection<String> values) {
			mSelectItems.clear();
			mSelectItems.addAll(values);
		}

		public void setContext(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return mSelectItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mSelectItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means there is no recycled row, so a row is inflated and its
			// holder is attached as the tag; otherwise the existing holder is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_list_dialog_item_layout, null);
				holder = new ViewHolder();
				holder.mTvContent = (TextView) convertView.findViewById(R.id.tvContentListDialogItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTvContent.setText(mSelectItems.get(position).toString());
			return convertView;
		}
	}

	protected WIKListDialog(Context context) {
		super(context, R.style.list_dialog_style);
	}

	protected WIKListDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	/**
	 * Collects title, cancel text, cancelability and items, and builds the dialog in create();
	 * each setter returns the builder so calls can be chained.
	 */
	public static class ListDialogBuilder<T> {
		private Context mContext;
		/**
		 * Created on the first create() call and reused by later calls, which put a newly inflated
		 * content view into the same dialog.
		 */
		private WIKListDialog ddialog;

		private StringListAdapter mListAdapter;
		/**
		 * Labels map to the values passed back on selection; keys are unique, so two rows can
		 * never share a label.
		 */
		private LinkedHashMap<String, T> mItems = new LinkedHashMap<>();
		private ItemSelectListener<T> mItemListener;
		private String mTitle, cancelText;
		/**
		 * Converted from 48dp to pixels in the constructor; create() uses it for the six-row
		 * height cap.
		 */
		private int itemHeight = 0;
		/**
		 * Starts false, so unless setCancelable(true) is called, neither the back key nor a tap
		 * outside closes the dialog; only the cancel button or a row click does.
		 */
		private boolean cancelable;

		private TextView titleView, cancelView;
		private ListView listView;

		public ListDialogBuilder(Context context) {
			mContext = context;
			itemHeight = AppUtils.dip2px(context, 48.0f);
		}

		public WIKListDialog create() {
			if (ddialog == null) {
				ddialog = new WIKListDialog(mContext);
			}

			// Inflated again on every call, so the views held in titleView, listView and
			// cancelView always belong to the latest content.
			View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_comm, null);
			ddialog.setView(view1);

			titleView = (TextView) view1.findViewById(R.id.tvDialogTitle);
			listView = (ListView) view1.findViewById(R.id.listItems);
			cancelView = (TextView) view1.findViewById(R.id.textView_view_select_photo_cancel);

			if (!TextUtils.isEmpty(mTitle)) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(mTitle);
			}
			// An empty or null cancelText falls back to the string resource.
			if (!TextUtils.isEmpty(cancelText)) {
				cancelView.setText(cancelText);
			} else {
				cancelView.setText(mContext.getResources().getString(R.string.view_select_phone_cancle));
			}
			cancelView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);
					ddialog.dismiss();
					NBSActionInstrumentation.onClickEventExit();
				}
			});

			if (mListAdapter == null) {
				mListAdapter = new StringListAdapter();
				mListAdapter.setContext(mContext);
			}
			// The adapter is created once and then refilled from the current map keys on every
			// create call.
			mListAdapter.setItems(mItems.keySet());
			mListAdapter.notifyDataSetChanged();
			listView.setAdapter(mListAdapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSActionInstrumentation.onItemClickEnter(view, position, this);
					if (mItemListener != null){
						// The adapter returns the label at this position, and that label is the
						// key used to fetch the value from mItems.
						mItemListener.onItemSelected(position, mItems.get(mListAdapter.getItem(position)));
					}
					// The dialog closes after every row click, whether or not a listener was set.
					ddialog.dismiss();
					NBSActionInstrumentation.onItemClickExit();
				}
			});

			// 列表最多显示6项的高度
			listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// Removed before measuring so the cap runs only on the first draw pass after
					// create.
					listView.getViewTreeObserver().removeOnPreDrawListener(this);
					int listViewHeight = listView.getHeight();
					// For example, at a density where 48dp is 96px the cap is 576px, so a list
					// measured at 800px is clamped to 576px, while a 400px list keeps its height.
					int realMaxHeight = itemHeight * 6;
					if (listViewHeight > realMaxHeight) {
						listView.getLayoutParams().height = realMaxHeight;
					}
					// Returning false cancels this draw pass, so the frame is drawn again and
					// picks up the changed height.
					return false;
				}
			});
			Window window = ddialog.getWindow();
			// Places the dialog at the bottom of the screen at full width, with a height that
			// wraps its content.
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			ddialog.setCancelable(cancelable);
			ddialog.setCanceledOnTouchOutside(cancelable);

			return ddialog;
		}

		public ListDialogBuilder<T> setCancelText(String cancelText) {
			this.cancelText = cancelText;
			return this;
		}

		public ListDialogBuilder<T> setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		/**
		 * Copies the entries into the builder's own map, so later changes to the caller's map are
		 * not seen; both the items and the listener take effect at the next create().
		 */
		public ListDialogBuilder<T> setItems(LinkedHashMap<String, T> items, ItemSelectListener<T> itemSelectListener) {
			this.mItems.clear();
			this.mItems.putAll(items);
			this.mItemListener = itemSelectListener;
			return this;
		}

		public ListDialogBuilder<T> setTitle(String title) {
			this.mTitle = title;
			return this;
		}
	}
}
