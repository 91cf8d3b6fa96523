/*
 * Shows a bottom-aligned, full-width dialog that lists delete reasons in a three-column grid,
 * where one reason can be selected and confirmed. The inner ReasonAdapter holds the reason strings
 * and the selected index, and tapping an item moves the selection. Confirm hands the selected
 * reason to the listener and closes the dialog; Cancel only closes it. All view wiring happens in
 * onCreate, so the listener can be set at any time before Confirm is tapped.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BBSThreadDeleteDialog extends AlertDialog {

    private RecyclerView rvThreadDelete;
    private TextView tvThreadDeleteCancel;
    private TextView tvThreadDeleteConfirm;
    /**
     * Context used to build the grid layout manager.
     */
    private Context mContext;
    /**
     * May be null, in which case Confirm only dismisses.
     */
    private OnThreadDeleteConfirmListener mOnThreadDeleteConfirmListener;

    public BBSThreadDeleteDialog(BaseActivity context) {
        super(context, R.style.CustomDialog);
        mContext = context;
    }

    /**
     * Adapter over a built-in list of reason strings; it is handed that same list, and setReasons
     * refills it.
     */
    class ReasonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private List<String> reasons = new ArrayList<>(Arrays.asList("广告/SPAM/AD", "纯表情/灌水回复", "留联系方式",
                "头像/签名违规", "语言粗俗", "胡乱回复", "违规内容", "文不对题", "重复发帖", "无实质内容", "我很赞同",
                "精品文章", "原创内容", "已处理"));

        /**
         * -1 means nothing is selected, so confirming before any tap passes an empty string.
         */
        private int selectedPosition = -1;


        public void setReasons(ArrayList<String> mReasonData) {
            if (reasons == null) reasons = new ArrayList<>();
            reasons.clear();
            if (mReasonData != null && mReasonData.size() > 0) {
                reasons.addAll(mReasonData);
            }
            // Refilling selects the first reason; with empty input, getSelectedReason still
            // returns an empty string because index 0 is out of range.
            selectedPosition = 0;
            replaceData(reasons);
        }

        /**
         * Returns an empty string for any index outside the list.
         */
        private String getSelectedReason() {
            if (reasons == null || selectedPosition < 0 || selectedPosition >= reasons.size()) {
                return "";
            }
            return reasons.get(selectedPosition);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            // A whole-list refresh, so the previously selected row is also rebound and loses its
            // selected state.
            notifyDataSetChanged();
        }

        private ReasonAdapter() {
            super(R.layout.view_bbs_thread_detail_delte_item);
            setNewData(reasons);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Each bound row compares its layout position with the selection, so only one row
            // shows as selected.
            if (selectedPosition == helper.getLayoutPosition()) {
                helper.getView(R.id.tvBBSThreadDetaileDeleteDesc).setSelected(true);
            } else {
                helper.getView(R.id.tvBBSThreadDetaileDeleteDesc).setSelected(false);
            }
            helper.setText(R.id.tvBBSThreadDetaileDeleteDesc, item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bbs_thread_detail_delete_dialog);
        rvThreadDelete = findViewById(R.id.recyclerViewBBSThreadDetailDelete);
        // Three reasons per row.
        rvThreadDelete.setLayoutManager(new GridLayoutManager(mContext, 3));

        tvThreadDeleteCancel = findViewById(R.id.tvBBSThreadDetailDeleteCancel);
        tvThreadDeleteConfirm = findViewById(R.id.tvBBSThreadDetailDeleteSure);
        ReasonAdapter reasonAdapter = new ReasonAdapter();
        rvThreadDelete.setAdapter(reasonAdapter);
        reasonAdapter.notifyDataSetChanged();
        reasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                reasonAdapter.setSelectedPosition(position);
            }
        });
        tvThreadDeleteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvThreadDeleteConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, and receives an empty string when nothing
                // is selected.
                String selectedReason = reasonAdapter.getSelectedReason();
                if (mOnThreadDeleteConfirmListener != null) {
                    mOnThreadDeleteConfirmListener.onConfirm(selectedReason);
                }
                dismiss();
            }
        });

        // Window settings are applied after setContentView so the dialog sits at the bottom, spans
        // the full width and dims the screen behind it to 30%.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.BOTTOM);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.3f;
            window.setAttributes(layoutParams);
        }

        // The back button and outside taps close the dialog like Cancel, without calling the
        // listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setOnThreadDeleteConfirmListener(OnThreadDeleteConfirmListener onThreadDeleteConfirmListener) {
        mOnThreadDeleteConfirmListener = onThreadDeleteConfirmListener;
    }

    public interface OnThreadDeleteConfirmListener {
        void onConfirm(String selectedReason);
    }
}
