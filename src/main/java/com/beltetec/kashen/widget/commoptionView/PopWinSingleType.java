/*
 * Shows a full-screen drop-down grid of options from which one is picked, and a tap confirms the
 * pick and closes the window at once. mLastType holds the confirmed option and mCacheType the one
 * just tapped. Each entity's selected flag decides how its cell is drawn. A tap commits through
 * prefermOk, and a touch the grid does not consume cancels through prefermCancle; both close the
 * window. onDismiss then reports the tapped option's id and name to the listener, or nulls when
 * nothing changed.
 */
package com.beltetec.kashen.widget.commoptionView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import androidx.annotation.NonNull;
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
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class PopWinSingleType implements WIKSelectPopInterface, PopupWindow.OnDismissListener {

    private OnWIKPopTypeSelectedListener mSelectListener;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private LayoutInflater mInflater;
    private int mSlectBgRes = R.drawable.default_multil_select_bg;
    private String text_color_select = "#f24250";
    private String text_color_normal = "#222222";
    private Object mTag;
    /**
     * Confirmed option; its flag stays set while it remains the choice.
     */
    private TypeEntity mLastType;
    /**
     * Option tapped in the current session. onDismiss reads it, so it is cleared only after
     * reporting.
     */
    private TypeEntity mCacheType;
    private List<TypeEntity> mList = new ArrayList<>();
    /**
     * Raised by prefermOk on a real change and reset in onDismiss.
     */
    private boolean isOk;
    private Context mContext;
    private GridView mCategoryGridView;
    private int mItemNum = 3;
    public PopWinSingleType(Context context, OnWIKPopTypeSelectedListener selectListener, Object tag, @NonNull List<TypeEntity> list) {
        mSelectListener = selectListener;
        this.mTag = tag;
        mContext = context;
        mList.addAll(list);
        mInflater = LayoutInflater.from(mContext);
        initData();
    }

    /**
     * With two or more options, the first starts selected and confirmed; with one or none, nothing
     * is preselected.
     */
    private void initData() {
        if (mList == null || mList.size()<=1) return ;
        TypeEntity entity = mList.get(0);
        entity.setSelected(true);
        mLastType = entity;
    }


    /**
     * Before the window exists, the count is stored for craetPopWin; afterwards it goes straight
     * to the grid.
     */
    public void setGridViewNum(int numColumn) {
        if(mCategoryGridView != null){
            mCategoryGridView.setNumColumns(numColumn);
        }else{
            mItemNum = numColumn;
        }
    }

    @Override
    public void show(View anchorView) {
        if(mList == null|| mList.isEmpty()){
            return ;
        }
        // The window is built once and reused. new Handler() binds to the calling thread's Looper,
        // so show must run on a thread that has one, and the content is revealed with its
        // animation 10 ms later.
        if (mPopupWindow == null) {
            mPopupWindow = craetPopWin();
        }
        mContentView.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mContentView.setVisibility(View.VISIBLE);
                mContentView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.drop_down_list_in));
            }
        }, 10);
        mPopupWindow.showAsDropDown(anchorView, 0, 0);
    }

    /*****************************************************************************************************************************
     * PRIVARE METHOD
     ****************************************************************************************************************************/
    private PopupWindow craetPopWin() {
        mContentView = mInflater.inflate(R.layout.view_sale_filter_category, null);
        mCategoryGridView = (GridView) mContentView.findViewById(R.id.gridview_category);
        mCategoryGridView.setNumColumns(mItemNum);
        mCategoryGridView.setAdapter(mAdapterType);
        mCategoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                TypeEntity bean = (TypeEntity) mAdapterType.getItem(position);
                if (bean != null) {
                    // Taps only take effect when a listener is set. The cell is marked selected at
                    // once, before prefermOk closes the window.
                    if (mSelectListener != null) {
                        view.findViewById(R.id.credit_smart_apply_filter_item_name_tv).setSelected(true);
                        mCacheType = bean;
                        prefermOk();
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        PopupWindow popWin = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popWin.setOutsideTouchable(true);
        popWin.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#78000000")));
        popWin.setAnimationStyle(R.style.DropDownList);
        popWin.setOnDismissListener(this);
        // ACTION_DOWN on the root cancels; returning false leaves the touch to the view's own
        // handling.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    prefermCancle();
                }
                return false;
            }
        });
        return popWin;
    }

    /**
     * Only an option unequal to the confirmed one counts as a change: flags move from the old
     * option to the new one and isOk is raised. Tapping the confirmed option again just closes,
     * and the listener receives nulls.
     */
    private void prefermOk() {
        if (mCacheType != null && !mCacheType.equals(mLastType)) {
            mCacheType.setSelected(true);
            if (mLastType != null) {
                mLastType.setSelected(false);
            }
            mLastType = mCacheType;
            isOk = true;
        }
        dismiss();
    }

    /**
     * 取消 恢复值
     */
    private void prefermCancle() {
        // The tapped option's flag is cleared only when it is not the confirmed object itself, so
        // cancelling never unselects the confirmed option.
        if (mLastType != null && mLastType != mCacheType && mCacheType != null) {
            mCacheType.setSelected(false);
        }
        mCacheType = null;
        dismiss();
    }

    @Override
    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /*****************************************************************************************************************************
     * CLASS
     ****************************************************************************************************************************/
    private BaseAdapter mAdapterType = new BaseAdapter() {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public TypeEntity getItem(int position) {
            return position >= 0 && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        // Rows are recycled through a ViewHolder with state drawables set once per new row. Each
        // bind sets text, selected and enabled from the entity, and a missing entity gives an
        // empty, disabled cell.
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
    };

    /**
     * Only the confirmed reference is replaced and no flags change. The grid draws whatever flags
     * the entities already carry, and a later tap on this entity counts as no change.
     */
    public void setDefaultSelectItem(TypeEntity typeEntity) {
        if(typeEntity != null){
            mLastType = typeEntity;
        }
    }

    @Override
    public void onDismiss() {
        // Reports with index -1. The id and name come from mCacheType, which prefermOk set before
        // closing, and it is cleared only after the call.
        if (isOk) {
            if (mSelectListener != null)
                mSelectListener.onTypeSelected(mTag, -1, mCacheType.getTypeId(), mCacheType.getTypeName());
            mCacheType = null;
            isOk = false;
        } else {
            if (mSelectListener != null)
                mSelectListener.onTypeSelected(mTag, -1, null, null);
        }
    }

    private class ViewHolder {
        TextView tvName;
    }
}
