/*
 * Confirmation dialog that shows a name and a number and lets the user go back or submit. The
 * values are stored by the first constructor and written to their TextViews in onCreate. onCreate
 * also sets up a centered, dimmed, full-height window. Back only dismisses, while submit only
 * invokes IdCardDialogCallBack and leaves the dialog open. The callback's owner therefore decides
 * when to close it.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

public class LcIdCardAutionDialog extends Dialog implements android.view.View.OnClickListener {

    /**
     * Set only by the first constructor and shown once in onCreate; the other constructors leave
     * both null.
     */
    private String name;
    private String number;
    private TextView nameTv;
    private TextView numberTv;
    private TextView cancel;
    private TextView submit;
    private IdCardDialogCallBack dialogCallBack;
    private Context context;

    public LcIdCardAutionDialog(BaseActivity activity, IdCardDialogCallBack idCardDialogCallBack,
            String name, String number) {
        // Only this constructor stores a callback, and submit calls it directly, so a dialog whose
        // submit button may be tapped has to be built here.
        super(activity, R.style.CustomDialog);
        this.context = activity;
        this.dialogCallBack = idCardDialogCallBack;
        this.name = name;
        this.number = number;
    }

    public LcIdCardAutionDialog(BaseActivity activity, int theme) {
        super(activity, R.style.CustomDialog);
        this.context = activity;
    }

    protected LcIdCardAutionDialog(BaseActivity activity, boolean flag,
            OnCancelListener cancelListener) {
        super(activity, flag, cancelListener);
        this.context = activity;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.view_loan_idcard__authion_dialog);
        this.submit = (TextView) this.findViewById(R.id.lc_idcard_submit);
        this.cancel = (TextView) this.findViewById(R.id.lc_idcard_back);
        this.nameTv = (TextView) this.findViewById(R.id.lc_idcard_dialog_name);
        this.numberTv = (TextView) this.findViewById(R.id.lc_idcard_dialog_number);
        this.submit.setOnClickListener(this);
        this.cancel.setOnClickListener(this);
        nameTv.setText(name);
        numberTv.setText(number);


        Window dialogWindow = getWindow();
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The dim is set through setAttributes plus FLAG_DIM_BEHIND. The x, y and gravity edits
        // after it modify the same params object and are handed to onWindowAttributesChanged.
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        // y is an offset from the centered position, here -1000.
        lp.y = -1000;
        lp.gravity = Gravity.CENTER;
        // The centered window spans the full height.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
    }

    public void onClick(View v) {
        
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventEnter(v, this);
        /**埋点统计代码**/
        
        switch (v.getId()) {
        case R.id.lc_idcard_back:
            // Back closes the dialog without notifying the callback.
            this.dismiss();
            break;
        case R.id.lc_idcard_submit:
            // The dialog is not dismissed here, so it stays visible until the callback or the back
            // button closes it.
            dialogCallBack.callBack();
            break;
        default:
            break;
        }
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventExit();
        /**埋点统计代码**/
    }
    
    
    /**
     * 身份证信息回调接口
     */
    public interface IdCardDialogCallBack {
        public void callBack();
    }
}
