package com.beltetec.kashen.ui.activity.qa.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.beltetec.kashen.R;

/**
 * 回答的操作菜单：修改、删除。Shown below the anchor set last; the listener gets the chosen action
 * and closes the menu itself.
 */
public class ReplyMenuPopup {

    public interface ReplyMenuListener {
        void onEdit();

        void onDelete();
    }

    private final PopupWindow popupWindow;
    private ReplyMenuListener listener;
    private View anchor;

    public ReplyMenuPopup(Activity activity) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_qa_reply_menu_popup, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        contentView.findViewById(R.id.tvQAReplyMenuEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEdit();
                }
            }
        });
        contentView.findViewById(R.id.tvQAReplyMenuDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
            }
        });
    }

    public void setListener(ReplyMenuListener listener) {
        this.listener = listener;
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void show() {
        if (anchor != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
