/*
 * Shows a centered, dimmed prompt dialog with a single confirm button for a host BaseActivity. The
 * layout and window attributes are built in onCreate, so the views exist only after the dialog is
 * first shown. A confirm click first hands the dialog itself to the GCBFailDialogCallBack. It then
 * logs an analytics event through WIKAnalyticsManager, with an event id derived from the host
 * activity's class.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;

public class GCBFailDialog extends Dialog implements android.view.View.OnClickListener {
    private GCBFailDialogCallBack mGCBFailDialogCallBack;

    private TextView cancle;
    /**
     * Host activity; its class selects the analytics event id, and it is passed to onEvent as the
     * context.
     */
    private BaseActivity context;
    private TextView confirm;

    public GCBFailDialog(BaseActivity activity, GCBFailDialogCallBack callBack) {
        super(activity, R.style.Theme_setting_camera_dialog);
        context = activity;
        mGCBFailDialogCallBack = callBack;
    }

    public GCBFailDialog(BaseActivity activity, int theme) {
        super(activity, R.style.Theme_setting_camera_dialog);
        context = activity;
    }

    protected GCBFailDialog(BaseActivity activity, boolean flag, OnCancelListener cancelListener) {
        super(activity, flag, cancelListener);
        context = activity;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_guangfa_prompt_dialog);

        confirm = (TextView) findViewById(R.id.guangfa_prompt_confirm);

        confirm.setOnClickListener(this);
        android.view.Window dialogWindow = getWindow();
        getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The dim amount is applied through setAttributes together with FLAG_DIM_BEHIND. The edits
        // that follow change the same params object and reach the window through
        // onWindowAttributesChanged.
        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        // x and y are offsets from the position chosen by gravity, so the window is moved by -1000
        // on the y axis from center.
        lp.y = -1000;
        lp.gravity = Gravity.CENTER;
        // The window spans the full height.
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
    }

    public void onClick(View view) {
    	
    	/**埋点统计代码**/
    	NBSEventTraceEngine.onClickEventEnter(view, this);
    	/**埋点统计代码**/
    	
        switch (view.getId()) {
        case R.id.guangfa_prompt_confirm:
            // Skipped when the dialog was built without a callback. The second argument is always null.
            if (mGCBFailDialogCallBack != null) {
                // Confirm does not dismiss here; the callback gets this dialog so it can decide
                // whether to close it.
                mGCBFailDialogCallBack.callBack(this, null);
            }
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "不符合条件确定");
            break;

        default:
            break;
        }
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventExit();
        /**埋点统计代码**/
    }

    /**
     * Implemented by the caller to react to the confirm button; it is the only outward result of
     * this dialog.
     */
    public static interface GCBFailDialogCallBack {
        public void callBack(GCBFailDialog dialog, Object param);
    }
}
