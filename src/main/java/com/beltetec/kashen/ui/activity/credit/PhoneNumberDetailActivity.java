/*
 * Shows a bank's service number and hotline, taken from a BankEntity passed as the "data" extra,
 * and places a call when either number is tapped. initUI reads the extra and sets the title.
 * initData then fills in missing numbers from the local bank lookup by id, and closes the screen
 * if both numbers are still empty. Calls, the left title image and the back key are each logged as
 * analytics events.
 */
package com.beltetec.kashen.ui.activity.credit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.WIKUtils;

public class PhoneNumberDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_service_phone_number;
	private TextView tv_credit_phone_number;
	private ImageView iv_call_service_phone;
	private ImageView iv_call_credit_phone;
	
	private Intent intent;
	private Uri uri;
	private BankEntity mBankEntity = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_phone_number_detail);
		super.onCreate(savedInstanceState);

		// initUI must run first, because it reads the extra into mBankEntity, which initData
		// depends on.
		initUI();
		initData();
	}

	private void initUI() {
		tv_service_phone_number = (TextView) findViewById(R.id.tv_service_phone_number);
		tv_credit_phone_number = (TextView) findViewById(R.id.tv_credit_phone_number);
		iv_call_service_phone = (ImageView) findViewById(R.id.iv_call_service_phone);
		iv_call_credit_phone = (ImageView) findViewById(R.id.iv_call_credit_phone);
		intent = getIntent();
		// The entity is kept only if the extra is a BankEntity; otherwise mBankEntity stays null
		// and both numbers are shown blank.
		if (intent != null && intent.hasExtra("data")) {
			Object mData = intent.getExtras().get("data");
			if (mData != null && mData instanceof BankEntity) {
				mBankEntity = (BankEntity) mData;
			}
		}
		tv_service_phone_number.setOnClickListener(this);
		tv_credit_phone_number.setOnClickListener(this);
		
		if (mBankEntity != null && mBankEntity.hasBankId()) {
			setTitle(mBankEntity.getBankName());
		}else{
			setTitle("");
		}
		// Clicks on the title bar's left image go to onClick, where they are matched by view id.
		getLeftImageView().setOnClickListener(this);
	}
	
	
	private void initData() {
		if (mBankEntity != null && mBankEntity.hasBankId()) {
			// If either number is missing, both are overwritten with the values from the local
			// lookup for the same bank id.
			if (TextUtils.isEmpty(mBankEntity.getTel()) || TextUtils.isEmpty(mBankEntity.getHotLine())) {
				BankEntity mTBankEntity = WIKCityDbManager.getInstance().queryBankById(mBankEntity.getBankId());
				mBankEntity.setTel(mTBankEntity.getTel());
				mBankEntity.setHotLine(mTBankEntity.getHotLine());
			}
			
			// The screen closes only when both numbers are still empty; one number is enough to
			// stay open.
			if (TextUtils.isEmpty(mBankEntity.getTel()) && TextUtils.isEmpty(mBankEntity.getHotLine())) {
				ToastUtil.showToast(getApplicationContext(), "未查到此银行电话");
				this.finish();
			}else{
				tv_service_phone_number.setText(mBankEntity.getTel());
				tv_credit_phone_number.setText(mBankEntity.getHotLine());
			}
			
		}else{
			tv_service_phone_number.setText("");
			tv_credit_phone_number.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tv_service_phone_number:
			if (mBankEntity != null && mBankEntity.hasTel()) {
				uri = Uri.parse("tel:" + mBankEntity.getTel());
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// requires the CALL_PHONE permission.
				intent = new Intent(Intent.ACTION_CALL, uri);  
				startActivity(intent);
				WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(PhoneNumberDetailActivity.class), "");
			}
			break;
		case R.id.tv_credit_phone_number:
			if (mBankEntity != null && mBankEntity.hasHotLine()) {
				uri = Uri.parse("tel:" + mBankEntity.getHotLine());
				intent = new Intent(Intent.ACTION_CALL, uri);  
				startActivity(intent);
				// The hotline call is logged with the "hotline" label, and the service number call
				// above with an empty label.
				WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(PhoneNumberDetailActivity.class), "hotline");
			}
			break;
			
		case R.id.iv_left:
				// Logs the same return event as onBackPressed before leaving.
				WIKAnalyticsManager.getInstance().onEvent(PhoneNumberDetailActivity.this, WIKAnalyticsManager.getInstance().getEventId(PhoneNumberDetailActivity.class), "返回");
			WIKUtils.toRightAnim(this);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	@Override
	public void onBackPressed() {
		WIKAnalyticsManager.getInstance().onEvent(this, WIKAnalyticsManager.getInstance().getEventId(PhoneNumberDetailActivity.class), "返回");
		super.onBackPressed();
	}
}
