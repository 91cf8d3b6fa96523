/*
 * A drop-down popup that shows a grid of TypeEntity names and reports the tapped entry's type id
 * and type name to a Listener. The constructor copies the entities and wires the grid to the
 * adapter. show() builds the PopupWindow when none exists, records which name to highlight and
 * tells the callback interface the filter is open. When the window is dismissed, the arrow turns
 * gray, mPopupWindow is cleared and the callback is told the filter closed. The next show() then
 * builds a fresh window. dismiss() expects a window that show() has created.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.List;

public class CreditSmartPopupWindowAge {
    /**
     * Receives the type id and type name of the entry the user tapped.
     */
    public interface Listener {
        void onTypeSelected(String id, String type);
    }

    private final String TAG = CreditSmartPopupWindowAge.class.getSimpleName();

    private Context mContext;
    private int mType; // 类型

    private PopupWindow mPopupWindow;

    private LayoutInflater mInflater;
    private View mContentView;
    private View mLayout;
    private GridView mCategoryGridView;
    /**
     * Name of the previously chosen entry, set on every show(). getView compares each entry's type
     * name with it to pick red or black text.
     */
    private String mStrLastSelector;

    /**
     * The popup's own list, filled once in the constructor. It stays empty when the argument is
     * null or empty, and the grid then has no cells.
     */
    private List<TypeEntity> mList = new ArrayList<TypeEntity>();

    public CreditSmartPopupWindowAge(Context context,
            final Listener listener, int type, ArrayList<TypeEntity> ageEntity) {
        mContext = context;
        mType = type;
        mInflater = LayoutInflater.from(context);

        if (ageEntity != null && ageEntity.size() > 0) {
            mList.clear();
            mList.addAll(ageEntity);
        }

        mContentView = mInflater.inflate(
                R.layout.view_credit_smart_filter_age, null);

        mLayout = mContentView
                .findViewById(R.id.credit_smart_filter_age_layout);
        mCategoryGridView = (GridView) mContentView
                .findViewById(R.id.credit_smart_filter_age_gridview);

        mCategoryGridView.setAdapter(mAdapter);
        mCategoryGridView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        try {
                            // getItem returns null for an out-of-range position, so the listener
                            // is skipped but the popup still closes.
                            TypeEntity bean = (TypeEntity) mAdapter.getItem(position);
                            if (bean != null && listener != null) {
                                listener.onTypeSelected(bean.getTypeId(), bean.getTypeName());
                            }
                            // Dismissing fires the OnDismissListener set in show(), which clears
                            // mPopupWindow and reports the closed state.
                            mPopupWindow.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
    }

    /**
     * Reads mList directly. Rows are recycled through a ViewHolder stored as the convertView's
     * tag.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView  = mInflater.inflate(R.layout.credit_smart_apply_filter_item, parent, false);
                holder = new ViewHolder();
                holder.tvName  = (TextView) convertView.findViewById(R.id.credit_smart_apply_filter_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TypeEntity bean = mList.get(position);
            if (bean != null) {
                holder.tvName.setText(bean.getTypeName());

                // Matching is by name, not id. A null mStrLastSelector matches no entry, so every
                // cell is drawn black.
                if (bean.getTypeName().equals(mStrLastSelector)) {
                    holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_red));
                } else {
                    holder.tvName.setTextColor(mContext.getResources().getColor(R.color.app_black_title));
                }
            } else {
                holder.tvName.setText("");
            }
            return convertView;
        }
        @Override
        public TypeEntity getItem(int position) {
            // Out-of-range positions give null instead of throwing, which the click handler relies
            // on.
            return (position >= 0 && position < mList.size()) ? mList.get(position) : null;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public int getCount() {
            return mList.size();
        }
    };

    private class ViewHolder {
        TextView tvName;
    }

    public void show(View anchor, final View anchorArrowView,
            final CreditSmartApplyListActivity.CreditSmartFilterInterface callbackInterface,
            String lastSelector) {
        // The window is built only when none exists. Because onDismiss nulls it, each show after a
        // dismissal rebuilds the window, re-registers the listeners, replays the delayed drop-in
        // animation and turns the arrow red again.
        if (null == mPopupWindow) {
            // Full-screen and focusable. The translucent background set below dims everything
            // outside the content.
            mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(
                    mContext.getResources().getColor(R.color.transparent_black)));
            mPopupWindow.setAnimationStyle(R.style.DropDownList);
            mPopupWindow
                    .setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            Log.d(TAG, "onDismiss");
                            // Clearing the field lets the next show() build a new window and makes
                            // isShowing() return false.
                            mPopupWindow = null;

                            anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_gray);
                            callbackInterface
                                    .operation(mType, false);
                        }
                    });

            // Touches not consumed by a child reach the content view, and a press there closes the
            // popup. Returning true consumes the whole gesture.
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
            });
            // The panel is hidden, then after 10 ms made visible with the drop_down_list_in
            // animation, so the slide-in runs once the window is on screen.
            mLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mLayout.setVisibility(View.VISIBLE);
                    mLayout.setAnimation(AnimationUtils.loadAnimation(
                            mContext, R.anim.drop_down_list_in));
                }
            }, 10);
            anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_red);
        }

        // Stored before the window is shown so rows drawn for this showing use the new highlight.
        mStrLastSelector = lastSelector;
        // Reported on every call, including repeat calls while the window already exists.
        callbackInterface.operation(mType,
                true);

        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Triggers onDismiss, which already nulls the field. The assignment here repeats that.
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }
}
