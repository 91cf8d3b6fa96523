/*
 * Shows a full-width, centered, dimmed popup for a task described by a TaskDialogEntity, with a
 * background image, a title and body text. Tapping the content area opens the entity's target URL
 * through URLRouteManager and closes the dialog, while the close icon only closes it. Show, click
 * and close analytics events are sent only when an entity was supplied. Every constructor casts
 * the activity to WIKHomeActivity, so the dialog must be hosted by that screen.
 */
package com.beltetec.kashen.widget;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TaskDialogEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.URLRouteManager;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.util.ImageUtils;

public class WIKTaskPopDialog extends AlertDialog {

    private WIKHomeActivity wikHomeActivity;

    private RelativeLayout mRelWIKTaskPopDialogContent = null;
    private ImageView mImgWIKTaskPopDialogBg = null;
    private TextView mTvWIKTaskPopDialogTitle = null;
    private TextView mTvWIKTaskPopDialogContent = null;
    private ImageView mImgWIKTaskPopDialogClose = null;

    private TaskDialogEntity mTaskDialogEntity = null;

    /**
     * The cast throws ClassCastException when ac is any other BaseActivity subclass, so this
     * dialog cannot be reused from other screens without changing it.
     */
    protected WIKTaskPopDialog(BaseActivity ac, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(ac, cancelable, cancelListener);

        this.wikHomeActivity = (WIKHomeActivity) ac;
    }

    public WIKTaskPopDialog(BaseActivity ac, int theme) {
        super(ac, theme);

        this.wikHomeActivity = (WIKHomeActivity) ac;
    }

    /**
     * The show event is recorded here in the constructor, before show() is ever called, so an
     * instance that is built but never displayed is still counted as shown.
     */
    public WIKTaskPopDialog(BaseActivity ac, TaskDialogEntity entity) {
        super(ac, R.style.CustomDialog);

        this.wikHomeActivity = (WIKHomeActivity) ac;
        this.mTaskDialogEntity = entity;
        if (entity != null) {
            AnalyticsManager.getInstance().onTaskPopDialogShowEvent(ac, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_wik_task_pop_dialog);

        mRelWIKTaskPopDialogContent = (RelativeLayout) findViewById(R.id.relWIKTaskPopDialogContent);
        mImgWIKTaskPopDialogBg = (ImageView) findViewById(R.id.imgWIKTaskPopDialogBg);
        mTvWIKTaskPopDialogTitle = (TextView) findViewById(R.id.tvWIKTaskPopDialogTitle);
        mTvWIKTaskPopDialogContent = (TextView) findViewById(R.id.tvWIKTaskPopDialogContent);
        mImgWIKTaskPopDialogClose = (ImageView) findViewById(R.id.imgWIKTaskPopDialogClose);

        mRelWIKTaskPopDialogContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With a null entity a tap only dismisses; otherwise the route is opened first,
                // then the dialog closes, then the click event is logged using the still-held
                // entity fields.
                if (mTaskDialogEntity != null) {
                    URLRouteManager.openUrl(wikHomeActivity, mTaskDialogEntity.getTargetUrl());
                }
                dismiss();
                if (mTaskDialogEntity != null) {
                    AnalyticsManager.getInstance().onTaskPopDialogClickEvent(wikHomeActivity, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mImgWIKTaskPopDialogClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                if (mTaskDialogEntity != null) {
                    AnalyticsManager.getInstance().onTaskPopDialogCloseEvent(wikHomeActivity, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Window attributes are changed after setContentView so they apply to the inflated layout;
        // a dimAmount of 0.7 darkens the screen behind the dialog to 70 percent.
        Window window = getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);

        params.dimAmount = 0.7f;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(params);

        // Back presses and outside taps are ignored, so the user can leave only through the
        // content tap or the close icon.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The default background serves as both the loading placeholder and the error image;
        // without an entity, the texts are set to empty strings so the layout's own text is not
        // shown.
        if (mTaskDialogEntity != null) {
            ImageUtils.displayImageWithPlaceholder(wikHomeActivity, mImgWIKTaskPopDialogBg, mTaskDialogEntity.getImageUrl(),
                    R.mipmap.bg_wik_taskdialog_default, R.mipmap.bg_wik_taskdialog_default);
            mTvWIKTaskPopDialogTitle.setText(mTaskDialogEntity.getTitle());
            mTvWIKTaskPopDialogContent.setText(mTaskDialogEntity.getContent());
        } else {
            mImgWIKTaskPopDialogBg.setImageResource(R.mipmap.bg_wik_taskdialog_default);
            mTvWIKTaskPopDialogTitle.setText("");
            mTvWIKTaskPopDialogContent.setText("");
        }

    }

}
