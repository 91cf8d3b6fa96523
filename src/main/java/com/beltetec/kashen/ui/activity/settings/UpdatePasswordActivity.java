/*
 * Collects an old password and a new password entered twice, checks them on the confirm button,
 * and sends both plain and DES-encrypted forms to the server through a WIKRequestManager. onCreate
 * wires the views and the click listener in initUI, then builds the request manager in initData,
 * so the manager exists before the request path uses it. A click runs onClick, which validates the
 * fields and calls requestUpdatePwd. The reply arrives in callBack, which closes the progress
 * dialog and, on a "200" code, shows a success toast and leaves through dealUpdatePwdSuccess.
 */
package com.beltetec.kashen.ui.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * The type Update password activity.
 * 修改密码界面
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {
    // 顶部标题栏
    private WIKTitlebar titleBarSettingUpdatePwd;
    // 旧密码 编辑框
    private EditText edittext_activity_setting_update_password_old_password;
    // 新密码 编辑框
    private EditText edittext_activity_setting_update_password_new_password;
    // 再次输入新密码 编辑框
    private EditText edittext_activity_setting_update_password_2_new_password;
    // 确定 按钮
    private Button button_setting_update_password_ok;
    // 数据请求类
    private WIKRequestManager mWIKRequestManager;

    /**
     * Inflates the layout, then wires the views and creates the request manager that the confirm
     * path and callBack rely on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_update_password);
        super.onCreate(savedInstanceState);
        initUI();
        initData();
    }

    private void initUI() {
        titleBarSettingUpdatePwd = (WIKTitlebar) findViewById(R.id.title_bar_setting_update_pwd);
        titleBarSettingUpdatePwd.setTitlebarTitle(R.string.setting_update_password);
        titleBarSettingUpdatePwd.setTitlebarLeftImageView(R.drawable.bbs_title_back);
        // Only the left view does anything here; the right-click handler is left empty.
        titleBarSettingUpdatePwd.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {

            @Override
            public void onRightViewClick(Object object) {

            }

            @Override
            public void onLeftViewClick(Object object) {
                WIKUtils.toRightAnim(UpdatePasswordActivity.this);
            }
        });

        edittext_activity_setting_update_password_old_password = (EditText) findViewById(R.id.edittext_activity_setting_update_password_old_password);
        edittext_activity_setting_update_password_new_password = (EditText) findViewById(R.id.edittext_activity_setting_update_password_new_password);
        edittext_activity_setting_update_password_2_new_password = (EditText) findViewById(R.id.edittext_activity_setting_update_password_2_new_password);
        button_setting_update_password_ok = (Button) findViewById(R.id.button_setting_update_password_ok);
        // Only the confirm button is registered with this activity as its click listener in this
        // code.
        button_setting_update_password_ok.setOnClickListener(this);
    }

    public void initData() {
        // The activity is passed twice, as context and as the OnRequestCallBackListener, so
        // replies come back to callBack here.
        mWIKRequestManager = new WIKRequestManager(this, this);
    }

    @Override
    public void onClick(View v) {
        // Each onClickEventEnter must be paired with an onClickEventExit, so every early return
        // below calls exit before returning.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // Leaves with the same slide animation as the title bar's left view.
            case R.id.iv_left:
                WIKUtils.toRightAnim(UpdatePasswordActivity.this);
                break;
            case R.id.button_setting_update_password_ok:
                String old_password = edittext_activity_setting_update_password_old_password.getText().toString();
                String new_password = edittext_activity_setting_update_password_new_password.getText().toString();
                String new_2_password = edittext_activity_setting_update_password_2_new_password.getText().toString();
                String mern_pwd_des = null;
                String mern_pwd_des_old = null;
                // Checks run in a fixed order: old empty, new empty, new fails CheckPasswd, new
                // equals old, confirmation empty, confirmation differs. Only the first failing
                // check sets an error, on one field, and stops; for example, old "abc" with new
                // "abc" stops at the same-password check even if the confirmation is blank.
                if (TextUtils.isEmpty(old_password)) {
                    edittext_activity_setting_update_password_old_password
                    .setError(getString(R.string.toast_password_empty));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (TextUtils.isEmpty(new_password)) {
                    edittext_activity_setting_update_password_new_password
                    .setError(getString(R.string.toast_password_empty));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!WIKUtils.CheckPasswd(new_password)) {
                    edittext_activity_setting_update_password_new_password
                    .setError(getString(R.string.toast_login_check_pwd));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Runs after CheckPasswd, so a new password that fails the format check reports
                // that error rather than this one.
                if (new_password.equals(old_password)) {
                	 edittext_activity_setting_update_password_new_password
                     .setError(getString(R.string.toast_newpwd_oldpwd_same));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
               }
                if (TextUtils.isEmpty(new_2_password)) {
                    edittext_activity_setting_update_password_2_new_password
                    .setError(getString(R.string.toast_password_empty));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!new_password.equals(new_2_password)) {
                    edittext_activity_setting_update_password_2_new_password
                    .setError(getString(R.string.toast_register_check_pwd));
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                
                // 新旧密码加密
                try {
                	// Both passwords use the same key from WIKNetConfig.getUserIdKey(). If either
                	// call throws, the exception is only printed and the request below is still
                	// made with whatever values were set.
                	mern_pwd_des_old = DESUtil.encryptDES(old_password, WIKNetConfig.getUserIdKey());
                	mern_pwd_des = DESUtil.encryptDES(new_password, WIKNetConfig.getUserIdKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // 开始进行 密码的网络请求
                requestUpdatePwd(old_password, mern_pwd_des_old, new_password, mern_pwd_des);
                
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 修改密码的网络请求过程.
     */
    private void requestUpdatePwd(String oldPwd, String oldDESPwd, String newPwd, String newDESPwd) {
        // With no network a toast is shown and no dialog opens; otherwise the progress dialog
        // opens and stays up until callBack cancels it.
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            showProgressDialog();
            // Plain and encrypted forms of both passwords are passed together, in old-then-new
            // order.
            mWIKRequestManager.requestUpdatePassword(oldPwd, oldDESPwd, newPwd, newDESPwd);
        }
    }

    @Override
    public void onProcess(int process) {

    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams param, final Object netData, Object reserved) {
        // Cancelled before any check so the dialog closes even when the result fails or param is
        // null.
        cancelProgressDialog();
        // A non-SUCCEED result or a null param returns without any toast.
        if (null == param || resultCode != WIKNetConfig.ResultCode.SUCCEED) {
            return;
        }
        // Only SETTINGS_UPDATE_PASSWORD is handled; other action codes fall through with nothing
        // done.
        switch (param.getActionCode()) {
            case SETTINGS_UPDATE_PASSWORD: {
                // If netData is null or not a BaseRspEntity, no message is shown at all.
                if (null != netData && netData instanceof BaseRspEntity) {
                    BaseRspEntity entity = (BaseRspEntity) netData;
                    if (null != entity && "200".equals(entity.getCode())) {
                    	// 修改密码成功
                    	dealUpdatePwdSuccess();
                    } else if (null != entity && "505000".equals(entity.getCode())) {
                    	// Shows the server message with its code appended, e.g. message "x" with
                    	// code "505000" gives "x[505000]". Any other code, such as "500", gets the
                    	// generic failure toast instead.
                    	ToastUtil.showToast(this, entity.getMessage() + "[" + entity.getCode() + "]");
                    }else{
                    	ToastUtil.showToast(this, getResources().getString(R.string.toast_update_password_fail));
                    }
                }
            }
                break;
        }
    }
    
	/**
	 * 修改密码操作成功  提示同时 返回到前一界面
	 * 
	 */
	private void dealUpdatePwdSuccess() {
		ToastUtil.showToast(this, R.string.toast_update_password_success);
		// Closes this screen with the same right-slide exit used by the back actions.
		WIKUtils.toRightAnim(UpdatePasswordActivity.this);
	}
 
}
