package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.credit.billing.CreditBillEntity;
import com.beltetec.kashen.entity.credit.billing.CreditBillingPayEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.billing.CreditBillingEmailBillListRspEntity;
import com.beltetec.kashen.entity.respone.credit.billing.CreditBillingEmailConsumerDetailsRspEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the e-mail bills of a bound credit card (consumerDetails false: data.list of bills) and
 * the consumer details of one bill (consumerDetails true: data.list of payments). Times arrive in
 * seconds and are kept in milliseconds.
 */
public class CreditBillingEmailParser extends WIKBaseParser {

	private final boolean consumerDetails;

	public CreditBillingEmailParser(boolean consumerDetails) {
		this.consumerDetails = consumerDetails;
	}

	@Override
	public Object getEntity(String jsonData) throws JSONException {
		Object obj = super.getEntity(jsonData);
		if (obj == null || !(obj instanceof BaseRspEntity))
			return obj;
		BaseRspEntity base = (BaseRspEntity) obj;
		BaseRspEntity rsp = consumerDetails ? new CreditBillingEmailConsumerDetailsRspEntity() : new CreditBillingEmailBillListRspEntity();
		rsp.setCode(base.getCode());
		rsp.setMessage(base.getMessage());
		rsp.setDate(base.getDate());

		JSONObject dataJson = safeCreateJsonObject(base.getData(), rsp.getClass().getName());
		JSONArray listJson = dataJson == null ? null : dataJson.optJSONArray("list");
		for (int i = 0; listJson != null && i < listJson.length(); i++) {
			JSONObject item = listJson.optJSONObject(i);
			if (item == null) {
				continue;
			}
			if (consumerDetails) {
				((CreditBillingEmailConsumerDetailsRspEntity) rsp).getPayList().add(parsePay(item));
			} else {
				((CreditBillingEmailBillListRspEntity) rsp).getBillList().add(parseBill(item));
			}
		}
		return rsp;
	}

	private CreditBillEntity parseBill(JSONObject item) {
		CreditBillEntity bill = new CreditBillEntity();
		bill.setBillId(item.optString("bill_id", ""));
		bill.setBillStartDate(WIKUtils.formatStringToLong(item.optString("bill_start_date", "0"), 0) * 1000L);
		bill.setBillDate(WIKUtils.formatStringToLong(item.optString("bill_date", "0"), 0) * 1000L);
		bill.setPaymentDueDate(WIKUtils.formatStringToLong(item.optString("payment_due_date", "0"), 0) * 1000L);
		bill.setNewBalance(WIKUtils.formatStringToDouble(item.optString("new_balance", "0.00"), 0));
		bill.setCardNo(item.optString("card_no", ""));
		bill.setBillDetail(item.optString("bill_detail", ""));
		BankEntity bank = new BankEntity();
		bank.setBankId(item.optString("bank_id", ""));
		bank.setBankName(item.optString("bank_name", ""));
		bank.setBankLogo(item.optString("bank_logo", ""));
		bill.setBankInfo(bank);
		return bill;
	}

	private CreditBillingPayEntity parsePay(JSONObject item) {
		CreditBillingPayEntity pay = new CreditBillingPayEntity();
		pay.setTransDate(WIKUtils.formatStringToLong(item.optString("trans_date", "0"), 0) * 1000L);
		pay.setDescription(item.optString("description", ""));
		pay.setAmountMoney(WIKUtils.formatStringToDouble(item.optString("amount_money", "0.00"), 0));
		pay.setCurrencyType(WIKUtils.formatStringToLong(item.optString("currency_type", "0"), 0));
		BrandEntity brand = new BrandEntity();
		brand.setBrandId(item.optString("brand_id", ""));
		brand.setName(item.optString("brand_name", ""));
		brand.setLogo(item.optString("brand_logo", ""));
		String brandTypeId = item.optString("brand_type_id", "");
		if (brandTypeId.length() > 0) {
			TypeEntity brandType = new TypeEntity();
			brandType.setTypeId(brandTypeId);
			brandType.setTypeName(item.optString("brand_type_name", ""));
			brand.setBrandType(brandType);
		}
		pay.setBrandEntity(brand);
		return pay;
	}
}
