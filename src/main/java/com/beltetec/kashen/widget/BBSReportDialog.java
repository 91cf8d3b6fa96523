/*
 * Shows a list picker anchored to the bottom of the screen. initView runs inside each constructor,
 * so setDialogTitle and setDialogData work before show(). setDialogData copies the strings into
 * the inner adapter. Each row view carries its string under a tag key, and the item listener reads
 * that tag to report the index and text to SelectorResultCallBack. Neither a row tap nor the
 * cancel text dismisses the dialog; they only notify the callback. A touch outside the dialog
 * cancels it.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

import java.util.ArrayList;

public class BBSReportDialog extends Dialog implements View.OnClickListener {
	private TextView mTextviewBbsReportDialogTitle;
	private TextView mTextviewBbsReportDialogCancel;
	private ListView mListviewBbsReportDialog;

	private SelectorResultCallBack mSelectorResultCallBack;
	private BaseActivity activity;
	private BbsReportDialogAdapter mBbsReportDialogAdapter;

	public BBSReportDialog(BaseActivity activity, SelectorResultCallBack callBack) {
		super(activity, R.style.PopupIn2OutAnimation);
		this.activity = activity;
		// A null callback leaves the field null. Both click handlers check for null, so taps then
		// do nothing.
		if (null != callBack) {
			this.mSelectorResultCallBack = callBack;
		}
		// Views are built here, not in onCreate, so the setters below can reach them right after
		// construction.
		initView();
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Uses the same fixed animation style as the first constructor.
	 */
	public BBSReportDialog(BaseActivity activity, int theme, SelectorResultCallBack callBack) {
		super(activity, R.style.PopupIn2OutAnimation);
		this.activity = activity;
		if (null != callBack) {
			this.mSelectorResultCallBack = callBack;
		}
		initView();
		setCanceledOnTouchOutside(true);
	}

	protected BBSReportDialog(BaseActivity activity, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			SelectorResultCallBack callBack) {
		super(activity, cancelable, cancelListener);
		this.activity = activity;
		if (null != callBack) {
			this.mSelectorResultCallBack = callBack;
		}
		initView();
		setCanceledOnTouchOutside(true);
	}

	/**
	 * A null or empty list is ignored, and the rows already shown stay in place.
	 */
	public void setDialogData(ArrayList<String> dataArray) {
		if (null != dataArray && dataArray.size() > 0) {
			mBbsReportDialogAdapter.setData(dataArray);
		}
	}

	/**
	 * A null or empty title keeps the text the layout already has.
	 */
	public void setDialogTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mTextviewBbsReportDialogTitle.setText(title);
		}
	}

	public void initView() {
		setContentView(R.layout.view_bbs_report_dialog);
		mTextviewBbsReportDialogTitle = (TextView) findViewById(R.id.textviewBbsReportDialogTitle);
		mListviewBbsReportDialog = (ListView) findViewById(R.id.listviewBbsReportDialog);
		mTextviewBbsReportDialogCancel = (TextView) findViewById(R.id.textviewBbsReportDialogCancel);
		mBbsReportDialogAdapter = new BbsReportDialogAdapter(activity);
		mListviewBbsReportDialog.setAdapter(mBbsReportDialogAdapter);
		mListviewBbsReportDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    	NBSEventTraceEngine.onItemClickEnter(view,position,this);
				if (null != mSelectorResultCallBack) {
					// The row's text comes from the view tag that getView sets, not from the
					// adapter. If the tag is missing or not a String, no callback fires. Example:
					// for rows [a, b], tapping the second row calls selectorResultCallBack(1, b,
					// null).
					Object tagObject = view.getTag(R.string.key_tag_bbs_report_dialog_item);
					if (null != tagObject && tagObject instanceof String) {
						String selectorResult = (String) tagObject;
						mSelectorResultCallBack.selectorResultCallBack(position, selectorResult, null);
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		// The cancel text is handled in onClick below.
		mTextviewBbsReportDialogCancel.setOnClickListener(this);
		
		Window window = this.getWindow();
		// Bottom gravity with WRAP_CONTENT height makes the dialog sit at the screen's bottom
		// edge, only as tall as its list.
		this.getWindow().setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams windowAttributes = window.getAttributes();
		windowAttributes.dimAmount = 0.5f;
		window.setAttributes(windowAttributes);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		windowAttributes.x = 0;
        windowAttributes.y = -1000;
        windowAttributes.gravity = Gravity.BOTTOM;
        windowAttributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(windowAttributes);
	}

	@Override
	public void onClick(View v) {
	       NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.textviewBbsReportDialogCancel:
			// This only notifies the callback. The dialog stays open unless the callback dismisses
			// it.
			if (null != mSelectorResultCallBack) {
				mSelectorResultCallBack.cancelCallback();
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Keeps its own list of row strings. setData replaces the whole list; it does not append.
	 */
	private class BbsReportDialogAdapter extends BaseAdapter {

		private LayoutInflater sLayoutInflater;
		private Context mContext;
		private ArrayList<String> sListContent = new ArrayList<String>();

		public BbsReportDialogAdapter(Context context) {
			mContext = context;
			sLayoutInflater = LayoutInflater.from(mContext);

		}

		/**
		 * Input that is null or empty leaves the old rows. notifyDataSetChanged still runs in that
		 * case.
		 */
		public void setData(ArrayList<String> dataArray) {
			if (null != dataArray && dataArray.size() > 0) {
				sListContent.clear();
				sListContent.addAll(dataArray);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sListContent.size();
		}

		@Override
		public Object getItem(int position) {

			// An out-of-range position returns null instead of throwing.
			if (position >= 0 && position < sListContent.size()) {
				return sListContent.get(position);
			} else {
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is offered. Recycled views bring
			// their holder along in the untagged slot.
			if (convertView == null) {
				convertView = sLayoutInflater.inflate(R.layout.view_bbs_report_dialog_item, null);
				holder = new ViewHolder();
				holder.textviewBbsReportDialogItem = (TextView) convertView
						.findViewById(R.id.textviewBbsReportDialogItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String contentValue = sListContent.get(position);
			// The text is stored under a keyed tag, so it does not overwrite the holder stored by
			// setTag(holder). The item click listener reads this key back.
			convertView.setTag(R.string.key_tag_bbs_report_dialog_item, contentValue);
			holder.textviewBbsReportDialogItem.setText(contentValue);
			return convertView;
		}

		class ViewHolder {
			TextView textviewBbsReportDialogItem;
		}

	}

	/**
	 * Reports the chosen row's index and text; extraValue is always null in this dialog.
	 * cancelCallback fires from the cancel text.
	 */
	public interface SelectorResultCallBack {
		void selectorResultCallBack(int resultItemIndex, String resultContent, Object extraValue);

		void cancelCallback();
	}

}
