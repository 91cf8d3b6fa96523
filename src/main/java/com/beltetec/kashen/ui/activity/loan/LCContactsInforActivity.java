package com.beltetec.kashen.ui.activity.loan;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.AreaDistrictEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.WIKAnalyticsManager;
import com.beltetec.kashen.model.WIKNetConfig;
import com.beltetec.kashen.model.WIKRequestManager;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.model.net.WIKNetParams;
import com.beltetec.kashen.utils.NetworkUtil;
import com.beltetec.kashen.utils.ToastUtil;
import com.beltetec.kashen.utils.UIUtils;
import com.beltetec.kashen.widget.WIKTitlebar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 贷款授信：联系人信息（居住地址、紧急联系人、通讯录），提交后回到贷款状态页的下一步。
 */
public class LCContactsInforActivity extends BaseActivity implements
		View.OnClickListener, WIKRequestManager.OnRequestCallBackListener {

	private WIKRequestManager mWIKRequestManager;
	private TextView mAddressTv;
	private EditText mAddressDetailEdi;
	private EditText mEmailEdi;
	private EditText mNameEdi;
	private EditText mPhoneEdi;
	/** 地址选择页（省、市、区）返回的区县 */
	private AreaDistrictEntity mArea;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lc_contacts_infor);
		initView();
	}

	private void initView() {
		mWIKRequestManager = new WIKRequestManager(this, this);
		WIKTitlebar titlebar = (WIKTitlebar) findViewById(R.id.lccontactsinforbar);
		titlebar.setTitlebarTitle(getString(R.string.lc_contacts_title));
		titlebar.setTitlebarLeftImageView(R.drawable.all_back_down);
		titlebar.setTitleBarListener(new WIKTitlebar.WIKTitleBarListener() {
			@Override
			public void onRightViewClick(Object obj) {
			}

			@Override
			public void onLeftViewClick(Object obj) {
				WIKAnalyticsManager.getInstance().onEvent(LCContactsInforActivity.this,
						WIKAnalyticsManager.getInstance().getEventId(LCContactsInforActivity.class), "返回");
				finish();
			}
		});
		mAddressTv = (TextView) findViewById(R.id.lc_contacts_address_tv);
		mAddressDetailEdi = (EditText) findViewById(R.id.lc_contacts_address_detail_edi);
		mEmailEdi = (EditText) findViewById(R.id.lc_contacts_email_edi);
		mNameEdi = (EditText) findViewById(R.id.lc_contacts_name_edi);
		mPhoneEdi = (EditText) findViewById(R.id.lc_contacts_phone_edi);
		Button submit = (Button) findViewById(R.id.lc_contacts_submit_btn);
		mAddressTv.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lc_contacts_address_tv:
			LCChooseProvinceActivity.startActivity(this);
			break;
		case R.id.lc_contacts_submit_btn:
			submitData();
			WIKAnalyticsManager.getInstance().onEvent(this,
					WIKAnalyticsManager.getInstance().getEventId(LCContactsInforActivity.class), "提交");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 97 is the code the province, city and district pickers hand the chosen district back under.
		if (requestCode == 97 && resultCode == Activity.RESULT_OK && data != null
				&& data.getSerializableExtra("city_selected") instanceof AreaDistrictEntity) {
			mArea = (AreaDistrictEntity) data.getSerializableExtra("city_selected");
			mAddressTv.setText(mArea.getpName() + " " + mArea.getcName() + " " + mArea.getdName());
		}
	}

	private void submitData() {
		if (NetworkUtil.getNetType(this) == NetworkUtil.NET_TYPE.TYPE_NET_WORK_DISABLED) {
			ToastUtil.showToast(this, R.string.net_fail);
			return;
		}
		String detail = mAddressDetailEdi.getText().toString().trim();
		String name = mNameEdi.getText().toString().trim();
		String phone = mPhoneEdi.getText().toString().trim();
		if (mArea == null || TextUtils.isEmpty(detail)) {
			ToastUtil.showToast(this, "请填写居住地址");
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.showToast(this, "请输入紧急联系人姓名");
		} else if (phone.length() != 11) {
			ToastUtil.showToast(this, "请输入正确的手机号");
		} else {
			showProgressDialog();
			mWIKRequestManager.requestLCUserContactsSubmit(mArea.getDid(), mArea.getpName(), mArea.getcName(),
					mArea.getdName(), detail, "", "", "", "", mEmailEdi.getText().toString().trim(), "",
					name, phone, readContacts(), "");
		}
	}

	/**
	 * 通讯录：[{"name":..., "mobilePhoneNo":...}]，读取不到（未授权）时为空列表。
	 */
	private String readContacts() {
		JSONArray contacts = new JSONArray();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				JSONObject contact = new JSONObject();
				contact.put("name", cursor.getString(0));
				contact.put("mobilePhoneNo", cursor.getString(1));
				contacts.put(contact);
			}
		} catch (Exception e) {
			// Without the contacts permission the list stays empty.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts.toString();
	}

	@Override
	public void onProcess(int rate) {
	}

	@Override
	public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object result, Object extargs) {
		cancelProgressDialog();
		if (params == null || resultCode != WIKNetConfig.ResultCode.SUCCEED
				|| params.getActionCode() != WIKNetConfig.ActionCode.LC_USER_CONTACTS_SUBMIT
				|| !(result instanceof BaseRspEntity)) {
			return;
		}
		BaseRspEntity rsp = (BaseRspEntity) result;
		if ("200".equals(rsp.getCode())) {
			// 提交成功返回贷款状态: the kept status gets the step done, so the next step opens
			LoginUserDbUtils.getInstance().getLCUserInfo().setUploadContacts(true);
			UIUtils.openByDataStatusLCHomePage(this);
			finish();
		} else {
			ToastUtil.showToast(this, rsp.getMessage() + "[" + rsp.getCode() + "]");
		}
	}
}
