/*
 * Shows an advertisement image from a URL in a non-cancelable dialog. The image is sized from the
 * screen width in onCreate. Tapping the image reports onContentClick and leaves the dialog open.
 * Tapping the close icon dismisses the dialog and then reports onCancelClick. Both handlers read
 * the listener at click time, so it can be set before or after show.
 */
package com.beltetec.kashen.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.utils.LoadUtils;
import com.beltetec.kashen.utils.WIKUtils;

public class WIKCreditTabAdsDialog extends AlertDialog {

    private ClickListener       clickListener;
    private Activity            mActivity;
    private String              imageUrl;

    /**
     * @param activity
     * @param imgUrl 广告文件地址
     */
    public WIKCreditTabAdsDialog(Activity activity, String imgUrl) {
        // The style comes from R.style.dialog_transparent_style; the activity is also kept for the
        // screen-width lookup and image loading in onCreate.
        super(activity, R.style.dialog_transparent_style);

        mActivity = activity;
        imageUrl = imgUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.credit_tab_dialog_layout);
        final ImageView mIvIcon = (ImageView) findViewById(R.id.ivCreditTabDialog);
        ImageView mIvClose = (ImageView) findViewById(R.id.ivCreditTabDialogClose);

        // The image takes three quarters of the screen width, with integer division; for example a
        // 1080-pixel screen gives 1080 * 6 / 8 = 810.
        int width = WIKUtils.getScreenWidth(mActivity) * 6 / 8;
        mIvIcon.getLayoutParams().width = width;
        // The height keeps a 27:35 width-to-height ratio, truncated: 810 * 35 / 27 = 1050.
        mIvIcon.getLayoutParams().height = (mIvIcon.getLayoutParams().width * 35) / 27;

        LoadUtils.displayImage(mActivity, mIvIcon, imageUrl);

        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                if (clickListener != null) {
                    // The dialog stays open after a content tap; closing it is left to the
                    // listener.
                    clickListener.onContentClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // Dismissal happens before the listener runs, so onCancelClick sees the dialog
                // already closed.
                if (WIKCreditTabAdsDialog.this.isShowing()) {
                    WIKCreditTabAdsDialog.this.dismiss();
                }

                if (clickListener != null) {
                    clickListener.onCancelClick();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // With cancelable false, the back key and outside taps do not close the dialog; only the
        // close icon does.
        setCancelable(false);
    }

    public void setClickListener(ClickListener listener) {
        // A null listener is ignored, so an existing listener cannot be removed.
        if (listener!=null) {
            this.clickListener = listener;
        }
    }

    public interface ClickListener {
        void onContentClick();
        void onCancelClick();
    }

}
