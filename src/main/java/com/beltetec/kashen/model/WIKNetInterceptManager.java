/*
 * Reacts to two response codes in a BaseRspEntity: 505006 shows a VerifyWebViewDialog on the
 * calling activity, and 505003 opens the login page unless the login activity is already on top.
 * Any other object or code is ignored.
 */
package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;

import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.ui.activity.login.LoginNewActivity;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.VerifyWebViewDialog;

/**
 * 网络拦截处理，包括验证码，是否需要登陆
 *
 */
public class WIKNetInterceptManager {
    private static WIKNetInterceptManager mInstance;
    private VerifyWebViewDialog dialog;

    public static WIKNetInterceptManager getInstance() {
        // Creation is synchronized on the class, so concurrent first calls share one instance.
        synchronized (WIKNetInterceptManager.class) {
            if (mInstance == null) {
                mInstance = new WIKNetInterceptManager();
            }
        }
        return mInstance;
    }
    
    public void onInterceptNetResponse(Context context,Object object){
        if(object instanceof BaseRspEntity){
            if("505006".equals(((BaseRspEntity)object).getCode())){
                //需要验证，弹出验证对话框
                if (context!=null && context instanceof Activity && !((Activity)context).isFinishing()) {
                    // The dialog is reused only while it belongs to a context of the same class,
                    // compared by canonical name; another activity class gets a new dialog bound
                    // to the current context.
                    if (dialog == null || !(dialog.getContext().getClass().getCanonicalName().equals(context.getClass().getCanonicalName()))) {
                        dialog = new VerifyWebViewDialog(context);
                        dialog.setVerifyDialogListener(new VerifyWebViewDialog.OnVerifyDialogListener() {
                            
                            @Override
                            public void onValidationPassed() {

                            }
                        });
                    }
                    // A dialog that is already showing is left alone, so repeated responses do not
                    // stack dialogs.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }else if("505003".equals(((BaseRspEntity)object).getCode())){
                
                // 需要再次登录，跳转到登陆页面
                if (!(ActivityStackManager.getInstance().getTopActivity() instanceof LoginNewActivity)) {
                    // Only an Activity context can open the login page; other contexts do nothing.
                    if (context!=null && context instanceof Activity) {
                        UIUtils.openUserLoginPage((Activity)context);
                    }
                }                
            }
        }        
    }
}
