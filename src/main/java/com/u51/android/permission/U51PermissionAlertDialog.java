/*
 * Permission prompt dialog built on U51Dialog; its constructor inflates alert_dialog_layout and
 * binds the title, message and two button views. The setters write text and click listeners to
 * those views and silently skip any view absent from the layout. By default the negative button
 * only dismisses. setNegativeButton replaces that listener, so a caller who sets it must dismiss
 * the dialog itself if needed.
 */
package com.u51.android.permission;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * <p>Custom style prompt.</p>
 */
public class U51PermissionAlertDialog extends U51Dialog {

    private TextView mTextTitle;
    private TextView mTextMessage;
    private TextView mPositiveButton;
    private TextView mNegativeButton;
    private Context mContext;

    public U51PermissionAlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * findViewById finds the children only after setContentView, so this must run after the layout
     * is inflated.
     */
    private void initialView() {
        mTextTitle = findViewById(R.id.text_view_title);
        mTextMessage = findViewById(R.id.text_view_message);
        mPositiveButton = findViewById(R.id.positive_button);
        mNegativeButton = findViewById(R.id.negative_button);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                U51PermissionAlertDialog.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setMessage(@StringRes int resId) {
        if (mTextMessage != null) {
            mTextMessage.setText(resId);
        }
    }

    public void setMessage(CharSequence msg) {
        if (mTextMessage != null) {
            mTextMessage.setText(msg);
        }
    }

    public void setNegativeButton(@StringRes int resId, View.OnClickListener listener) {
        if (mNegativeButton != null) {
            mNegativeButton.setText(resId);
            mNegativeButton.setOnClickListener(listener);
        }
    }

    public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
        if (mNegativeButton != null) {
            mNegativeButton.setText(text);
            mNegativeButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(@StringRes int resId, View.OnClickListener listener) {
        if (mPositiveButton != null) {
            mPositiveButton.setText(resId);
            mPositiveButton.setOnClickListener(listener);
        }
    }

    public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
        if (mPositiveButton != null) {
            mPositiveButton.setText(text);
            mPositiveButton.setOnClickListener(listener);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTextTitle != null) {
            mTextTitle.setText(title);
        }
    }

    public interface BtnOnClick {
        void onNegative();

        void onPositive();
    }
    public U51PermissionAlertDialog(Context context, int theme) {
        super(context, theme);
        // Order matters: the content view is set before initialView looks up its children.
        mContext = context;
        setContentView(R.layout.alert_dialog_layout);
        initialView();
    }

}
