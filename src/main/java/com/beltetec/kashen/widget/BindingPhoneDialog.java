/*
 * A centred, dimmed confirm-or-cancel dialog that shows a title and message supplied by the
 * caller. Each button calls its matching method on BindingPhoneDialogCallBack and then closes the
 * dialog. Only the four-argument constructor sets the callback and the texts.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;

/**
 * 验证手机号dialog
 */
public class BindingPhoneDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private TextView cancle,confirm;
    private BindingPhoneDialogCallBack bindingPhoneDialogCallBack;
    private String title,mContent;

    private TextView titleTv,contentTv;

    /**
     * The texts are only stored here; onCreate copies them into the views when the dialog is first
     * shown.
     */
    public BindingPhoneDialog(BaseActivity context, BindingPhoneDialogCallBack bindingPhoneDialogCallBack, String title, String content) {
        super(context,R.style.CustomDialog);
        this.context=context;
        this.bindingPhoneDialogCallBack=bindingPhoneDialogCallBack;
        this.title=title;
        this.mContent=content;
    }

    /**
     * themeResId is not used; the dialog always gets CustomDialog.
     */
    public BindingPhoneDialog(BaseActivity context, int themeResId) {
        super(context, R.style.CustomDialog);
        this.context=context;
    }

    protected BindingPhoneDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_binding_phone_dialog);
        confirm=(TextView)findViewById(R.id.dialog_confirm);
        cancle=(TextView)findViewById(R.id.dialog_cancel);
        titleTv=(TextView)findViewById(R.id.bbs_post_threads_dialog_title);
        contentTv=(TextView)findViewById(R.id.bingding_phone_dialog_content);

        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);

        // The text views are filled once, when the dialog is created.
        titleTv.setText(title);
        contentTv.setText(mContent);

        // 设置窗口位置
        Window window = this.getWindow();
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Dims the screen behind the dialog by half; the layout changes that follow are applied by
        // onWindowAttributesChanged.
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        layoutParams.x = 0;
        layoutParams.y = -1000;
        layoutParams.gravity = Gravity.CENTER;

        // The window is set to full height, with the content centred by gravity.
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        this.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch, so every click is traced,
        // including ones that fall to default.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.dialog_confirm:
                // The callback runs before dismiss, while the dialog is still showing.
                bindingPhoneDialogCallBack.callBackOrder();
                dismiss();
                break;
            case R.id.dialog_cancel:
                bindingPhoneDialogCallBack.callBackCancel();
                dismiss();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Receives the user's choice: callBackOrder for the confirm button and callBackCancel for the
     * cancel button.
     */
    public interface BindingPhoneDialogCallBack{
        void callBackOrder();
        void callBackCancel();
    }
}
