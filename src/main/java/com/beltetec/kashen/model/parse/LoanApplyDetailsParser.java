/*
 * Turns a loan application detail response into a LoanApplyDetailsRspEntity that holds one
 * LoanApplyDetailsEntity. getEntity copies the base parser's code, message and date and hands the
 * parsed data object to parseLoanApplyDetailsJSON. That helper reads plain fields straight from
 * the JSON and resolves coded fields through local stores. The product, loan, pay, company, house,
 * car and social security types come from WIKDbManager, and the city comes from WIKCityDbManager.
 * The result is also kept in a field.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.LoanApplyDetailsEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.LoanApplyDetailsRspEntity;
import com.beltetec.kashen.model.WIKCityDbManager;
import com.beltetec.kashen.model.WIKDbManager;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 贷款申请详情 Parser
 * 
 * 
 */
public class LoanApplyDetailsParser extends WIKBaseParser {
	private static final String TAG = "LoanApplyDetailsParser";

	/**
	 * Overwritten each time a BaseRspEntity is mapped.
	 */
	private LoanApplyDetailsRspEntity loanApplyDetailsRspEntity;

	@Override
	public Object getEntity(String responeData) throws JSONException {
		LogController.i(TAG, "LoanApplyDetailsParser : " + responeData);
		Object obj = super.getEntity(responeData);

		if (obj != null && obj instanceof BaseRspEntity) {
			BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

			loanApplyDetailsRspEntity = new LoanApplyDetailsRspEntity();
			loanApplyDetailsRspEntity.setCode(baseRspEntity.getCode());
			loanApplyDetailsRspEntity.setMessage(baseRspEntity.getMessage());
			loanApplyDetailsRspEntity.setDate(baseRspEntity.getDate());

			// When data is null an empty object is passed on. The helper still builds an entity
			// whose fields take their defaults, and its database lookups run with empty ids.
			JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
					: NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
			LoanApplyDetailsEntity loanApplyDetailsEntity = parseLoanApplyDetailsJSON(jsonObject);

			loanApplyDetailsRspEntity.setLoanApplyDetailsEntity(loanApplyDetailsEntity);

			obj = loanApplyDetailsRspEntity;
		}

		return obj;
	}

	/**
	 * 解析申请详情 info JSON实体
	 * 
	 * @param loanApplyDetailsJSON
	 * @return
	 */
	private LoanApplyDetailsEntity parseLoanApplyDetailsJSON(JSONObject loanApplyDetailsJSON) {
		if (loanApplyDetailsJSON == null) {
			return null;
		}
		LoanApplyDetailsEntity loanApplyDetailsEntity = new LoanApplyDetailsEntity();
		loanApplyDetailsEntity.setApplyId(loanApplyDetailsJSON.optString("apply_id", ""));

		// create_time is multiplied by 1000, so 1500000000 becomes 1500000000000. A missing key
		// reaches the converter as an empty string.
		long applyTime = WIKUtils.formatStringToLong(loanApplyDetailsJSON.optString("create_time"), 0) * 1000l;
		loanApplyDetailsEntity.setApplyTime(applyTime);
		String productId = loanApplyDetailsJSON.optString("product_type", "");
		String productName = loanApplyDetailsJSON.optString("product_name", "");
		// A non-empty product name wins: the JSON id and name build the TypeEntity directly, with
		// null and 0 for its other two constructor arguments. Only an empty or missing name
		// triggers the local lookup by id.
		if (!TextUtils.isEmpty(productName)) {
			loanApplyDetailsEntity.setProductType(new TypeEntity(productId, productName, null, 0));
		} else {
			// 无产品名称时按产品ID查本地库
			loanApplyDetailsEntity.setProductType(WIKDbManager.getInstance().queryLoanProductById(productId));
		}
		loanApplyDetailsEntity.setName(loanApplyDetailsJSON.optString("name", ""));
		loanApplyDetailsEntity.setSex(WIKUtils.formatStringToInteger(loanApplyDetailsJSON.optString("sex", ""), 0));
		loanApplyDetailsEntity.setAge(WIKUtils.formatStringToInteger(loanApplyDetailsJSON.optString("age", ""), 0));
		loanApplyDetailsEntity.setPhone(loanApplyDetailsJSON.optString("mobile", ""));
		// amount is read as a double, and "0.00" is converted when the key is absent.
		loanApplyDetailsEntity.setAmount(WIKUtils.formatStringToDouble(loanApplyDetailsJSON.optString("amount", "0.00"), 0));

		loanApplyDetailsEntity.setCityInfo(WIKCityDbManager.getInstance().getCityInfoByCityId(
				loanApplyDetailsJSON.optString("city", "")));
		// Only the exact string "1" counts as pushed; "true", "0" or a missing key all give false.
		loanApplyDetailsEntity.setPushed((loanApplyDetailsJSON.optString("isPushed", "0").equals("1")) ? true : false);

		// 解析申请人信息
		loanApplyDetailsEntity.setLoanType(WIKDbManager.getInstance().queryLoanPersonalTypeById(
				loanApplyDetailsJSON.optString("loan_type", "")));
		// Income is the only applicant field kept as a number rather than looked up.
		loanApplyDetailsEntity.setIncome(WIKUtils.formatStringToInteger(
				loanApplyDetailsJSON.optString("loan_income", "0"), 0));
		loanApplyDetailsEntity.setPayType(WIKDbManager.getInstance().queryLoanPersonalPayTypeById(
				loanApplyDetailsJSON.optString("loan_payType", "")));
		loanApplyDetailsEntity.setCompanyType(WIKDbManager.getInstance().queryLoanPersonalCompanyTypeById(
				loanApplyDetailsJSON.optString("loan_companyType", "")));
		loanApplyDetailsEntity.setHouseType(WIKDbManager.getInstance().queryLoanPersonalHouseTypeById(
				loanApplyDetailsJSON.optString("real_house", "")));
		loanApplyDetailsEntity.setCarType(WIKDbManager.getInstance().queryLoanPersonalCarTypeById(
				loanApplyDetailsJSON.optString("real_car", "")));
		loanApplyDetailsEntity.setSocialSecurityType(WIKDbManager.getInstance().queryLoanPersonalSocialSecurityTypeById(
				loanApplyDetailsJSON.optString("social_security", "")));

		return loanApplyDetailsEntity;
	}
}
