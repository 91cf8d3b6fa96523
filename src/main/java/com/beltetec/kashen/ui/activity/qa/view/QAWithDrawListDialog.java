/*
 * Shows the user's withdrawal history in a fixed-size dialog. build() inflates the layout,
 * attaches a RecyclerView to a WithdrawAdapter and routes the two close controls to the listener.
 * It then creates and sizes the window and starts the list request before returning the dialog. On
 * success, the callback copies the entries into the Builder's list and hands it to the adapter.
 * When that list is empty, the adapter substitutes a single blank entry, and it picks the view
 * type by whether the first entry has an empty id, so an empty result shows one "no records" row
 * instead of nothing.
 */
package com.beltetec.kashen.ui.activity.qa.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.qa.WithdrawEntity;
import com.beltetec.kashen.util.DateTimeUtils;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.model.ActivityCleaner;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.qa.QAWithdrawListRsp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 提现记录
 *
 */

public class QAWithDrawListDialog extends AlertDialog {

    private static final String TAG = "QAWithDrawListDialog";

    public QAWithDrawListDialog(@NonNull Context context) {
        super(context, R.style.list_dialog_style);
    }

    public static class Builder<T> {

        /**
         * Created lazily on the first build(); later calls reuse the same dialog and give it a new
         * layout.
         */
        private QAWithDrawListDialog dialog;
        private ImageView closeView;
        /**
         * A second control separate from closeView; it reports onClosed rather than onClose, so
         * the listener can tell the two apart.
         */
        private TextView closedView;
        private RecyclerView listView;
        private WikApiManager model = null;
        private OnListActionListener listener = null;

        /**
         * Set in build() before requestWithdrawList runs; the success callback relies on it being
         * non-null.
         */
        private WithdrawAdapter adapter = null;
        /**
         * Owned by the Builder and cleared on every successful response, so repeated requests
         * never accumulate entries.
         */
        private List<WithdrawEntity> withdrawList = new ArrayList<>();

        /**
         * Taken from ActivityCleaner when the Builder is constructed and used for the dialog,
         * layout manager, screen size and toasts.
         */
        private Activity activity = ActivityCleaner.getInstance().getCurrentActivity();

        public Builder setListener(OnListActionListener listener) {
            this.listener = listener;
            return this;
        }

        public QAWithDrawListDialog build() {
            if (this.dialog == null) {
                this.dialog = new QAWithDrawListDialog(this.activity);
            }
            //布局
            View textEntryView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_qa_withdraw_list, null);
            this.dialog.setView(textEntryView);

            //视图
            this.closeView = (ImageView) textEntryView.findViewById(R.id.imgDialogQAWithdrawListClose);
            this.closedView = (TextView) textEntryView.findViewById(R.id.tvDialogQAWithdrawListClosed);
            this.listView = (RecyclerView) textEntryView.findViewById(R.id.recyclerViewDialogQAWithdrawList);

            //初始化
            this.listView.setLayoutManager(new LinearLayoutManager(this.activity));
            // A new adapter is made on each build(), so rows from an earlier build are not carried
            // over.
            this.adapter = new WithdrawAdapter();
            this.listView.setAdapter(this.adapter);

            //事件
            this.closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (Builder.this.listener != null) {
                        Builder.this.listener.onClose(Builder.this.dialog);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            this.closedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (Builder.this.listener != null) {
                        Builder.this.listener.onClosed(Builder.this.dialog);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            //对话框
            // Created first: a floating window's size is reset to wrap its content when its decor is made, which would
            // undo the size set here and leave the list only the rows that fit its first layout.
            this.dialog.create();
            Window dialogWindow = this.dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams p = dialogWindow.getAttributes();
                // The window takes half the screen height and 90% of its width, e.g. 2400×1080 px
                // gives 1200×972 px; the list scrolls inside that fixed height.
                p.height = (int) (AppUtils.getScreenHeight(this.activity) * 0.5);
                p.width = (int) (AppUtils.getScreenWidth(this.activity) * 0.9);
                dialogWindow.setAttributes(p);
            }
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);

            // The list is requested on every build(); the rows fill in whenever the callback runs,
            // which can be after the caller shows the dialog.
            requestWithdrawList();

            return this.dialog;
        }

        /**
         * Fetches the withdrawal records and pushes them into the adapter; on failure it only
         * shows a toast and leaves the current rows untouched.
         */
        private void requestWithdrawList() {
            if (this.model == null) {
                this.model = new WikApiManager();
            }
            this.model.requestQAWithdrawList(new WikApiManager.RequestCallback2<QAWithdrawListRsp>() {
                @Override
                public void onSuccess(ApiRequest params, BaseResult<QAWithdrawListRsp> result, boolean isUseCache, Object bizObj) {
                    // A null result leaves the adapter as it was; before any data arrives that is
                    // an empty list with no placeholder row.
                    if (result == null) {
                        return;
                    }

                    //列表
                    Builder.this.withdrawList.clear();
                    QAWithdrawListRsp rsp = result.getData();
                    // When the response is missing or empty, the adapter receives an empty list
                    // and turns it into the single "no records" row.
                    if (rsp != null && !rsp.getWithDrawList().isEmpty()) {
                        Builder.this.withdrawList.addAll(rsp.getWithDrawList());
                    }

                    // The adapter copies these entries into its own list, so later changes to
                    // withdrawList do not reach it until this is called again.
                    Builder.this.adapter.setWithdrawList(Builder.this.withdrawList);
                }

                @Override
                public void onFailure(ApiRequest params, int errorType, int errorCode, String errorMsg, Object bizObj) {
                    ToastUtil.showToast(Builder.this.activity, "【" + errorCode + "】" +errorMsg);
                }

                @Override
                public void onFinish(ApiRequest params) {

                }

                @Override
                public void onError(ApiRequest params, int errorType, String msg, Object bizObj) {

                }

                @Override
                public void onStart(ApiRequest params, Object bizObj) {

                }
            });
        }
    }

    /*——————————————————————————————Adapter——————————————————————————————*/

    private static class WithdrawAdapter extends BaseQuickAdapter<WithdrawEntity, BaseViewHolder> {

        /**
         * The adapter's own backing list, given to the base class in the constructor and refilled
         * in place by setWithdrawList.
         */
        private List<WithdrawEntity> data;
        /**
         * View type for a real record row.
         */
        private final int typeItem = 0;
        /**
         * View type for the single placeholder row shown when there are no records.
         */
        private final int typeEmpty = 1;

        /**
         * Starts with an empty list, so no row, not even the empty one, shows until
         * setWithdrawList is called.
         */
        public WithdrawAdapter() {
            super(R.layout.view_qa_withdraw_list_item);
            this.data = new ArrayList<>();
            setNewData(this.data);
        }

        /**
         * A null or empty list becomes one blank WithdrawEntity, whose empty id later marks it as
         * the placeholder row.
         */
        public void setWithdrawList(List<WithdrawEntity> list) {
            if (this.data == null) {
                this.data = new ArrayList<>();
            }
            this.data.clear();
            if (list == null || list.isEmpty()) {
                this.data.add(new WithdrawEntity());
            } else {
                this.data.addAll(list);
            }
            replaceData(this.data);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // Only position 0 can be the placeholder, and only when its entry's id is empty, which
            // is exactly what a blank WithdrawEntity from setWithdrawList supplies.
            if (position == 0 && this.data.get(0) != null && TextUtils.isEmpty(this.data.get(0).getId())) {
                return this.typeEmpty;
            }
            return this.typeItem;
        }

        @Override
        protected void convert(BaseViewHolder helper, WithdrawEntity item) {
            // Record rows show the relative time, the amount converted from hundredths of a yuan
            // with the "#.##" pattern (e.g. 250 gives "2.5元"), and a status label.
            if (helper.getItemViewType() == this.typeItem) {
                if (item == null) {
                    return;
                }
                helper.setText(R.id.tvQAWithdrawListItemTime, DateTimeUtils.formatRelativeTime(item.getTime()));
                DecimalFormat df = new DecimalFormat("#.##");
                String amountFee = df.format(item.getAmount() * 0.01);
                helper.setText(R.id.tvQAWithdrawListItemAmount, amountFee + "元");
                // Statuses 0, 1 and 2 map to under review, approved and rejected; any other value
                // leaves the status text as it was, so a reused row keeps its previous label.
                switch (item.getStatus()) {
                    case 0:
                        helper.setText(R.id.tvQAWithdrawListItemStatus, "审核中");
                        break;
                    case 1:
                        helper.setText(R.id.tvQAWithdrawListItemStatus, "审核成功");
                        break;
                    case 2:
                        helper.setText(R.id.tvQAWithdrawListItemStatus, "审核失败");
                        break;
                    default:
                        break;
                }
            } else if (helper.getItemViewType() == this.typeEmpty) {
                // The placeholder entry carries no data, so only the fixed "no records" text is
                // set.
                helper.setText(R.id.tvQAWithdrawListEmpty, "暂无提现记录");
            }
        }

        @Override
        public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
            if (viewType == this.typeEmpty) {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_qa_withdraw_list_empty, parent, false);
                return new EmptyViewHolder(view);
            } else if (viewType == this.typeItem) {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.view_qa_withdraw_list_item, parent, false);
                return new ItemViewHolder(view);
            }
            return super.onCreateDefViewHolder(parent, viewType);
        }

        /**
         * These holder subclasses add nothing beyond the base holder; the layout inflated for each
         * type is what sets them apart.
         */
        private class ItemViewHolder extends BaseViewHolder {

            private ItemViewHolder(View view) {
                super(view);
            }
        }

        private class EmptyViewHolder extends BaseViewHolder {

            private EmptyViewHolder(View view) {
                super(view);
            }
        }
    }

    /*——————————————————————————————事件监听——————————————————————————————*/

    public interface OnListActionListener {
        /**
         * Called from the close icon; the implementer decides whether to dismiss.
         */
        void onClose(QAWithDrawListDialog dialog);

        /**
         * Called from the separate closed control instead of onClose.
         */
        void onClosed(QAWithDrawListDialog dialog);
    }
}
