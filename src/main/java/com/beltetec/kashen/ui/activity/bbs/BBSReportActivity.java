package com.beltetec.kashen.ui.activity.bbs;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 举报帖子或回复 (IntentNavigator.openBBSReportPage): the reader picks a reason, may add words, and
 * the report goes to the forum server with the forum, thread and reply ids of the extras.
 */
public class BBSReportActivity extends BaseActivity implements WIKRequestManager.OnRequestCallBackListener {

    private RadioGroup reasonGroup;
    private EditText contentEdit;

    private WIKRequestManager requestManager;
    private String forumId = "";
    private String threadId = "";
    private String postId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_report);
        forumId = getIntent().getStringExtra("forum_id");
        threadId = getIntent().getStringExtra("thread_id");
        postId = getIntent().getStringExtra("post_id");
        requestManager = new WIKRequestManager(this, this);

        WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.titlebarBBSReport);
        titlebar.setTitlebarTitle("举报");
        titlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        titlebar.setTitlebarRightTextView("提交");
        titlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
            @Override
            public void onRightViewClick(Object obj) {
                submit();
            }

            @Override
            public void onLeftViewClick(Object obj) {
                finish();
            }
        });
        reasonGroup = (RadioGroup) findViewById(R.id.rgBBSReportReason);
        contentEdit = (EditText) findViewById(R.id.etBBSReportContent);
    }

    /** A reason must be chosen; the added words follow it. */
    private void submit() {
        RadioButton reason = (RadioButton) findViewById(reasonGroup.getCheckedRadioButtonId());
        if (reason == null) {
            ToastUtil.showToast(this, "请选择举报理由");
            return;
        }
        String message = reason.getText().toString();
        String words = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(words)) {
            message += "：" + words;
        }
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
        } else {
            showDefaultLoadingDialog();
            requestManager.requestBBSReport(forumId, threadId, postId, message);
        }
    }

    @Override
    public void onProcess(int process) {
    }

    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object obj) {
        dismissLoadingDialog();
        if (params == null || params.getActionCode() != WIKNetConfig.ActionCode.BBS_REPORT) {
            return;
        }
        if (resultCode == WIKNetConfig.ResultCode.SUCCEED && netData instanceof BaseRspEntity
                && "200".equals(((BaseRspEntity) netData).getCode())) {
            ToastUtil.showToast(this, "举报成功，我们会尽快处理");
            finish();
        } else {
            ToastUtil.showToast(this, "举报失败，请稍后再试");
        }
    }
}
