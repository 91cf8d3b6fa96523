/*
 * Shows a loan screen with two choice tiles, each opening a loan details page in WebViewActivity.
 * onCreate sets the layout, then initUI wires the title bar and tile clicks, then initData reads
 * the two target URLs from the cached global config of the logged-in user. onClick marks the
 * tapped tile selected and hands its URL to startToLoanDetailsWebView, which starts the web page
 * only when that URL is non-empty.
 */
package com.beltetec.kashen.ui.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.CacheDataEntity;
import com.beltetec.kashen.entity.common.GlobalConfigEntity;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.webview.WebViewActivity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.kashen.widget.TitleBarWithImageAndText;

public class LCLoanActivity extends BaseActivity implements View.OnClickListener {

	private TitleBarWithImageAndText mTitleBar;
	private LinearLayout mLlLoanActivityFreeLanced;
	private TextView mTvLoanActivityFreelanced;
	private LinearLayout mLlLoanActivityEntrepreneur;
	private TextView mTvLoanActivityEntrepreneur;
	/**
	 * Both URLs start empty and stay empty when no global config is cached, in which case tapping
	 * a tile opens nothing.
	 */
	private String mLoanWikUrl = "";
	private String mLoanCarUrl = "";
	
	private GlobalConfigEntity mGlobalConfigEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loan_activity);
		initUI();
		initData();
	}
	
	private void initTitleBar(){
		mTitleBar = new TitleBarWithImageAndText(LCLoanActivity.this, R.id.loan_activity_titlebar_layout);
		mTitleBar.setTitle("贷款");
		mTitleBar.setActionViewResources(R.drawable.all_back_down, "");
		// Only the image (back) action does something: it closes this screen, while taps on the
		// text action are ignored.
		mTitleBar.setTitleBarListener(new TitleBarWithImageAndText.ImgAndTextTitleBarListener() {

			@Override
			public void onTextViewClick(View v) {
			}

			@Override
			public void onImgViewClick(View v) {
				LCLoanActivity.this.finish();
			}
		});
	}

	private void initUI() {
		initTitleBar();
		mLlLoanActivityFreeLanced = (LinearLayout) findViewById(R.id.llLoanActivityFreeLanced);
		mTvLoanActivityFreelanced = (TextView) findViewById(R.id.tvLoanActivityFreelanced);
		mLlLoanActivityEntrepreneur = (LinearLayout) findViewById(R.id.llLoanActivityEntrepreneur);
		mTvLoanActivityEntrepreneur = (TextView) findViewById(R.id.tvLoanActivityEntrepreneur);
		
		mLlLoanActivityFreeLanced.setOnClickListener(this);
		mLlLoanActivityEntrepreneur.setOnClickListener(this);
	}
	
	private void initData() {
		// 缓存公共配置信息
		CacheDataEntity cacheDataEntity = WIKDbManager.getInstance().queryCacheData(CacheDataEntity.CacheType.GLOBAL_CONFIG,LoginUserDbUtils.getInstance().getLoginUserId());
		// Each level of the cached config is null-checked, so a missing cache, response or config
		// entity leaves both URLs at their empty defaults.
		if (cacheDataEntity != null && cacheDataEntity.getGlobalConfigRspEntity() != null && cacheDataEntity.getGlobalConfigRspEntity().getGlobalConfigEntity() != null ){
			mGlobalConfigEntity = cacheDataEntity.getGlobalConfigRspEntity().getGlobalConfigEntity();
			mLoanWikUrl = mGlobalConfigEntity.getLoanWIKWebUrl();
			mLoanCarUrl = mGlobalConfigEntity.getLoanCarUrl();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The phone number is looked up on every click, before the switch, even for the
		// entrepreneur tile, which does not use it.
		String phone = LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber();
		switch (id) {
		case R.id.llLoanActivityFreeLanced:
			mTvLoanActivityFreelanced.setSelected(true);
			mTvLoanActivityEntrepreneur.setSelected(false);
			startToLoanDetailsWebView(mLoanWikUrl,phone);
			break;
		case R.id.llLoanActivityEntrepreneur:
			mTvLoanActivityFreelanced.setSelected(false);
			mTvLoanActivityEntrepreneur.setSelected(true);
			// An empty phone is passed here, so this URL is opened exactly as configured, with
			// nothing appended.
			startToLoanDetailsWebView(mLoanCarUrl,"");
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	private void startToLoanDetailsWebView(String url, String phone){
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("EXTRA_WEBVIEW_TITLE", "贷款详情");
			// The literal string "null" is treated like a missing phone, so a stored "null" is
			// never glued onto the URL.
			if (TextUtils.isEmpty(phone) || "null".equals(phone)) {
				intent.putExtra("EXTRA_WEBVIEW_URL", url);
			}else{
				// The phone is appended directly with no separator, so the configured URL must
				// already end where the number belongs; for example URL "A?p=" and phone "B" give
				// "A?p=B".
				intent.putExtra("EXTRA_WEBVIEW_URL", url+phone);
			}
			WIKUtils.toLeftAnim(LCLoanActivity.this, intent, false);
		}
	}

}
