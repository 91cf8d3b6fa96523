/*
 * Lets the user mark one bound credit card as repaid or not repaid and submits the change to the
 * server. onCreate builds the views, then reads the card bean from the launching intent, whose
 * bind id and repayment flag set the starting choice. A tap on the option not currently chosen
 * flips the selection at once and asks for confirmation; cancel flips it back, and confirm sends
 * the request. changeImageStatus writes the flag and the views together, so later code reverts by
 * passing the opposite of the flag. A reply with code 200 returns the new flag and bind id to the
 * caller and closes the page.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.credit.CreditBindEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.widget.WIKDialog;
import com.beltetec.kashen.widget.WIKTitlebar;

/**
 * 还款状态设置页面
 */
public class CreditRepaymentStatusAcivity extends BaseActivity implements View.OnClickListener,
        WIKRequestManager.OnRequestCallBackListener
{
    /**
     * Extra key under which setResult returns the new repayment flag as a boolean.
     */
    public static final String CREDIT_REPARYMENT_STATUS_TAG      = "CREDIT_REPARYMENT_STATUS_TAG";
    private WIKTitlebar        mTitlebar;
    
    private LinearLayout       mLinearLayoutCreditRepaymentStatusNo;
    private LinearLayout       mLinearLayoutCreditRepaymentStatusHad;
    private ImageView          mImgCreditRepaymentStatusNo;
    private ImageView          mImgCreditRepaymentStatusHad;
    
    /**
     * Intent extra key the launcher must use for the CreditBindEntity; initData reads it.
     */
    public static final String CREDIT_REPARYMENT_STATUS_CREIDT_BEAN = "CREDIT_REPARYMENT_STATUS_CREIDT_BEAN";
    /**
     * Extra key under which setResult returns bindCreditId as a string.
     */
    public static final String CREDIT_BIND_ID = "CREDIT_BIND_ID"; 
    
    /**
     * Current selection: true means the repaid option is chosen. changeImageStatus writes it
     * together with the views, so it flips the moment an option is tapped, before the server
     * confirms anything.
     */
    private boolean            isRepayment;
    /**
     * Id of the bound card, sent with the request and returned to the caller; it stays at its
     * default if the intent carries no bean.
     */
    private String            bindCreditId = "";
    private TextView repaymentNoTv;
    private TextView repaymentOkTv;
    private CreditBindEntity userBindCreditEntity = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_credit_repayment_status);
        initUI();
        // initData must follow initUI because changeImageStatus touches the image and text views
        // found there; calling it first would hit null views.
        initData();
    }
    
    private void initUI()
    {
        mTitlebar = (WIKTitlebar)findViewById(R.id.titlebarCreditRepaymentStatus);
        mTitlebar.setTitlebarTitle("还款状态设置");
        mTitlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
        mTitlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener()
        {
            @Override
            public void onRightViewClick(Object perpare)
            {
                
            }
            
            @Override
            public void onLeftViewClick(Object perpare)
            {
                WIKAnalyticsManager.getInstance().onEvent(CreditRepaymentStatusAcivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentStatusAcivity.class),"返回");
                // finish
                finish();
            }
        });
        
        mLinearLayoutCreditRepaymentStatusNo = (LinearLayout)findViewById(R.id.linearLayoutCreditRepaymentStatusNo);
        mLinearLayoutCreditRepaymentStatusHad = (LinearLayout)findViewById(R.id.linearLayoutCreditRepaymentStatusHad);
        
        mImgCreditRepaymentStatusNo = (ImageView)findViewById(R.id.imgCreditRepaymentStatusNo);
        mImgCreditRepaymentStatusHad = (ImageView)findViewById(R.id.imgCreditRepaymentStatusHad);
        repaymentNoTv = (TextView)findViewById(R.id.repayment_no_tv);
        repaymentOkTv = (TextView)findViewById(R.id.repayment_ok_tv);
        
        mLinearLayoutCreditRepaymentStatusNo.setOnClickListener(this);
        mLinearLayoutCreditRepaymentStatusHad.setOnClickListener(this);
    }
    
    /**
     * Created in initData with this activity as both context and listener, so replies arrive in
     * callBack.
     */
    private WIKRequestManager mWIKRequestManager;
    private void initData()
    {
        mWIKRequestManager = new WIKRequestManager(this , this);
        
        // Without the extra, isRepayment keeps its default false and the page opens on the
        // not-repaid option.
        if(getIntent() != null && getIntent().hasExtra(CREDIT_REPARYMENT_STATUS_CREIDT_BEAN))
        {
            // The extra must hold a CreditBindEntity; any other type fails this cast.
            userBindCreditEntity = (CreditBindEntity)getIntent().getExtras().get(CREDIT_REPARYMENT_STATUS_CREIDT_BEAN);
            if(userBindCreditEntity != null){
                bindCreditId = userBindCreditEntity.getBindId();
                isRepayment = userBindCreditEntity.isHasRepayment();
            }
            
        }
       
        // Seeds the views from the bean; for example, a bean reporting hasRepayment true selects
        // the repaid option.
        if(isRepayment)
        {
            changeImageStatus(1);
        }
        else
        {
            changeImageStatus(0);
        }
    }
    
    /**
     * 请求提交还款状态消息
     */
    private void requestSubmitPayTips(boolean isRepayment)
    {
        // 无网络
        if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED)
        {
            // Offline, no request is sent and no progress dialog is shown, and the selection goes
            // back to the option the page had before the tap.
            ToastUtil.showToast(this, getResources().getString(R.string.net_fail));
            changeImageStatus(isRepayment ? 0 : 1);
        }
        else
        {
            // 显示对话框
            showProgressDialog();
            // The parameter shadows the field but carries the same value, the selection already on
            // screen; the bind id goes with it and the reply comes back through callBack.
            mWIKRequestManager.requestUserBindCreditPayTips(bindCreditId, isRepayment);
        }
    }
    
    @Override
    public void onProcess(int process)
    {
        
    }
    
    /**
     * Handles every reply from mWIKRequestManager; only USER_BINDCREDIT_PAY_TIPS is acted on, and
     * within it the body's code picks the branch.
     */
    @Override
    public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams reuqestParams, Object result, Object obj)
    {
        // 隐藏对话框
        cancelProgressDialog();
        // The progress dialog is dismissed before this check, so it closes on every outcome,
        // including a null request. Result codes other than SUCCEED close the dialog and restore
        // the previous selection.
        if (reuqestParams == null)
        {
            return;
        }
        // 请求成功
        if (resultCode == WIKNetConfig.ResultCode.SUCCEED)
        {
            switch (reuqestParams.getActionCode())
            {
                case USER_BINDCREDIT_PAY_TIPS:
                    if(result != null && result instanceof BaseRspEntity){
                        BaseRspEntity entity = (BaseRspEntity)result;
                        // Code "200" is the only path that hands the new flag back and closes the
                        // page. Other codes toast and restore the earlier option; "505000" shows
                        // the server's message with the code appended, as in "message[505000]".
                        if(entity != null && "200".equals(entity.getCode())){
                            setResult();
                            ToastUtil.showToast(this, "提交还款状态成功");
                            finish();
                        }else if(entity != null && "505000".equals(entity.getCode())){
                            ToastUtil.showToast(this, entity.getMessage() + "[" +entity.getCode()+"]");
                            // isRepayment still holds the value just submitted, so passing its
                            // opposite restores the option shown before the tap.
                            changeImageStatus(isRepayment ? 0 : 1);
                        }else{
                            ToastUtil.showToast(this, "提交还款状态未成功");
                            changeImageStatus(isRepayment ? 0 : 1);
                        }
                    }
                    break;
                
                default:
                    break;
            }
        }
        else
        {
            changeImageStatus(isRepayment ? 0 : 1);
        }
    }
    
    
    /**
     * Packs the flag and bind id into the result intent; callBack runs it before finish so the
     * caller's onActivityResult receives RESULT_OK with both extras.
     */
    private void setResult()
    {
        Intent back = new Intent();
        back.putExtra(CREDIT_REPARYMENT_STATUS_TAG,isRepayment);
        back.putExtra(CREDIT_BIND_ID, bindCreditId);
        setResult(RESULT_OK, back);
    }
    
    
    @Override
    public void onClick(View v)
    {
        // Instrumentation enter and exit calls bracket the handler and must stay paired around the
        // switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.linearLayoutCreditRepaymentStatusNo:
                // Only a tap on the option not currently selected does anything; tapping the
                // chosen one is ignored, so no second dialog or request starts.
                if(isRepayment)
                {
                    WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentStatusAcivity.class),"未还款");
                    // The selection switches before confirmation so the user sees the choice the
                    // dialog asks about.
                    changeImageStatus(0);
                    showTipDialog("您确定是否未还款？\n有信用让生活变的更简单！");
                }
                break;
                
            case R.id.linearLayoutCreditRepaymentStatusHad:
                if(!isRepayment)
                {
                    WIKAnalyticsManager.getInstance().onEvent(this,WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentStatusAcivity.class),"已还款");
                    changeImageStatus(1);
                    showTipDialog("您确定是否已还款？\n有信用让生活变的更简单！");
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    /**
     * Sets both the flag and the views for one state: 0 is not repaid, 1 is repaid, and any other
     * value changes nothing. The selected image state and the selected text color mark the chosen
     * row.
     */
    private void changeImageStatus(int status)
    {
        switch (status)
        {
            case 0:
                isRepayment = false;
                mImgCreditRepaymentStatusNo.setSelected(true);
                mImgCreditRepaymentStatusHad.setSelected(false);
                repaymentNoTv.setTextColor(getResources().getColor(R.color.credit_repayment_text_selected));
                repaymentOkTv.setTextColor(getResources().getColor(R.color.credit_repayment_text_normal));
                break;
            
            case 1:
                isRepayment = true;
                mImgCreditRepaymentStatusNo.setSelected(false);
                mImgCreditRepaymentStatusHad.setSelected(true);
                repaymentNoTv.setTextColor(getResources().getColor(R.color.credit_repayment_text_normal));
                repaymentOkTv.setTextColor(getResources().getColor(R.color.credit_repayment_text_selected));
                break;
                
            default:
                break;
        }
        
    }
    
    /**
     * Builds the confirmation for a tapped option; the tap has already flipped isRepayment, so
     * both buttons read the flag as the proposed value.
     */
    private void showTipDialog(String message)
    {
        WIKDialog.Builder alertDialog = new WIKDialog.Builder(this);
        alertDialog.setTitle("温馨提示");
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Cancel flips the selection back: with the flag now true, 0 restores not repaid,
                // and the reverse.
                if(isRepayment)
                {
                    changeImageStatus(0);
                }
                else
                {
                    changeImageStatus(1);
                }
                
                // The same analytics label is logged whichever option was tapped.
                WIKAnalyticsManager.getInstance().onEvent(CreditRepaymentStatusAcivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentStatusAcivity.class),"已还款按钮弹出框-取消");
            }
        });
        
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               // Submits the proposed value; the offline case reverts it inside
               // requestSubmitPayTips, failed replies inside callBack.
               requestSubmitPayTips(isRepayment);
               WIKAnalyticsManager.getInstance().onEvent(CreditRepaymentStatusAcivity.this,WIKAnalyticsManager.getInstance().getEventId(CreditRepaymentStatusAcivity.class),"已还款按钮弹出框-确定");
            }
        });
        alertDialog.create().show();
    }
    
}
