/*
 * Parses the user-details response into an LCUserDetailsRspEntity carrying one LCUserInfoEntity.
 * getEntity copies the base envelope fields and then reads the data object. It fills in status and
 * limit figures, decodes a five-character flag string into five booleans, and converts a "1"
 * pay-password marker into a boolean. It also decrypts the phone number and, when present, builds
 * a nested LCTotalRepaymentInfo. A base result that is null or not a BaseRspEntity is returned as
 * is.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCTotalRepaymentInfo;
import com.beltetec.kashen.entity.loan.LCUserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCUserDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.DESUtil;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCUserDetailsParser extends WIKBaseParser{
    private static final String TAG = "LCUserDetailsParser";
    
    /**
     * Replaced on every getEntity call, so it holds the last parsed result for this instance.
     */
    private LCUserDetailsRspEntity lCUserDetailsRspEntity = null;
    
    @Override
    public Object getEntity(String response) throws JSONException {
        LogController.i(TAG, "LCUserDetailsParser : " + response);
        Object baseEntity = super.getEntity(response);

        if (baseEntity != null && baseEntity instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity)baseEntity;
            
            lCUserDetailsRspEntity = new LCUserDetailsRspEntity();
            
            lCUserDetailsRspEntity.setCode(baseRspEntity.getCode());
            lCUserDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            lCUserDetailsRspEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = safeCreateJsonObject(baseRspEntity.getData(), LCUserDetailsRspEntity.class.getName());
            // Without a readable data object, the result has no user info attached.
            if(dataJSON == null){
                return lCUserDetailsRspEntity;
            }
            LCUserInfoEntity userInfo = new LCUserInfoEntity();
            // Numeric fields are read as text and converted, with 0 as the fallback when text is
            // missing or cannot be converted by the WIKUtils helpers.
            userInfo.setStatus(WIKUtils.formatStringToInteger(dataJSON.optString("status", "0"),0));//用户状态
            userInfo.setDesc(dataJSON.optString("desc", ""));//状态描述
            userInfo.setAllDiscount(WIKUtils.formatStringToDouble(dataJSON.optString("allDiscount","0"),0));//总抵扣额度
            userInfo.setCreditLimit(WIKUtils.formatStringToDouble(dataJSON.optString("creditLimit","0"),0));//信用额度
            userInfo.setAvailableLimit(WIKUtils.formatStringToDouble(dataJSON.optString("availableLimit","0"),0));//可用额度
            userInfo.setMaxPilotCalcuAmount(WIKUtils.formatStringToDouble(dataJSON.optString("maxPilotCalcuAmount", "0"),0));// 最大可用贷款额度
            userInfo.setInstallments(dataJSON.optString("installments", ""));//可用分期期数
            userInfo.setCreditDiscount(WIKUtils.formatStringToDouble(dataJSON.optString("creditDiscount","0"),0));//信用额度抵扣
            userInfo.setCustLevelDesc(dataJSON.optString("custLevelDesc",""));//用户等级描述
            userInfo.setCustLevelDiscount(dataJSON.optString("custLevelDiscount",""));//用户等级抵扣
            userInfo.setMinLoanAmount(WIKUtils.formatStringToDouble(dataJSON.optString("minLoanAmount", "0"),0));// 最小贷款额度
            // Each position in dataStatus is one flag, and a flag is true only when that character
            // is 'Y' after upper-casing. For example, "yyny" becomes "YYNY": the ID-card, liveness
            // and phone flags are true, the bank-card flag is false, and setUploadContacts is
            // never called because there is no fifth character. Characters beyond the fifth are
            // ignored. The default "NNNNN" sets all five flags to false.
            String dataStatus = dataJSON.optString("dataStatus","NNNNN");
            if (dataStatus != null && dataStatus.trim().length() > 0) {
                // Trimming before the loop keeps leading spaces from shifting the flag positions.
                dataStatus = dataStatus.toUpperCase().trim();
                for (int i = 0; i < dataStatus.length(); i++) {
                    switch (i) {
                        case 0:// 是否已绑定身份证
                            userInfo.setBindIDCard(dataStatus.charAt(i) == 'Y' ? true : false);
                            break;
                        case 1:// 是否已活体检测
                            userInfo.setCheckAlive(dataStatus.charAt(i) == 'Y' ? true : false);
                            break;
                        case 2:// 是否已绑定银行卡
                            userInfo.setBindCard(dataStatus.charAt(i) == 'Y' ? true : false);
                            break;
                        case 3:// 是否已认证手机号码
                            userInfo.setAuthorPhone(dataStatus.charAt(i) == 'Y' ? true : false);
                            break;
                        case 4:// 是否已上传通讯录
                            userInfo.setUploadContacts(dataStatus.charAt(i) == 'Y' ? true : false);
                            break;
                        default:
                            break;
                    }
                }
            }
            
            String isHasPayPwdStr = dataJSON.optString("isHasPayPwd", "0");
            // Only "1", compared without regard to case, means a pay password exists. "0", "true"
            // or a missing value all give false.
            boolean hasPayPwd = "1".equalsIgnoreCase(isHasPayPwdStr) ? true : false;
            userInfo.setHasPayPwd(hasPayPwd);
            userInfo.setName(dataJSON.optString("name", ""));
            userInfo.setIdNo(dataJSON.optString("idNo", ""));
            
            // The phone number arrives encrypted. If decryptDESWithLCModel throws, the error is
            // logged and the undecrypted text is stored instead.
            String desPhoneNo = dataJSON.optString("mobilePhoneNo", "");
            try {
                desPhoneNo = DESUtil.decryptDESWithLCModel(desPhoneNo);
            } catch (Exception e) {
                LogController.e(TAG, "des mobilePhoneNo failed," + e.toString());
            }
            userInfo.setMobilePhoneNo(desPhoneNo);
            
            //设置总的待还款信息
            String totalRepaymentInfoStr = dataJSON.optString("totalRepaymentInfo", "0");
            // optString yields the nested object's text, which is parsed again here. When the key
            // is missing, "0" is passed. If no object results, setTotalRepaymentInfo is never
            // called.
            JSONObject totalRepaymentInfoJson = safeCreateJsonObject(totalRepaymentInfoStr, LCUserDetailsRspEntity.class.getName());
            if(totalRepaymentInfoJson != null){
                LCTotalRepaymentInfo totalRepaymentInfo = new LCTotalRepaymentInfo();
                
                totalRepaymentInfo.setTotalAmount(WIKUtils.formatStringToDouble(totalRepaymentInfoJson.optString("totalAmount", "0"),0));// 总金额
                totalRepaymentInfo.setCapital(WIKUtils.formatStringToDouble(totalRepaymentInfoJson.optString("capital","0"),0));// 本金
                totalRepaymentInfo.setOverdueFee(WIKUtils.formatStringToDouble(totalRepaymentInfoJson.optString("overdueFee", "0"),0));// 逾期费
                totalRepaymentInfo.setInterest(WIKUtils.formatStringToDouble(totalRepaymentInfoJson.optString("interest", "0"),0));// 利息
                totalRepaymentInfo.setOverdueDay(WIKUtils.formatStringToInteger(totalRepaymentInfoJson.optString("overdueDay", "0"),0));// 逾期天数
                totalRepaymentInfo.setType(totalRepaymentInfoJson.optString("type", ""));// 状态
                // "all" is read with the same double conversion and fallback of 0 as the other
                // amounts.
                totalRepaymentInfo.setAll(WIKUtils.formatStringToDouble(totalRepaymentInfoJson.optString("all", "0"),0));// 所有钱
                
                userInfo.setTotalRepaymentInfo(totalRepaymentInfo);
            }
            
            
            lCUserDetailsRspEntity.setUserInfo(userInfo);
            return lCUserDetailsRspEntity;
        }
        return baseEntity;
    }
}
