/*
 * Shows a full-screen drop-down popup with a grid of tag entities in two modes. In read-only mode,
 * set by the constructor and by resetStateByAge, the grid lists the age-based tags first with
 * their first five marked selected, and item taps are ignored. The left button switches to
 * editable mode, which shows the full list with nothing selected and lets the user pick up to five
 * tags. The shared isCanSelected flag decides what each button does. The listener receives either
 * the adapter's selected list or null before the popup is dismissed, and resetStateByAge should
 * run before show so the grid has data.
 */
package com.beltetec.kashen.ui.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.ui.activity.CreditSmartApplyListActivity.CreditSmartFilterInterface;
import com.beltetec.kashen.ui.adapter.CreditSmartFavoriteAdapter;
import com.beltetec.wikplatformsupport.logcat.LogController;

import java.util.ArrayList;

public class CreditSmartPopupWindowFavorite {
    private final String TAG = "CreditSmartPopupWindowFavorite";
    private Context mContext;
    private LayoutInflater mInflater;

    private PopupWindow mPopupWindow;
    private View mContentView;// 获取下拉列表布局
    // -----------------------------view----------------------------------
    private View mLayout;
    private GridView mGridView;
    private Button btnOkOrAgain;
    private Button btnCancle;
    private TextView tvTips;

    /**
     * Identifies this filter to the CreditSmartFilterInterface callback and is passed unchanged to
     * operation() on show and on dismiss.
     */
    private int mType;

    private static final int MAX_SELECT_ITEM = 5;//最多只能选择5个标签

    private CreditSmartFavoriteAdapter mAdapter = null;// 适配器
    private ArrayList<TypeEntity> mListByAll = new ArrayList<TypeEntity>();// 数据源
    private ArrayList<TypeEntity> mListByAge = new ArrayList<TypeEntity>();// 数据源

    private OnFavoriteSelectedListener mListener;

    /**
     * True only in editable mode; item taps, the left button and the cancel button all branch on
     * it.
     */
    private boolean isCanSelected = true;
    /**
     * Last selection count read from the adapter; it is recomputed before each use, so it holds no
     * lasting state.
     */
    private int mTmpSelectCount = 0;

    /**
     * Reused buffer for the ordered list handed to the adapter, cleared and refilled on each
     * refresh.
     */
    private ArrayList<TypeEntity> mListTmp = new ArrayList<TypeEntity>();

    public interface OnFavoriteSelectedListener {
        public void onFavoriteSelected(ArrayList<TypeEntity> list);
    }

    public CreditSmartPopupWindowFavorite(Context context, OnFavoriteSelectedListener listener, int type) {
        mContext = context;
        this.mListener = listener;
        this.mType = type;
        mInflater = LayoutInflater.from(mContext);

        // popup构造
        isCanSelected = false;
        mContentView = mInflater.inflate(R.layout.view_credit_smart_filter_favorite, null);
        mLayout = mContentView.findViewById(R.id.credit_smart_filter_favorite_layout);
        mGridView = (GridView) mContentView.findViewById(R.id.credit_smart_filter_favorite_gridview);
        btnOkOrAgain = (Button) mContentView.findViewById(R.id.credit_smart_filter_favorite_ok_or_again);
        btnCancle = (Button) mContentView.findViewById(R.id.credit_smart_filter_favorite_cancle);
        tvTips = (TextView) mContentView.findViewById(R.id.credit_smart_filter_favorite_tips_tv);
        tvTips.setVisibility(View.INVISIBLE);

        btnOkOrAgain.setText(mContext.getString(R.string.credit_smart_apply_again));
        // The adapter is bound to mListByAll, which stays empty until resetStateByAge fills it.
        mAdapter = new CreditSmartFavoriteAdapter(mContext, mListByAll);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogController.i(TAG, "onItemClick() position : "+position+",isCanSelected : "+isCanSelected);
                if(!isCanSelected){//不可编辑标签
                    return;
                }
                // The tapped cell carries its TypeEntity as a view tag under this key; cells
                // without one are ignored.
                Object obj = view.getTag(R.string.key_tag_typeentity);
                if (obj != null && obj instanceof TypeEntity) {
                    TypeEntity entity = (TypeEntity) obj;
                    onItemSelected(entity);
                }
            }
        });

        // 自定义按钮
        btnOkOrAgain.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCustomSelectButtonClick();
            }
        });
        // 清除筛选按钮
        btnCancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelButtonClick();
            }
        });
    }

    /**
     * Loads fresh data and returns to read-only mode: it clears every selection in listAll, marks
     * the first five age tags selected, hides the tip and restores the "apply again" label. Both
     * lists are kept by reference, so the caller's entities are modified.
     */
    public void resetStateByAge(ArrayList<TypeEntity> listAll, ArrayList<TypeEntity> listByAge) {
        refreshAllList(listAll);
        refreshAgeList(listByAge);
        isCanSelected = false;
        tvTips.setVisibility(View.INVISIBLE);
        btnOkOrAgain.setText(mContext.getString(R.string.credit_smart_apply_again));
        refreshAdapterByAge();
    }

    public void show(View anchor, final View view, final CreditSmartFilterInterface callbackInterface) {
        LogController.i(TAG, "show()");
        if (null == mPopupWindow) {
            // The popup and its listeners are built once per showing; onDismiss nulls
            // mPopupWindow, so the next show rebuilds them with the new arrow view and callback.
            mPopupWindow = new PopupWindow(mContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent_black)));
            mPopupWindow.setAnimationStyle(R.style.DropDownList);
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Log.d(TAG, "onDismiss");
                    mPopupWindow = null;
                    view.setBackgroundResource(R.drawable.icon_arrow_gray);
                    // Tells the filter host this popup closed, mirroring the operation(mType,
                    // true) call in show.
                    callbackInterface.operation(mType, false);
                }
            });
            mContentView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 当触摸时消失popwindow
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Touches not consumed by a child view reach the content view and close
                        // the popup on ACTION_DOWN; returning true consumes the whole gesture.
                        mPopupWindow.dismiss();
                    }
                    return true;
                }
            });

            // Kept invisible for 10 ms, then shown with the drop-down animation by the posted
            // runnable.
            mLayout.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示，添加了延时，可以使其不会出现位置的跳动
                    mLayout.setVisibility(View.VISIBLE);
                    mLayout.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.drop_down_list_in));
                }
            }, 10L);

            view.setBackgroundResource(R.drawable.icon_arrow_red);
        }
        // Runs on every call, even when the popup already existed.
        callbackInterface.operation(mType, true);
        // 显示
        mPopupWindow.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Deselects every non-null entry of the incoming list, then keeps its references as
     * mListByAll; null or empty input leaves mListByAll empty.
     */
    private void refreshAllList(ArrayList<TypeEntity> list){
        mListByAll.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(list.get(i) != null && list.get(i).isSelected()){
                list.get(i).setSelected(false);
            }
        }
        mListByAll.addAll(list);
    }
    
    /**
     * Marks indices 0 to 4 selected and leaves later unselected entries unselected, while entries
     * that are already selected stay selected at any position. For seven unselected tags, the
     * first five end up selected and the last two do not.
     */
    private void refreshAgeList(ArrayList<TypeEntity> list){
        mListByAge.clear();
        if (list == null || list.size() <= 0) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if(list.get(i) != null && !list.get(i).isSelected()){
                if(i <= 4){
                    list.get(i).setSelected(true);
                }else{
                    list.get(i).setSelected(false);
                }
            }
        }
        mListByAge.addAll(list);
    }

    /**
     * False before the first show and after any dismiss, because mPopupWindow is nulled then.
     */
    public boolean isShowing() {
        return (null != mPopupWindow && mPopupWindow.isShowing());
    }

    /**
     * Needs an existing popup, since mPopupWindow is dereferenced without a null check; the
     * dismiss() call also fires onDismiss, which already nulls the field.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
        mPopupWindow = null;
    }

    /**
     * Toggles one tag in editable mode. Deselecting is always allowed, but selecting checks the
     * count before the change, so with five already selected the tap is refused and the limit tip
     * is shown. After a change the tip shows the new count: 1 to 4 reports the number, 0 asks for
     * at least one, and 5 repeats the limit.
     */
    protected void onItemSelected(TypeEntity entity) {
        LogController.i(TAG, "onItemSelected() entity : "+entity+",isCanSelected : "+isCanSelected);
        if(!isCanSelected){
            return;
        }
        if (entity != null) {
            if (entity.isSelected()) {
                entity.setSelected(false);
                mAdapter.updateItem(entity);
            } else {
                mTmpSelectCount = mAdapter.getSelectCount();
                if (mTmpSelectCount >= MAX_SELECT_ITEM) {
                    tvTips.setVisibility(View.VISIBLE);
                    tvTips.setText("最多只能选择5个标签~");
                    return;
                } else {
                   tvTips.setVisibility(View.INVISIBLE);
                }
                entity.setSelected(true);
                mAdapter.updateItem(entity);
            }

            tvTips.setVisibility(View.VISIBLE);
            mTmpSelectCount = mAdapter.getSelectCount();
            if (mTmpSelectCount > 0 && mTmpSelectCount < MAX_SELECT_ITEM) {
                tvTips.setText("已选择" + mTmpSelectCount + "个标签~");
            } else if (mTmpSelectCount == 0) {
                tvTips.setText("至少选择1个标签~");
            } else if (mTmpSelectCount >= MAX_SELECT_ITEM) {
                tvTips.setText("最多只能选择5个标签~");
            }
        }
    }

    /**
     * In read-only mode the first press switches to editable mode with an empty selection. In
     * editable mode it delivers the adapter's selected list and closes, unless nothing is
     * selected, in which case it shows a tip and stays open.
     */
    protected void onCustomSelectButtonClick() {
        LogController.i(TAG, "onCustomSelectButtonClick() isCanSelected : "+isCanSelected);
        if(!isCanSelected){
            isCanSelected = true;
            btnOkOrAgain.setText(R.string.ok);
            initAdapterByCustom();
        }else{
            mTmpSelectCount = mAdapter.getSelectCount();
            if (mTmpSelectCount == 0) {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText("至少选择1个标签~");
            } else {
                if(mListener != null){
                    mListener.onFavoriteSelected(mAdapter.getSelectList());
                }
                this.dismiss();
            }
        }
    }

    /**
     * In editable mode, cancel discards the custom picks and returns to the age view; in read-only
     * mode it reports null to the listener and closes.
     */
    protected void onCancelButtonClick() {
        LogController.i(TAG, "onCancelButtonClick() isCanSelected : "+isCanSelected);
        if(isCanSelected){
            btnOkOrAgain.setText(R.string.credit_smart_apply_again);
            refreshAdapterByAge();
            isCanSelected = false;
        }else{
            if(null != mListener){
                mListener.onFavoriteSelected(null);
            }
            this.dismiss();
        }
    }

    /**
     * Builds the read-only grid order: all tags minus those in the age list, with the age list
     * inserted at the front. With all [A,B,C,D] and age [C,A], removeAll leaves [B,D] and the
     * result is [C,A,B,D].
     */
    private void refreshAdapterByAge() {
        LogController.i(TAG, "refreshAdapterByAge()");
        resetAgeList();
        resetAllList();
        mListTmp.clear();
        mListTmp.addAll(mListByAll);
        mListTmp.removeAll(mListByAge);
        mListTmp.addAll(0, mListByAge);
        mAdapter.updateAllData(mListTmp);
        tvTips.setVisibility(View.INVISIBLE);
    }
    
    private void resetAgeList(){
        if(mListByAge == null || mListByAge.size() <= 0){
            return;
        }
        int size = mListByAge.size();
        for (int i = 0; i < size; i++) {
            if(mListByAge.get(i) != null && !mListByAge.get(i).isSelected()){
                mListByAge.get(i).setSelected(false);
            }
        }
    }
    
    /**
     * Clears the selected flag on every non-null entry of mListByAll.
     */
    private void resetAllList(){
        if(mListByAll == null || mListByAll.size() <= 0){
            return;
        }
        int size = mListByAll.size();
        for (int i = 0; i < size; i++) {
            if(mListByAll.get(i) != null && mListByAll.get(i).isSelected()){
                mListByAll.get(i).setSelected(false);
            }
        }
    }
    
    /**
     * Shows the full list in its original order with no tag selected, as the starting point for a
     * custom pick.
     */
    private void initAdapterByCustom() {
        LogController.i(TAG, "initAdapterByCustom() isCanSelected : "+isCanSelected);
        resetAllList();
        mListTmp.clear();
        mListTmp.addAll(mListByAll);
        mAdapter.updateAllData(mListTmp);
    }

}
