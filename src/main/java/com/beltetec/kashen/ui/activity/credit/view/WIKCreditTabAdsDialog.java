/*
 * Shows a transparent dialog holding one image loaded from a URL, with a placeholder while it
 * loads or if loading fails. The image is sized to three quarters of the screen width at a fixed
 * aspect ratio. Tapping the image reports onAdClicked and leaves the dialog open. The close icon
 * dismisses the dialog, then reports onCloseClicked. The dialog is not cancelable, so only the
 * close icon or the caller can close it.
 */
package com.beltetec.kashen.ui.activity.credit.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;
import com.beltetec.kashen.util.ImageUtils;

public class WIKCreditTabAdsDialog extends AlertDialog {
    
    private Activity mActivity;
    
    private String imageUrl;
    
    private AdsClickListener clickListener;

    public WIKCreditTabAdsDialog(Activity activity, String url) {
        super(activity, R.style.dialog_transparent_style);
        mActivity = activity;
        imageUrl = url;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_tab_dialog_layout);
        ImageView ivAds = (ImageView) findViewById(R.id.ivCreditTabDialog);
        ImageView ivClose = (ImageView) findViewById(R.id.ivCreditTabDialogClose);
        // Integer arithmetic: a 1080px-wide screen gives 1080*6/8 = 810px wide and 810*35/27 =
        // 1050px tall.
        ivAds.getLayoutParams().width = AppUtils.getScreenWidth(mActivity) * 6 / 8;
        ivAds.getLayoutParams().height = ivAds.getLayoutParams().width * 35 / 27;
        ImageUtils.displayImageWithPlaceholder(mActivity, ivAds, imageUrl, 
                R.mipmap.icon_credit_tab_home_ads_default, R.mipmap.icon_credit_tab_home_ads_default);
        ivAds.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Leaves the dialog showing; closing it after an ad tap is up to the listener or
                // the caller.
                if (clickListener != null) {
                    clickListener.onAdClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Dismissal happens before the callback, so the listener sees the dialog already
                // closed.
                if (WIKCreditTabAdsDialog.this.isShowing()) {
                    WIKCreditTabAdsDialog.this.dismiss();
                }
                if (clickListener != null) {
                    clickListener.onCloseClicked();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Setting this in onCreate means back presses and outside touches do not close the dialog.
        this.setCancelable(false);
    }
    
    public void setClickListener(AdsClickListener listener) {
        // A null listener is ignored, so once set, a listener cannot be cleared. It is read at tap
        // time, so it may be set before or after show().
        if (listener != null) {
            clickListener = listener;
        }
    }
    
    public interface AdsClickListener {
        public void onCloseClicked();
        public void onAdClicked();
    }
}
