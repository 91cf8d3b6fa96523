/*
 * Shows a credit card recommendation in a dialog built by the constructors, so setData can fill it
 * before or after show(). setData copies the title, name, first special-info item, apply label,
 * reason and logo from a CreditEntity. showDialog stores a callback and shows the dialog. The
 * close icon and the apply text each dismiss the dialog first and then report close or goToApply
 * to the callback.
 */
package com.beltetec.kashen.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.utils.LoadUtils;

public class CreditDetailDialog extends Dialog implements View.OnClickListener{
    
    private Context mContext;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private ImageView mIvBankIcon;
    private TextView mTvBankName;
    private TextView mTvBankApply;
    private TextView mTvBankDes;
    private TextView mTVBankType;
    
    private CreditEntity mCreditEntity;
    
    private CreditDetailCallBack mCallBack;
    
    /**
     * All three constructors use Theme_credit_detail_dialog and ignore the theme, cancelable and
     * cancel-listener arguments.
     */
    public CreditDetailDialog(Context context) {
        super(context, R.style.Theme_credit_detail_dialog);
        this.mContext = context;
        // The views are inflated here rather than in onCreate, so the fields exist as soon as the
        // object is constructed.
        initView();
    }

    public CreditDetailDialog(Context context, int theme) {
        super(context, R.style.Theme_credit_detail_dialog);
        this.mContext = context;
        initView();
    }

    public CreditDetailDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.Theme_credit_detail_dialog);
        this.mContext = context;
        initView();
    }
    
    public  void setData(CreditEntity creditEntity) {
        mCreditEntity = creditEntity;
        // A null entity leaves whatever the views showed before.
        if (mCreditEntity != null) {
            mTvTitle.setText(mCreditEntity.getReasonTitle());
            mTvBankName.setText(mCreditEntity.getCreditName());
            if (!TextUtils.isEmpty(mCreditEntity.getCreditSpecialinfo())) {
                // Only the first ';'-separated item is shown; for example, "gold;no fee" shows
                // "gold". When the info is empty, the previous type text remains.
                String[] strArray = mCreditEntity.getCreditSpecialinfo().split(";");
               mTVBankType.setText(strArray[0]);
            }
            // Only the label changes here; a click on the apply text still dismisses the dialog
            // and calls goToApply.
            if (mCreditEntity.isCanApply()) {
                mTvBankApply.setText("去申请");
            }else {
                mTvBankApply.setText("不可申请");
            }
            mTvBankDes.setText(mCreditEntity.getReason());
            LoadUtils.displayImage(mContext, mIvBankIcon, mCreditEntity.getCreditLogoUrl(), R.drawable.icon_shopsale_default, R.drawable.icon_shopsale_default);
        }
    }
    
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_credit_detail_recommend_view, null);
        setContentView(view);
        mTvTitle = (TextView) view.findViewById(R.id.tVcreditdetailRecommendTitle);
        mIvClose = (ImageView) view.findViewById(R.id.iVcreditDetailDialogClose);
        mIvBankIcon = (ImageView) view.findViewById(R.id.creditDetailDialogBankIcon);
        mTvBankName = (TextView) view.findViewById(R.id.tvCreditDetailDialogBankName);
        mTVBankType = (TextView) view.findViewById(R.id.tvCreditDetailDialogBankType);
        mTvBankApply = (TextView) view.findViewById(R.id.tvCreditDetailDialogApplyBank);
        mTvBankDes = (TextView) view.findViewById(R.id.tvCreditDetailDialogDes);
        mTvBankApply.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        
    }

    public void showDialog(CreditDetailCallBack callBack){
        // A null callback keeps the one stored by an earlier call, so it does not clear it.
        if (null!=callBack) {
            this.mCallBack =callBack;
        }
        this.show();
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.iVcreditDetailDialogClose:
            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            this.dismiss();
            if(mCallBack != null){
                mCallBack.close();
            }
            break;
        case R.id.tvCreditDetailDialogApplyBank:
            this.dismiss();
            if(mCallBack != null){
                mCallBack.goToApply();
            }
            break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    public interface CreditDetailCallBack {
       void close();
       void goToApply();
    }
}
