/*
 * A single-button message dialog that cannot be cancelled. Its views are built in the constructor,
 * so showDialog can fill them and show the dialog at once. showDialog stores the callback, hides
 * an empty title, puts in a default button label when none is given, and shows the dialog. The
 * button reports operation(true) and then closes the dialog. Exceptions from show and from dismiss
 * are printed instead of being thrown.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;

public class LCNormalDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvDialogLcNormalTitle;
    private TextView mTvDialogLcNormalContent;
    private TextView mTvDialogLcNormalBottom;

    private ConfirmInterface callbackInterface;

    public LCNormalDialog(Context context) {
        super(context, R.style.dialog_style);
        mContext = context;
        initUI();
        // The back key does not close the dialog, which leaves the bottom button as the way to
        // close it.
        this.setCancelable(false);// 屏蔽back键
    }

    private void initUI() {
        setContentView(R.layout.lc_view_dialog_normal);

        // Show and hide animations come from the load_anim style.
        this.getWindow().setWindowAnimations(R.style.load_anim);

        mTvDialogLcNormalTitle = (TextView) findViewById(R.id.tvDialogLcNormalTitle);
        mTvDialogLcNormalContent = (TextView) findViewById(R.id.tvDialogLcNormalContent);
        mTvDialogLcNormalBottom = (TextView) findViewById(R.id.tvDialogLcNormalBottom);
        mTvDialogLcNormalBottom.setOnClickListener(this);

    }

    /**
     * Call this on an instance built by the constructor, which has already laid out the views. An
     * empty or null bottom gives the button a fixed default label.
     */
    public void showDialog(String title, String content, String bottom, ConfirmInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
        if (TextUtils.isEmpty(title)) {
            mTvDialogLcNormalTitle.setVisibility(View.GONE);
        } else {
            mTvDialogLcNormalTitle.setText(title);
        }
        mTvDialogLcNormalContent.setText(content);
        if (TextUtils.isEmpty(bottom)) {
            mTvDialogLcNormalBottom.setText("确定");
        } else {
            mTvDialogLcNormalBottom.setText(bottom);
        }
        try {

            // Any exception thrown by show is printed, and showDialog returns normally.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tvDialogLcNormalBottom:
                // Always reports true; the callback must have been set by showDialog first.
                callbackInterface.operation(true);
                dismiss();
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
