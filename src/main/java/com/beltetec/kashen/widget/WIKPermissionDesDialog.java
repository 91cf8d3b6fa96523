/*
 * Shows a centered dialog that lists permission descriptions in a RecyclerView and has one confirm
 * button. The Builder collects the items, the cancelable flag and a confirm listener. Nothing
 * takes effect until create(), which inflates the layout, binds a fresh adapter, wires the button
 * and sizes the window, so all setters must be called before it. Pressing confirm calls the
 * listener and then dismisses the dialog.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class WIKPermissionDesDialog extends AlertDialog {

    private final Context mContext;

    public WIKPermissionDesDialog(@NonNull Context context) {
        // The Builder uses this constructor, so built dialogs always get the list_dialog_style
        // theme.
        super(context, R.style.list_dialog_style);
        mContext = context;
    }

    public WIKPermissionDesDialog(@NonNull Context context,
            int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    public WIKPermissionDesDialog(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * Setters return the same builder for chaining, and their values are read only when create()
     * runs.
     */
    public static class Builder<T> {

        private WIKPermissionDesDialog dialog;
        private RecyclerView recyclerView;
        private TextView confirmButton;
        /**
         * Defaults to false, so unless setCancelable(true) is called, neither back nor an outside
         * touch closes the dialog.
         */
        private boolean cancelable;
        private Context context;
        private OnConfirmListener listener;
        /**
         * May stay null, and the adapter then shows an empty list.
         */
        private ArrayList<TypeEntity> items;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder<T> setItems(ArrayList<TypeEntity> items) {
            this.items = items;
            return this;
        }

        public Builder<T> setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder<T> setOnConfirmListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public WIKPermissionDesDialog create() {
            // The dialog is built once per builder, so a second create() reuses it and replaces
            // its view with a newly inflated layout and adapter.
            if (dialog == null) {
                dialog = new WIKPermissionDesDialog(context);
            }
            final View layout = LayoutInflater.from(context)
                    .inflate(R.layout.view_permission_description_dialog, null);

            dialog.setView(layout);
            recyclerView = layout.findViewById(R.id.rvPermissionDescDialog);
            confirmButton = layout.findViewById(R.id.tvPermissionDescDialogConfirm);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            PermissionAdapter adapter = new PermissionAdapter();
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            // The listener runs while the dialog is still showing, and dismissal happens whether
            // or not a listener was set.
            confirmButton.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
                dialog.dismiss();
            });
            // Window attributes are set here, before the dialog is shown, and are skipped if no
            // window exists yet.
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // For example, a 1080 px screen width gives 864 px, and the cast drops any
                // fraction.
                layoutParams.width = (int) (AppUtils.getScreenWidth(context) * 0.8);
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
            }
            dialog.setCancelable(cancelable);
            // A single flag controls both the back key and outside touches.
            dialog.setCanceledOnTouchOutside(cancelable);
            return dialog;
        }
    }

    public interface OnConfirmListener {
        void onConfirm(WIKPermissionDesDialog dialog);
    }

    static class PermissionAdapter extends BaseQuickAdapter<TypeEntity, BaseViewHolder> {
        private List<TypeEntity> items;

        public PermissionAdapter() {
            super(R.layout.view_permission_description_list_item);
            // The assignment makes the items field and the adapter's initial data the same list
            // object.
            setNewData(items = new ArrayList<>());
        }

        /**
         * Copies the given entries into the internal list, so later changes to the caller's list
         * are not shown, and null or empty input leaves the list empty.
         */
        public void setItems(List<TypeEntity> items) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            this.items.clear();
            if (items != null && items.size() > 0) {
                this.items.addAll(items);
            }
            replaceData(this.items);
        }

        @Override
        protected void convert(BaseViewHolder helper, TypeEntity item) {
            // Null entries are skipped, so the row's views are not bound for them.
            if (item == null) {
                return;
            }
            helper.setText(R.id.tvPermissionDescDialogTitleItem, item.getTypeName());
            // The description comes from getTypeNameIndex, and getIndex is used as the icon's
            // drawable resource id.
            helper.setText(R.id.tvPermissionDescDialogDescItem, item.getTypeNameIndex());
            helper.setImageResource(R.id.imvPermissionDescDialogItem, item.getIndex());
        }
    }
}
