/*
 * Collects two filter choices, an education level and whether a credit card is held, in a centered
 * dimmed dialog and returns them through GCBFilterDialogCallBack. Education comes from click
 * listeners on three radio buttons, and card ownership from checked-change listeners on two
 * others. Both are stored in fields that start at the 0 "not selected" codes. Confirm passes the
 * current pair and the dialog to the callback, and cancel dismisses. Each of these actions logs a
 * WIKAnalyticsManager event keyed by the host activity's class.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WIKAnalyticsManager;

public class GCBFilterDialog extends Dialog implements android.view.View.OnClickListener {
	
    /**
     * Optional; when it is null, confirm only logs the analytics event and nothing reaches the
     * caller.
     */
    private GCBFilterDialogCallBack callBack;
    private RadioButton juniorCollege;
    private RadioButton haveCardRB;
    private RadioButton middleRB;
    private TextView cancle;
    private TextView confirm;
    /**
     *  学历筛选条件
     */
    private int mEducation = HAS_NOSELECT_EDUCATION;
    private BaseActivity context;
    
    public GCBFilterDialog(BaseActivity activity, int theme) {
        super(activity, R.style.Theme_setting_camera_dialog);
        context = activity;
    }

    public GCBFilterDialog(BaseActivity activity, GCBFilterDialogCallBack callBack) {
        super(activity, R.style.Theme_setting_camera_dialog);
        context = activity;
        this.callBack = callBack;
    }

    protected GCBFilterDialog(BaseActivity activity, boolean flag, OnCancelListener cancelListener) {
        super(activity, flag, cancelListener);
        context = activity;
    }

    /**
     * Card choice code: HAS_NOSELECT_HAVACARD (0) until a card button changes state, then HAD_CARD
     * (1) or NO_CARD (2).
     */
    private int mIsHavaCard = HAS_NOSELECT_HAVACARD;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.view_guangfa_dialog);

        cancle = (TextView) findViewById(R.id.guangfa_cancel);
        confirm = (TextView) findViewById(R.id.guangfa_confirm);
        middleRB = (RadioButton) findViewById(R.id.middle_education);
        RadioButton collegeRB = (RadioButton) findViewById(R.id.college);
        juniorCollege = (RadioButton) findViewById(R.id.junior_college);
        haveCardRB = (RadioButton) findViewById(R.id.dialog_have);
        RadioButton noCardRB = (RadioButton) findViewById(R.id.dialog_no);

        // Both card listeners write mIsHavaCard, and each maps its own unchecked state to the
        // opposite code. For example, switching to "no" gives NO_CARD (2) whether noCardRB's
        // checked=true call or haveCardRB's checked=false call runs last.
        noCardRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean flag) {
                mIsHavaCard = flag ? NO_CARD : HAD_CARD;
                // This event is logged on every state change, including when the button becomes
                // unchecked.
                WIKAnalyticsManager.getInstance().onEvent(context,
                        WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "没有卡");
            }
        });

        haveCardRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean flag) {
                mIsHavaCard = flag ? HAD_CARD : NO_CARD;
                WIKAnalyticsManager.getInstance().onEvent(context,
                        WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "有卡");
            }
        });

        // Education buttons use plain clicks, so clicking an already chosen button sets the same
        // value again and logs another event.
        middleRB.setOnClickListener(this);
        collegeRB.setOnClickListener(this);
        juniorCollege.setOnClickListener(this);
        cancle.setOnClickListener(this);
        confirm.setOnClickListener(this);
        android.view.Window dialogWindow = getWindow();
        getWindow().setGravity(Gravity.CENTER);
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.dimAmount = 0.5f;
        dialogWindow.setAttributes(lp);
        dialogWindow.addFlags(android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.x = 0;
        lp.y = -1000;
        lp.gravity = Gravity.CENTER;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        onWindowAttributesChanged(lp);
    }

    public void onClick(View view) {
    	
    	/**埋点统计代码**/
    	NBSEventTraceEngine.onClickEventEnter(view, this);
    	/**埋点统计代码**/
    	
        switch (view.getId()) {
        case R.id.guangfa_confirm:
            if (callBack != null) {
                // Either value may still be 0 if the user confirmed without choosing. Confirm does
                // not dismiss, so the callback receives the dialog in order to close it.
                callBack.callBack(mEducation, mIsHavaCard, this);
            }
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "确定");
            break;

        case R.id.middle_education:
            // MIDDLE and HAD_CARD share the value 1; they are told apart only by which callback
            // argument carries them.
            mEducation = MIDDLE;
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "高中及以下");
            break;

        case R.id.junior_college:
            mEducation = JUNIOR_COLLEGE;
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "本科");
            break;

        case R.id.college:
            mEducation = COLLEGE;
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "大专");
            break;

        case R.id.guangfa_cancel:
            // Cancel never calls the callback, so the caller receives no result for this path.
            dismiss();
            WIKAnalyticsManager.getInstance().onEvent(context,
                    WIKAnalyticsManager.getInstance().getEventId(context.getClass()), "取消");
            break;

        default:
            break;
        }
        /**埋点统计代码**/
        NBSEventTraceEngine.onClickEventExit();
        /**埋点统计代码**/
    }

    public static interface GCBFilterDialogCallBack {
        /**
         * education is one of 0 to 3 and haveCard one of 0 to 2, using the constants declared
         * below.
         */
        public void callBack(int education, int haveCard, GCBFilterDialog dialog);
    }


    /**
     * 高中及以下
     */
    public static final int MIDDLE = 1;
    /**
     * 本科
     */
    public static final int JUNIOR_COLLEGE = 2;
    /**
     * 大专
     */
    public static final int COLLEGE = 3;
    /**
     * 有信用卡
     */
    public static final int HAD_CARD = 1;
    /**
     * 没有信用卡
     */
    public static final int NO_CARD = 2;
    /**
     * 未选择学历
     */
    public static final int HAS_NOSELECT_EDUCATION = 0;
    /**
     * 未选择是否有卡
     */
    public static final int HAS_NOSELECT_HAVACARD = 0;
}
