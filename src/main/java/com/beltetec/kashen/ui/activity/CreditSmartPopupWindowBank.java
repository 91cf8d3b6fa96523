/*
 * A multi-select bank filter popup: a grid of TypeEntity entries whose selected flags are toggled
 * in place, with entry 0 acting as an "all banks" switch. resetStateBank loads the entries and
 * marks the preselected ids, taps flip flags through onItemSelected, and the confirm button joins
 * the selected ids and names with commas and hands them to the Listener. updateItem swaps in a
 * replacement entity by type id. The PopupWindow is created lazily in show() and set to null when
 * dismissed, and a tip asks the user to pick a bank whenever nothing is selected.
 */
package com.beltetec.kashen.ui.activity;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;

import java.util.ArrayList;

public class CreditSmartPopupWindowBank {
    /**
     * Receives comma-joined ids and names of every selected entry.
     */
    public interface Listener {
        void onTypeSelected(String id, String type);
    }

    private final String TAG = CreditSmartPopupWindowBank.class.getSimpleName();

    private Context mContext;
    private int mType; // 类型

    private PopupWindow mPopupWindow;

    private LayoutInflater mInflater;
    private View mContentView;
    private View mLayout;

    /**
     * Filled by refreshAllList with the caller's entities, so selection flags changed here are set
     * on those same objects. Index 0 is treated as the "all banks" entry.
     */
    private ArrayList<TypeEntity> mAllList = new ArrayList<TypeEntity>();
    private GridView mGridView;
    private Button btnOK;
    private TextView tvTips;

    public CreditSmartPopupWindowBank(Context context,
            final Listener listener, int type) {
        mContext = context;
        mType = type;
        mInflater = LayoutInflater.from(context);

        mContentView = mInflater.inflate(
                R.layout.view_credit_smart_filter_bank, null);

        mLayout = mContentView
                .findViewById(R.id.credit_smart_filter_bank_layout);
        mGridView = (GridView) mContentView.findViewById(R.id.credit_smart_filter_bank_gridview);
        btnOK = (Button) mContentView.findViewById(R.id.credit_smart_filter_bank_btn);
        tvTips = (TextView) mContentView.findViewById(R.id.credit_smart_filter_bank_tips_tv);
        tvTips.setVisibility(View.INVISIBLE);

        mGridView.setAdapter(mAdapter);
        mGridView.
                setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        // The entity comes from the tag that getView stores on each cell, not from
                        // a lookup by position.
                        Object object = view.getTag(R.string.key_tag_typeentity);
                        if (object != null && object instanceof TypeEntity) {
                            TypeEntity item = (TypeEntity) object;
                            onItemSelected(position, item);
                        }
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                try {
                    // With an empty list the button does nothing and the popup stays open.
                    if (mAllList != null && mAllList.size() > 0) {
                        String strSelectedId = "";
                        String strSelectedName = "";
                        // Walks the list in order. For example, selected entries with ids 3 and 7
                        // and names A and B give "3,7" and "A,B". When entry 0 is selected every
                        // entry is too, so its id leads the string.
                        for (TypeEntity entity : mAllList) {
                            if (entity.isSelected()) {
                                if (TextUtils.isEmpty(strSelectedId) && TextUtils.isEmpty(strSelectedName)) {
                                    strSelectedId = entity.getTypeId();
                                    strSelectedName = entity.getTypeName();
                                } else {
                                    strSelectedId += "," + entity.getTypeId();
                                    strSelectedName += "," + entity.getTypeName();
                                }
                            }
                        }
                        
                        // If nothing is selected, the popup stays open and the tip is shown
                        // instead of calling the listener.
                        if (!TextUtils.isEmpty(strSelectedId) && !TextUtils.isEmpty(strSelectedName)) {
                            if (listener != null) 
                                listener.onTypeSelected(strSelectedId, strSelectedName);
                            tvTips.setVisibility(View.INVISIBLE);
                            mPopupWindow.dismiss();
                        } else {
                            tvTips.setVisibility(View.VISIBLE);
                            tvTips.setText("您还未选择银行~");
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
     * Flips the tapped entity's flag, then keeps entry 0 consistent. With [all, A, B], selecting A
     * and then B also selects entry 0, and deselecting B clears it. Tapping entry 0 copies its new
     * state to every entry.
     */
    protected void onItemSelected(int position, TypeEntity entity) {
        if (mAllList != null && mAllList.size() > 0) {
            entity.setSelected(!entity.isSelected());

            // 若不是全行，则判断所有条目是否选中
            if (position != 0) {
                boolean isAllSelected = true;
                int size = mAllList.size();
                // Starts at 1 because entry 0 mirrors the others and is not one of them.
                for (int i = 1; i < size; i++) {
                    if (!mAllList.get(i).isSelected()) {
                        isAllSelected = false;
                        break;
                    }
                }
                mAllList.get(0).setSelected(isAllSelected);
            } else {
                // 若是全行，则判断是否选中
                if (entity.isSelected()) {
                    refreshAllListSelected(true);
                } else {
                    refreshAllListSelected(false);
                }
            }
            
            // 若所有银行都未选中，则显示提示语
            boolean toShow = true;
            for (TypeEntity entity2 : mAllList) {
                if (entity2.isSelected()) {
                    toShow = false;
                    break;
                }
            }   
            if (toShow) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("您还未选择银行~");
            } else {
                tvTips.setVisibility(View.INVISIBLE);
            }
            
            // Redraws all cells so the text colors follow the new flags.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the entries and preselects the ids listed in strSelectedIdbanks, then hides the
     * tip.
     */
    public void resetStateBank(ArrayList<TypeEntity> list, String strSelectedIdbanks) {
        refreshAllList(strSelectedIdbanks, list);
        tvTips.setVisibility(View.INVISIBLE);
    }
    
    private void refreshAllList(String strSelectedIdbanks,
            ArrayList<TypeEntity> allEntityList) {
        String[] arrayIds = null;

        // An empty id string or an empty list leaves the current entries and flags untouched.
        if (!TextUtils.isEmpty(strSelectedIdbanks) && allEntityList != null
                && allEntityList.size() > 0) {
            mAllList.clear();

            mAllList.addAll(allEntityList);
            // Wrapping in commas after removing spaces finds "0" only as a whole token. "3, 0"
            // becomes ",3,0," and selects everything, while "10" becomes ",10," and does not.
            if (("," + strSelectedIdbanks.replace(" ", "") + ",").contains(",0,")) {
                refreshAllListSelected(true);
            } else {
                if (strSelectedIdbanks.contains(",")) {
                    // The -1 limit keeps empty tokens, such as the one after a trailing comma.
                    // Those never match an id.
                    arrayIds = strSelectedIdbanks.split(",", -1);
                } else {
                    arrayIds = new String[] { strSelectedIdbanks };
                }
                // Each entity ends up selected only if its id equals a trimmed token. With "3,7",
                // entity 7 is set false at j=0 and then true at j=1, where the loop breaks.
                for (TypeEntity entity : allEntityList) {
                    for (int j = 0; j < arrayIds.length; j++) {
                        if (arrayIds[j].trim().equals(entity.getTypeId())) {
                            entity.setSelected(true);
                            break;
                        } else {
                            entity.setSelected(false);
                        }
                    }
                }
            }

            // Redraws once after all flags are set.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets every non-null entry to the same state. Used for "all banks" taps and for a preset
     * containing id 0.
     */
    private void refreshAllListSelected(boolean isAllSelected) {
        if (mAllList != null && mAllList.size() > 0) {
            for (TypeEntity entity : mAllList) {
                if (entity != null) {
                    entity.setSelected(isAllSelected);
                }
            }
        }
    }

    /**
     * Same lazy build as the first showing: the window exists only between a show and its
     * dismissal. Unlike the selection itself, the tip is reset on every call.
     */
    public void show(View anchor, final View anchorArrowView,
            final CreditSmartApplyListActivity.CreditSmartFilterInterface callbackInterface) {
        if (null == mPopupWindow) {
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
                            // Clearing the field makes the next show() rebuild the window and
                            // makes isShowing() return false.
                            mPopupWindow = null;

                            anchorArrowView.setBackgroundResource(R.drawable.icon_arrow_gray);
                            callbackInterface
                                    .operation(mType, false);
                        }
                    });

            // Unconsumed presses on the content view close the popup, and returning true swallows
            // the gesture.
            mContentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
            });
            // The panel stays hidden for 10 ms, then appears with the drop_down_list_in animation.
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
        
        // The tip starts hidden on each showing, even if nothing is selected.
        tvTips.setVisibility(View.INVISIBLE);
        callbackInterface.operation(mType,
                true);

        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        // Fires onDismiss, which reports the closed state and already nulls the field.
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    /**
     * Stores each cell's entity as a view tag under key_tag_typeentity. The grid click handler
     * reads it back from there.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.credit_smart_apply_filter_item, parent, false);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.credit_smart_apply_filter_item_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TypeEntity entity = getItem(position);
            if (entity != null) {
                convertView.setTag(R.string.key_tag_typeentity, entity);

                holder.tvName.setText(entity.getTypeName());

                // Selected entries are drawn red and others in the title black.
                if (entity.isSelected()) {
                    setTextColorByPosition(holder.tvName, true);
                } else {
                    setTextColorByPosition(holder.tvName, false);
                }
            } else {
                holder.tvName.setText("");
            }
            return convertView;
        }

        @Override
        public TypeEntity getItem(int position) {
            return (position >= 0 && position < mAllList.size()) ? mAllList
                    .get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // Returns 0 for an empty list, so the grid shows nothing until resetStateBank has
            // loaded entries.
            if (mAllList == null || mAllList.size() <= 0) {
                return 0;
            }
            return mAllList.size();
        }
    };

    private class ViewHolder {
        TextView tvName;
    }

    /**
     * Swaps in newItem at the first entry whose isTheSameTypeId accepts newItem's id. A null item
     * or no match leaves the list alone and skips the redraw.
     */
    public void updateItem(TypeEntity newItem) {
        if (newItem == null) {
            return;
        }

        if (mAllList != null && mAllList.size() > 0) {
            int size = mAllList.size();
            needNotify = false;
            for (int i = 0; i < size; i++) {
                mTmpEntity = mAllList.get(i);
                if (mTmpEntity != null
                        && mTmpEntity.isTheSameTypeId(newItem.getTypeId())) {
                    mAllList.set(i, newItem);
                    needNotify = true;
                    break;
                }
            }

            if (needNotify) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Scratch state used only inside updateItem.
     */
    private boolean needNotify = false;
    private TypeEntity mTmpEntity = null;

    /**
     * Applies the red color when isHighlight is true and the title black otherwise. A null view is
     * ignored.
     */
    private void setTextColorByPosition(TextView textView, boolean isHighlight) {
        if (textView != null) {
            if (isHighlight) {
                textView.setTextColor(mContext.getResources().getColor(
                        R.color.app_red));
            } else {
                textView.setTextColor(mContext.getResources().getColor(
                        R.color.app_black_title));
            }
        }
    }
}
