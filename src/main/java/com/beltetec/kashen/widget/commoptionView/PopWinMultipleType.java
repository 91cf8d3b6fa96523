/*
 * Shows a full-screen drop-down with a strip of tab labels and a grid of options for the selected
 * tab, and lets the user pick several options within one tab. Each tab keeps a confirmed set
 * (mHistorySelects) and a pending set (mCacheSelects) that grid taps edit. Each entity's selected
 * flag decides how its grid cell is drawn. Showing copies confirmed into pending, confirming
 * copies pending back and empties every other tab, and cancelling resets flags from the confirmed
 * sets. Every close ends in onDismiss, which reports the current tab's confirmed ids and names, or
 * nulls, to the listener.
 */
package com.beltetec.kashen.widget.commoptionView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.utils.DrawableUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PopWinMultipleType implements WIKSelectPopInterface, View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    private final String TAG = PopWinMultipleType.class.getSimpleName();
    private final OnWIKPopTypeSelectedListener mSelectListener;
    private final Object mTag;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private int mSlectBgRes = R.drawable.default_multil_select_bg;
    private String text_color_select = "#f24250";
    private String text_color_normal = "#222222";
    /**
     * Index of the tab whose grid is shown and whose confirmed selection is reported; starts at 0
     * and changes through tab-label taps and setDefaultSelectItem.
     */
    private int curItem;
    /**
     * Raised by prefermOk only when the current tab's confirmed set changes, and reset by
     * onDismiss, so one confirmation is reported once.
     */
    private boolean mIsSelectOK;
    /**
     * One list of options per tab; position 0 of each list acts as the select-all entry, and its
     * attr text labels the tab.
     */
    ArrayList<ArrayList<TypeEntity>> mList = new ArrayList<>();
    /**
     * Pending selection per tab index, edited by grid taps and discarded on cancel or on the next
     * show.
     */
    private SparseArray<HashSet<TypeEntity>> mCacheSelects = new SparseArray<>();
    /**
     * Confirmed selection per tab index; onDismiss reports it and resumeData restores from it.
     */
    private SparseArray<HashSet<TypeEntity>> mHistorySelects = new SparseArray<>();
    /**
     * One adapter per tab, each wrapping the same list object held in mList, so flag changes made
     * on entities appear after notifyDataSetChanged.
     */
    private SparseArray<MyPopAdater> mAdapters = new SparseArray<>();
    private Context mContext;
    private int mNumColumn = 3;

    public PopWinMultipleType(Context context, final OnWIKPopTypeSelectedListener listenter, Object tag, @NonNull List<ArrayList<TypeEntity>> list) {
        this.mContext = context;
        this.mSelectListener = listenter;
        this.mTag = tag;
        mInflater = LayoutInflater.from(mContext);
        initData(list);
    }

    /**
     * Each tab gets a new list holding the caller's entities, which stay shared, so their flags
     * change in place. Every tab index also gets its own adapter and two empty sets.
     */
    private void initData(List<ArrayList<TypeEntity>> list) {
        if (!list.isEmpty()) {
            int i = 0;
            for (List<TypeEntity> l : list) {
                ArrayList<TypeEntity> typeEntities = new ArrayList<>();
                typeEntities.addAll(l);
                mList.add(typeEntities);
                mAdapters.put(i, new MyPopAdater(typeEntities));
                mCacheSelects.put(i, new HashSet<TypeEntity>());
                mHistorySelects.put(i, new HashSet<TypeEntity>());
                i++;
            }
            // curItem is still 0 here, so every option of the first tab, select-all included,
            // starts selected and confirmed.
            for (TypeEntity entity : mList.get(curItem)) {
                entity.setSelected(true);
                mHistorySelects.get(curItem).add(entity);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Confirm commits the pending set and closes; cancel restores the confirmed state and
        // closes.
        switch (v.getId()) {
        case R.id.confireCommonBankSelector: {
            prefermOk(true);
            break;
        }
        case R.id.butCancelCommonPopMoreSelector:
            prefermCancle();
            break;

        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Commits the current tab's pending set. An empty pending set is refused with a toast and the
     * window stays open. isUserCall false lets setDefaultSelectItem commit without dismissing.
     */
    private void prefermOk(boolean isUserCall) {
        if (!mCacheSelects.get(curItem).isEmpty()) {
            for (int i = 0; i < mList.size(); i++) {
                if (curItem == i) {
                    HashSet<TypeEntity> history = mHistorySelects.get(i);
                    HashSet<TypeEntity> cache = mCacheSelects.get(i);
                    // Confirming an unchanged selection leaves mIsSelectOK down, so onDismiss then
                    // reports nulls.
                    if (!history.equals(cache)) {
                        mIsSelectOK = true;
                        history.clear();
                        history.addAll(cache);
                    }
                } else {//清空其他选中
                    // Selection belongs to one tab only: both sets of every other tab are emptied,
                    // and with an empty confirmed set restoreSelectedFlags clears all of that
                    // tab's flags.
                    mHistorySelects.get(i).clear();
                    mCacheSelects.get(i).clear();
                    restoreSelectedFlags(i);
                }
            }
            if (isUserCall) {
                dismiss();
            }
        } else {
            ToastUtil.showToast(mContext, "至少选中一项");
        }
    }

    /**
     * 取消 恢复值
     */
    private void prefermCancle() {
        // Every entity gets back the flag matching the confirmed set. The pending sets are
        // then emptied; resumeData refills them on the next show.
        for (int i = 0; i < mCacheSelects.size(); i++) {
            // 将history一直的中选项以外其他选项置为未选中
            for (TypeEntity entity : mCacheSelects.get(i)) {
                entity.setSelected(mHistorySelects.get(i).contains(entity));
            }
            restoreSelectedFlags(i);
            mCacheSelects.get(i).clear();
        }
        // The close runs onDismiss, which sees mIsSelectOK down after a cancel and sends nulls to
        // the listener.
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // 多选不填写的,选中具体全部分类的时候,切换到其他分类全没选.
        for (int i = 0; i < mCacheSelects.size(); i++) {
            HashSet<TypeEntity> cache = mCacheSelects.get(i);
            // Other tabs' pending options only lose their flag here; their sets stay as they are
            // until the next commit, cancel or show.
            if (i != curItem) {
                for (TypeEntity entity : cache) {
                    entity.setSelected(false);
                }
            } else {
                MyPopAdater mAdapter = mAdapters.get(i);
                Object item = mAdapter.getItem(position);
                if (item != null && item instanceof TypeEntity) {
                    TypeEntity entity = (TypeEntity) item;
                    entity.setSelected(!entity.isSelected());
                    if (position == 0) {// 选中全部
                        refreshAllListSelected(i, entity.isSelected());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // 非全部选项时
                        if (entity.isSelected()) {
                            cache.add(entity);
                        } else {
                            cache.remove(entity);
                        }
                        // 处理过后第一项是否需要改变 判断是否改变
                        boolean firstneedChang = cache.size() == (mList.get(i).size() - 1) ? true : false;
                        if (!firstneedChang) {
                            // Otherwise only the tapped cell's view is flipped, once, to mirror
                            // its entity's toggle, without redrawing the grid.
                            View selectView = view.findViewById(R.id.credit_smart_apply_filter_item_name_tv);
                            selectView.setSelected(!selectView.isSelected());
                        } else {
                            TypeEntity firstItem = mList.get(i).get(0);
                            firstItem.setSelected(!firstItem.isSelected());
                            if (firstItem.isSelected()) {//表示全部选中
                                cache.add(firstItem);
                            } else {//表示不再全部选中
                                cache.remove(firstItem);
                            }
                            // The select-all cell sits elsewhere in the grid, so the whole grid is
                            // redrawn.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Gives every option of tab pos one flag and makes the pending set all options or empty to
     * match; a null or empty tab list is left alone.
     */
    private void refreshAllListSelected(int pos, boolean isSelected) {
        ArrayList<TypeEntity> typeEntities = mList.get(pos);
        if (typeEntities != null && typeEntities.size() > 0) {
            for (TypeEntity entity : typeEntities) {
                if (entity != null) {
                    entity.setSelected(isSelected);
                }
            }
            if (isSelected) {
                mCacheSelects.get(pos).addAll(typeEntities);
            } else {
                mCacheSelects.get(pos).clear();
            }
        }
    }

    @Override
    public void show(View anchorView) {
        // The window is built on the first show and reused afterwards, with the current grid
        // refreshed first. Content starts hidden and is revealed with the drop-in animation 10 ms
        // later. new Handler() binds to the calling thread's Looper, so show must run on a thread
        // that has one.
        if (mList != null && !mList.isEmpty()) {
            if (mPopupWindow == null) {
                mPopupWindow = creatPopupWindow();
            } else {
                mAdapters.get(curItem).notifyDataSetChanged();
            }
            if (!mPopupWindow.isShowing()) {
                mContentView.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mContentView.setVisibility(View.VISIBLE);
                        mContentView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.drop_down_list_in));
                    }
                }, 10);
                mPopupWindow.showAsDropDown(anchorView, 0, 0);
                // Pending sets are rebuilt from the confirmed ones on every opening, so picks left
                // from an earlier session never carry over.
                resumeData();
            }
        }
    }

    /**
     * Copies each tab's confirmed set into its pending set, sets every flag to match, then redraws
     * the visible grid.
     */
    private void resumeData() {
        for (int i = 0; i < mHistorySelects.size(); i++) {
            mCacheSelects.get(i).clear();
            mCacheSelects.get(i).addAll(mHistorySelects.get(i));
            restoreSelectedFlags(i);
        }
        mAdapters.get(curItem).notifyDataSetChanged();
    }

    /**
     * Each option's flag becomes whether the tab's confirmed set contains it; an empty confirmed
     * set clears every flag.
     */
    private void restoreSelectedFlags(int pos) {
        HashSet<TypeEntity> history = mHistorySelects.get(pos);
        for (TypeEntity entity : mList.get(pos)) {
            if (entity != null) {
                entity.setSelected(history.contains(entity));
            }
        }
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void dismiss() {
        if (mPopupWindow != null && isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        Log.d(TAG, "onDismiss");
        if (mIsSelectOK && mHistorySelects.size() > 0) {
            String typecode;
            String typename;
            // A partial selection is joined with commas in HashSet iteration order, which need not
            // match the grid order. A full selection, e.g. all 4 of a 4-option tab, reports only
            // the select-all entry's id and name.
            if (mHistorySelects.get(curItem).size() != mList.get(curItem).size()) {//选中为不是全部时
                StringBuffer sb_typecode = new StringBuffer();
                StringBuffer sb_typename = new StringBuffer();
                for (TypeEntity entity : mHistorySelects.get(curItem)) {
                    sb_typecode.append(entity.getTypeId() + ",");
                    sb_typename.append(entity.getTypeName() + ",");
                }
                LogController.d("jeven", sb_typecode.toString() + "-------" + sb_typename.toString());
                // Cutting the last character needs at least one entity; prefermOk raises
                // mIsSelectOK only after copying a non-empty pending set.
                typecode = sb_typecode.substring(0, sb_typecode.length() - 1);
                typename = sb_typename.substring(0, sb_typename.length() - 1);
            } else {//选中全部时
                TypeEntity entity = mList.get(curItem).get(0);
                typecode = entity.getTypeId();
                typename = entity.getTypeName();
            }
            if (mSelectListener != null)
                mSelectListener.onTypeSelected(mTag, curItem, typecode, typename);
            mIsSelectOK = false;
        } else {
            // Nulls tell the listener no new selection was confirmed; curItem is still passed.
            if (mSelectListener != null)
                mSelectListener.onTypeSelected(mTag, curItem, null, null);
        }
    }

    /*****************************************************************************************************************************
     * PRIVARE METHOD
     ****************************************************************************************************************************/
    private PopupWindow creatPopupWindow() {
        // Inflated without a parent, so the root's own layout params are ignored and the window's
        // full-screen size applies.
        mContentView = mInflater.inflate(R.layout.common_selector_pop_item, null);
        mContentView.findViewById(R.id.confireCommonBankSelector).setOnClickListener(this);
        mContentView.findViewById(R.id.butCancelCommonPopMoreSelector).setOnClickListener(this);
        // Touches no child consumes reach this root. ACTION_DOWN there cancels, and returning true
        // consumes the rest of the gesture.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    prefermCancle();
                }
                return true;
            }
        });
        // The grid starts on the current tab's adapter. mNumColumn is read only here, so
        // setGridViewNum takes effect only before the first show.
        GridView gridView = (GridView) mContentView.findViewById(R.id.gridViewCommonBankSelector);
        gridView.setNumColumns(mNumColumn);
        gridView.setAdapter(mAdapters.get(curItem));
        gridView.setOnItemClickListener(this);

        LinearLayout ll_page_select = (LinearLayout) mContentView.findViewById(R.id.ll_page_select);
        // One label per tab, tagged with its index so the click handler knows which tab it is.
        for (int i = 0; i < mList.size(); i++) {
            TextView tv = new TextView(mContext);
            tv.setSelected(i == curItem ? true : false);
            final TextView finalTv1 = tv;
            tv.setTag(i);
            tv.setGravity(Gravity.CENTER);
            Drawable letfDrawableNormal = new ColorDrawable(Color.parseColor("#00f6f6f6"));//没被选中时的背景
            Drawable letfDrawableSelect = new ColorDrawable(Color.parseColor(text_color_select));//被选中时background
            Drawable letfDrawable = DrawableUtils.createDrawableSelect(letfDrawableNormal, letfDrawableNormal, letfDrawableSelect, letfDrawableSelect);
            // The left compound drawable is a 6 px wide, 50 dp tall bar coloured only in the
            // selected state, marking the active tab.
            letfDrawable.setBounds(0, 0, 6, WIKUtils.dip2px(mContext, 50));
            tv.setCompoundDrawables(letfDrawable, null, null, null);
            Drawable dNormal = new ColorDrawable(Color.parseColor("#f6f6f6"));//没被选中时的背景
            Drawable dSelect = new ColorDrawable(Color.parseColor("#ffffff"));//被选中时background
            tv.setBackgroundDrawable(DrawableUtils.createDrawableSelect(dNormal, dNormal, dSelect, dSelect));
            // The label is read from the tab's first option, so every tab needs at least one
            // option.
            tv.setText(mList.get(i).get(0).getAttr());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);//设置字体大小
            tv.setTextColor(DrawableUtils.createColorSelect(text_color_normal, text_color_normal, text_color_select, text_color_select));//设置字体颜色
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Object tag = finalTv1.getTag();
                    if (tag != null && tag instanceof Integer) {
                        // Switching tabs swaps the grid's adapter and marks only the tapped label
                        // selected. Pending and confirmed sets are untouched until the next grid
                        // tap or commit.
                        if (curItem != (Integer) tag) {
                            curItem = (Integer) tag;
                            gridView.setAdapter(mAdapters.get(curItem));
                            ViewParent parent = v.getParent();
                            if (parent != null && parent instanceof ViewGroup) {
                                ViewGroup vp = (ViewGroup) parent;
                                int count = vp.getChildCount();
                                View child;
                                for (int i = 0; i < count; i++) {
                                    child = vp.getChildAt(i);
                                    child.setSelected(child == v);
                                }
                            }
                        }
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ll_page_select.addView(tv, LinearLayout.LayoutParams.MATCH_PARENT, WIKUtils.dip2px(mContext, 50));
        }

        // Fills the screen and takes focus; the dismiss listener sends every close through
        // onDismiss.
        PopupWindow popupWindow = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#78000000")));
        popupWindow.setAnimationStyle(R.style.DropDownList);
        popupWindow.setOnDismissListener(this);
        return popupWindow;
    }

    /**
     * 根据需要设置最大行列数,默认为3
     * 
     * @param num
     */
    public void setGridViewNum(int num) {
        // Zero or negative values keep the current count.
        this.mNumColumn = num <= 0 ? mNumColumn : num;
    }

    /**
     * Pre-selects options of tab cur from a comma-separated id list and commits them as confirmed,
     * without showing anything or calling the listener. Empty ids, no tabs or a null tab leave
     * everything unchanged.
     */
    public void setDefaultSelectItem(int cur, String typeids) {
        if (TextUtils.isEmpty(typeids) || mList.isEmpty() || mList.get(cur) == null) {
            return;
        }
        curItem = cur;
        HashSet<TypeEntity> cache = mCacheSelects.get(curItem);
        cache.clear();
        // Wrapping the list and each id in commas forces whole-id matches: "3,12" becomes
        // ",3,12,", which contains ",12," but not ",1,".
        String ids = "," + typeids + ",";
        for (TypeEntity entity : mList.get(curItem)) {
            String id = entity.getTypeId();
            if (!TextUtils.isEmpty(id) && ids.contains("," + id + ",")) {
                entity.setSelected(true);
                cache.add(entity);
            } else {
                entity.setSelected(false);
            }
        }
        if (!cache.isEmpty()) {// 走到此处为有回填,需要更改选中项的
            // prefermOk(false) commits and empties the other tabs without closing. mIsSelectOK is
            // then lowered so the next close does not report this pre-selection as the user's
            // choice.
            prefermOk(false);
            mIsSelectOK = false;
        } else {// 不是走到此处就需要更改缓存到空
            // No id matched, so every confirmed set is emptied and the next show starts with
            // nothing selected.
            for (int i = 0; i < mHistorySelects.size(); i++) {
                 mHistorySelects.get(i).clear();
            }
        }
    }

    /*****************************************************************************************************************************
     * CLASS
     ****************************************************************************************************************************/

    class MyPopAdater extends BaseAdapter {
        /**
         * Replaced in the constructor by the same list object held in the matching mList entry.
         */
        ArrayList<TypeEntity> mAllList = new ArrayList<>();

        MyPopAdater(ArrayList<TypeEntity> list) {
            mAllList = list;
        }

        @Override
        public int getCount() {
            return mAllList != null && mAllList.size() > 0 ? mAllList.size() : 0;
        }

        @Override
        public TypeEntity getItem(int position) {
            return position >= 0 && position < mAllList.size() ? mAllList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder, and state drawables and colours are set once per
         * new row. Each bind then sets only text, selected and enabled from the entity; a missing
         * entity gives an empty, disabled cell.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_select_pop, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.credit_smart_apply_filter_item_name_tv);
                StateListDrawable drawableSelect = DrawableUtils.createDrawableSelect(R.color.transparent, R.color.transparent, mSlectBgRes, mSlectBgRes);
                holder.tvName.setBackground(drawableSelect);
                ColorStateList colorSelect = DrawableUtils.createColorSelect(text_color_normal, text_color_normal, text_color_select, text_color_select);
                holder.tvName.setTextColor(colorSelect);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TypeEntity entity = getItem(position);
            holder.tvName.setText(entity != null ? entity.getTypeName() : "");
            holder.tvName.setSelected(entity != null ? entity.isSelected() : false);
            holder.tvName.setEnabled(entity == null ? false : true);
            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }
    }

}
