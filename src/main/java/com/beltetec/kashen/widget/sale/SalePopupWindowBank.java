/*
 * Runs a full-screen drop-down popup holding a grid of selectable banks, where the first item,
 * "all banks", works as a select-all toggle. mAllList holds the items and their selected flags,
 * the adapter renders it, and needSelectedAll mirrors the first item's state. A caller builds the
 * popup, optionally from a bank list, then calls show, optionally restoring an earlier selection
 * by name. Grid taps go through onItemSelected, and OK builds comma-joined ids and names, hands
 * them to Listener and dismisses. Opening reports operation(mType, true) to the FilterInterface;
 * cancel, an outside touch or dismissal reports operation(mType, false) once through
 * cancelSelector.
 */
package com.beltetec.kashen.widget.sale;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.FilterInterface;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SalePopupWindowBank {
	private final String			TAG						= SalePopupWindowBank.class.getSimpleName();

	private Context					mContext;
	private LayoutInflater			mInflater				= null;
	private View					mContentView;
	private View					mLayout;
	private GridView				mGridView;
	private PopupWindow				mPopupWindow;
	private Button					mButtCancel, btnOK;
	private FilterInterface			mCallbackInterface;

	private int						mType;
	/**
	 * Index 0 is treated as the "all banks" item: onItemSelected special-cases position 0 and
	 * refreshAllList reads get(0).
	 */
	private ArrayList<TypeEntity>	mAllList				= new ArrayList<TypeEntity>();
	private ArrayList<TypeEntity>	mCancelList				= new ArrayList<TypeEntity>();
	/**
	 * True when the first item is selected; OK then reports only the first selected entry.
	 */
	private boolean					needSelectedAll			= false;
	private static final String		ALL_BANKS				= "全部银行";

	public SalePopupWindowBank(Context context, final Listener listener, int type) {
		this.mContext = context;
		this.mType = type;
		mInflater = LayoutInflater.from(mContext);
		mContentView = mInflater.inflate(R.layout.view_common_bank_selector_pop, null);

		mLayout = mContentView.findViewById(R.id.layouterCommonBankSelector);

		mGridView = (GridView) mContentView.findViewById(R.id.gridViewCommonBankSelector);
		btnOK = (Button) mContentView.findViewById(R.id.confireCommonBankSelector);
		mButtCancel = (Button) mContentView.findViewById(R.id.butCancelCommonPopMoreSelector);

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, location, this);
				// The entity comes from the tag that getView sets on each cell, not from the grid
				// position.
				Object object = view.getTag(R.string.key_tag_typeentity);
				if (object != null && object instanceof TypeEntity) {
					TypeEntity typeEntity = (TypeEntity) object;
					onItemSelected(location, typeEntity);
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

		mButtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// cancelSelector clears the FilterInterface before dismiss, so the onDismiss
				// callback's second call reports nothing and the closed state is sent once.
				cancelSelector();
				mPopupWindow.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		// 确定
		btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Walks the items in grid order. The first selected one starts ids and names, and
				// later ones are appended with commas unless needSelectedAll. With [all, A(1),
				// B(2)]: only B gives "2"/"B"; A and B without all gives "1,2"/"A,B"; all selected
				// gives the empty id and the "all banks" name.
				try {
					if (mAllList != null && mAllList.size() > 0) {
						String ids = "";
						String names = "";
						for (TypeEntity entity : mAllList) {
							if (entity.isSelected()) {
								if (TextUtils.isEmpty(ids) && TextUtils.isEmpty(names)) {
									ids = entity.getTypeId();
									names = entity.getTypeName();
								} else {
									if (needSelectedAll) {
										continue;
									} else {
										names += "," + entity.getTypeName();
										ids += "," + entity.getTypeId();
									}
								}
							}
						}
						// Empty names means nothing was selected, so a toast asks for at least one
						// bank and the popup stays open.
						if (!TextUtils.isEmpty(names)) {
							if (listener != null) {
								listener.onTypeSelected(ids, names);
							}
							mPopupWindow.dismiss();
						}else{
							ToastUtil.showToast(mContext, "至少选择一家银行");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * The banks become the popup's items behind a first "all banks" item; all start selected.
	 */
	public SalePopupWindowBank(Context context, final Listener listener, int type, List<BankEntity> banks) {
		this(context, listener, type);
		ArrayList<TypeEntity> items = new ArrayList<TypeEntity>();
		// The "all banks" item carries an empty id, and each bank's index is the list size when it
		// is added, so banks get 1 to n.
		items.add(new TypeEntity("", ALL_BANKS, "", 0));
		if (banks != null) {
			for (BankEntity bank : banks) {
				items.add(new TypeEntity(bank.getBankId(), bank.getBankName(), "", items.size()));
			}
		}
		// A null selection makes refreshAllList select every item.
		resetStateBank(items, null);
	}

	/**
	 * Opens the popup with the banks named in lastSelector (the names shown on the filter,
	 * comma separated) selected; "all banks", or no name that matches, selects every bank.
	 */
	public void show(View anchor, View anchorArrowView, FilterInterface listener, String lastSelector) {
		List<String> names = TextUtils.isEmpty(lastSelector) ? new ArrayList<String>()
				: Arrays.asList(lastSelector.split(","));
		StringBuilder ids = new StringBuilder();
		for (TypeEntity entity : mAllList) {
			if (names.contains(entity.getTypeName()) && !ALL_BANKS.equals(entity.getTypeName())) {
				ids.append(ids.length() > 0 ? "," : "").append(entity.getTypeId());
			}
		}
		// A copy is passed because refreshAllList clears mAllList before adding from the given
		// list, and passing mAllList itself would empty it. Names map to ids by exact match, so
		// "A,B" becomes "1,2".
		resetStateBank(new ArrayList<TypeEntity>(mAllList), names.contains(ALL_BANKS) ? "" : ids.toString());
		show(anchor, anchorArrowView, listener);
	}

	/**
	 * Toggles the tapped item. For any other item, the first item becomes the AND of items 1 to n.
	 * For the first item, every item takes its new state. Starting all selected with [all, A, B],
	 * tapping A clears A and "all"; tapping A again sets both.
	 */
	protected void onItemSelected(int position, TypeEntity typeEntity) {
		if (mAllList != null && mAllList.size() > 0) {

			typeEntity.setSelected(!typeEntity.isSelected());
			if (position != 0) {
				// 非全部选项
				needSelectedAll = true;
				int tempLength = mAllList.size();
				for (int i = 1; i < tempLength; i++) {
					if (!mAllList.get(i).isSelected()) {
						needSelectedAll = false;
						break;
					}
				}
				mAllList.get(0).setSelected(needSelectedAll);
			} else {
				if (typeEntity.isSelected()) {
					needSelectedAll = true;
					refreshAllListSelected(true);
				} else {
					needSelectedAll = false;
					refreshAllListSelected(false);
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public void resetStateBank(ArrayList<TypeEntity> allBankList, String seletedBankIds) {
		refreshAllList(seletedBankIds, allBankList);
	}

	/**
	 * A null or empty list is ignored and the previous items remain. Otherwise each item ends
	 * selected exactly when a trimmed id matches its type id, since a later match overrides
	 * earlier false settings and then breaks.
	 */
	private void refreshAllList(String selectedIds, ArrayList<TypeEntity> list) {
		if (list != null && list.size() > 0) {
			mAllList.clear();
			mAllList.addAll(list);
			if (!TextUtils.isEmpty(selectedIds)) {
				String[] idsSplit;
				if (selectedIds.contains(",")) {
					idsSplit = selectedIds.split(",", -1);
				} else {
					idsSplit = new String[] { selectedIds };
				}
				for (TypeEntity entity : mAllList) {
					for (int j = 0; j < idsSplit.length; j++) {
						if (idsSplit[j].trim().equals(entity.getTypeId())) {
							entity.setSelected(true);
							break;
						} else {
							entity.setSelected(false);
						}
					}
				}
			} else {
				refreshAllListSelected(true);
			}
			// Only this field and the adapter refresh depend on the first item, which is selected
			// only by the select-all branch or an id match.
			needSelectedAll = mAllList.get(0).isSelected();
			mAdapter.notifyDataSetChanged();
		}
	}

	private void refreshAllListSelected(boolean isSelected) {
		if (mAllList != null && mAllList.size() > 0) {
			for (TypeEntity entity : mAllList) {
				if (entity != null) {
					entity.setSelected(isSelected);
				}
			}
		}
	}

	/**
	 * Reads mAllList directly, so every change to the list or its flags must be followed by
	 * notifyDataSetChanged. Each cell is tagged with its entity for the item click handler.
	 */
	private BaseAdapter	mAdapter	= new BaseAdapter() {

										@Override
										public View getView(int position, View convertView, ViewGroup parent) {
											ViewHolder holder = null;
											if (convertView == null) {
												convertView = mInflater.inflate(R.layout.view_sale_bank_selector_item, parent, false);
												holder = new ViewHolder();
												holder.ivBnakSelectorIcon = (ImageView) convertView
														.findViewById(R.id.ivSalebBankSelectoricon);
												holder.tvName = (TextView) convertView
														.findViewById(R.id.credit_smart_apply_filter_item_name_tv);
												convertView.setTag(holder);
											} else {
												holder = (ViewHolder) convertView.getTag();
											}

											TypeEntity tItem = getItem(position);
											if (tItem != null) {
												convertView.setTag(R.string.key_tag_typeentity, tItem);

												holder.tvName.setText(tItem.getTypeName());
												if (tItem.isSelected()) {
													holder.ivBnakSelectorIcon.setVisibility(View.VISIBLE);
													holder.tvName.setSelected(true);
												} else {
													holder.ivBnakSelectorIcon.setVisibility(View.GONE);
													holder.tvName.setSelected(false);
												}
											} else {
												holder.tvName.setText("");
											}
											return convertView;
										}

										@Override
										public TypeEntity getItem(int position) {
											if (position >= 0 && position < mAllList.size()) {
												return mAllList.get(position);
											}
											return null;
										}

										@Override
										public int getCount() {
											if (mAllList != null && mAllList.size() > 0) {
												return mAllList.size();
											}
											return 0;
										}

										@Override
										public long getItemId(int which) {
											// Item ids are simply positions.
											return which;
										}
									};

	private class ViewHolder {
		ImageView	ivBnakSelectorIcon;
		TextView	tvName;
	}

	/**
	 * The popup is built only when none exists; onDismiss nulls it, so each new opening creates a
	 * fresh one bound to the current anchorArrowView. While one still exists, calling again only
	 * updates the callback, reports open and shows it again.
	 */
	public void show(final View anchor, final View anchorArrowView, FilterInterface listener) {
		mCallbackInterface = listener;
		if (mPopupWindow == null) {
			mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					true);

			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent_black)));
			mPopupWindow.setAnimationStyle(R.style.DropDownList);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					Log.d(TAG, "onDismiss");
					mPopupWindow = null;
					anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_gray);
					cancelSelector();
				}
			});

			// A touch-down that reaches the content view itself dismisses the popup, and returning
			// true consumes every touch there.
			mContentView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						mPopupWindow.dismiss();
						cancelSelector();
					}
					return true;
				}
			});
			// The bank layout stays invisible until 10 ms after this call, then appears with the
			// drop-down animation.
			mLayout.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mLayout.setVisibility(View.VISIBLE);
					mLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.drop_down_list_in));
				}
			}, 10);
			anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_red);
		}
		// listener and mCallbackInterface are the same object here, so this tells the filter that
		// this type is open.
		if (mCallbackInterface != null) {
			listener.operation(mType, true);
		}
		mPopupWindow.showAsDropDown(anchor, 0, 0);
	}

	public boolean isShowing() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * Needs an existing popup; its dismiss listener also nulls the field and calls cancelSelector.
	 */
	public void dismiss() {
		mPopupWindow.dismiss();
		mPopupWindow = null;
	}

	/**
	 * Receives comma-joined ids and names in grid order; the "all banks" choice arrives as an
	 * empty id with that item's name.
	 */
	public interface Listener {
		void onTypeSelected(String typeIds, String typeNames);
	}

	/**
	 * Clearing the reference after reporting makes repeat calls from the cancel button, the
	 * outside touch and onDismiss notify only once per opening.
	 */
	private void cancelSelector() {
		if (mCallbackInterface != null) {
			mCallbackInterface.operation(mType, false);
			mCallbackInterface = null;
		}
	}
}
