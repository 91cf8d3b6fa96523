/*
 * Shows a full-width, centered reward pop-up built from a task entity, with a dimmed background,
 * an image, a title and a body. Tapping the content sends a user who is not logged in to the login
 * page; for a logged-in user with a task set it asks the server to credit the task's coins, shows
 * a reward toast when that call succeeds, and closes the dialog. The close icon only dismisses.
 * When a task entity is present, a show, click or close event is logged with its id and title.
 * Back and outside touches are disabled, so the content tap and the close icon are the only ways
 * out.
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
import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.common.TaskDialogEntity;
import com.beltetec.kashen.model.AnalyticsManager;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.util.ImageUtils;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.IntentNavigator;
import com.beltetec.kashen.util.ToastUtils;

public class WIKNewPopDialog extends AlertDialog {

    /**
     * Null when one of the entity-less constructors is used; every use below checks for that and
     * falls back to the default image and empty text.
     */
    private TaskDialogEntity mTaskDialogEntity = null;

    private RelativeLayout mRelWIKNewPopDialogContent;

    private ImageView mImgWIKNewPopDialogBg;

    private ImageView mImgWIKNewPopDialogClose;

    private TextView mTvWIKNewPopDialogTitle;

    private TextView mTvWIKNewPopDialogContent;

    /**
     * Every constructor casts the activity to WIKHomeActivity, so the dialog can only be built
     * from that activity.
     */
    private WIKHomeActivity wikHomeActivity;

    public WIKNewPopDialog(BaseActivity context, int theme) {
        super(context, R.style.CustomDialog);

        wikHomeActivity = (WIKHomeActivity) context;
    }

    protected WIKNewPopDialog(BaseActivity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        wikHomeActivity = (WIKHomeActivity) context;
    }

    public WIKNewPopDialog(BaseActivity context, TaskDialogEntity taskDialogEntity) {
        super(context, R.style.CustomDialog);

        wikHomeActivity = (WIKHomeActivity) context;
        mTaskDialogEntity = taskDialogEntity;

        if (mTaskDialogEntity != null) {
            // The show event is logged when the dialog is constructed, before show() is called.
            AnalyticsManager.getInstance().onNewPopDialogShowEvent(context, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_wik_new_pop_dialog);

        mRelWIKNewPopDialogContent = (RelativeLayout) findViewById(R.id.relWIKNewPopDialogContent);
        mImgWIKNewPopDialogBg = (ImageView) findViewById(R.id.imgWIKNewPopDialogBg);
        mTvWIKNewPopDialogTitle = (TextView) findViewById(R.id.tvWIKNewPopDialogTitle);
        mTvWIKNewPopDialogContent = (TextView) findViewById(R.id.tvWIKNewPopDialogContent);
        mImgWIKNewPopDialogClose = (ImageView) findViewById(R.id.imgWIKNewPopDialogClose);
        
        mRelWIKNewPopDialogContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the user is not logged in the login page opens and the dialog stays up, so
                // the user can return and tap again.
                if(!LoginUserDbUtils.getInstance().isLoggedIn()){
                    //未登录
                    IntentNavigator.openUserLoginPage(wikHomeActivity,null);
                }else {
                    if (mTaskDialogEntity != null) {
                        WikApiManager wikApiManager = new WikApiManager();
                        // The call passes the task id and a check code read from config, with an
                        // empty string when that key is missing; only the success callback does
                        // anything.
                        wikApiManager.receiveCreditCoin(mTaskDialogEntity.getId(), ConfigManager.getInstance().getString("key_app_new_dialog_checkcode", ""), new WikApiManager.ApiCallback() {
                            @Override
                            public void onError(ApiRequest request, int errno, String errmsg, Object data) {

                            }

                            @Override
                            public void onCancelled(ApiRequest request, Object data) {

                            }

                            @Override
                            public void onSucceed(ApiRequest request, BaseResult result, boolean cache, Object data) {
                                // The toast shows the entity's coin string parsed by
                                // formatStringToInteger, with 0 passed as the second argument.
                                ToastUtils.showRewardToast(wikHomeActivity, AppUtils.formatStringToInteger(mTaskDialogEntity.getCoin(), 0));
                            }

                            @Override
                            public void onFailed(ApiRequest request, int resultCode, int errno, String errmsg, Object data) {

                            }

                            @Override
                            public void onFinished(ApiRequest request) {

                            }
                        });
                    }
                    // Dismisses right away without waiting for the result, so the toast may appear
                    // after the dialog has gone.
                    dismiss();
                }
                

                // The click event is logged on both the logged-in and the logged-out path.
                if (mTaskDialogEntity != null) {
                    AnalyticsManager.getInstance().onNewPopDialogClickEvent(wikHomeActivity, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
                }
                NBSActionInstrumentation.onClickEventExit();
			}
		});

        mImgWIKNewPopDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();

                if (mTaskDialogEntity != null) {
                    AnalyticsManager.getInstance().onNewPopDialogCloseEvent(wikHomeActivity, mTaskDialogEntity.getId(), mTaskDialogEntity.getTitle());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Dims the activity behind the dialog at 0.7.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setGravity(Gravity.CENTER);

        lp.dimAmount = 0.7f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // With back and outside touch disabled, the dialog only closes through the content tap of
        // a logged-in user or the close icon.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The default image serves both as placeholder and as error image while the entity's image
        // URL is loading.
        if (mTaskDialogEntity != null) {
            ImageUtils.displayImageWithPlaceholder(wikHomeActivity, mImgWIKNewPopDialogBg, mTaskDialogEntity.getImageUrl(), R.mipmap.bg_wik_taskdialog_default, R.mipmap.bg_wik_taskdialog_default);
            mTvWIKNewPopDialogTitle.setText(mTaskDialogEntity.getTitle());
            mTvWIKNewPopDialogContent.setText(mTaskDialogEntity.getContent());
        } else {
            mImgWIKNewPopDialogBg.setImageResource(R.mipmap.bg_wik_taskdialog_default);
            mTvWIKNewPopDialogTitle.setText("");
            mTvWIKNewPopDialogContent.setText("");
        }

    }

}
