/*
 * Parses a rate-calculation response into an LCRatesCalculateDetailsRspEntity. The inherited
 * parser builds the envelope, and its code, message and date are copied into the result. When the
 * data payload parses as a JSON object, one LCRatesCalculateEntity is filled from it, with most
 * amounts converted from text to numbers. A payload that is missing or does not parse leaves the
 * rates entity unset.
 */
package com.beltetec.kashen.model.parse.loan;

import com.beltetec.kashen.entity.loan.LCRatesCalculateEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.loan.LCRatesCalculateDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public final class LCRatesCalculateDetailsParser extends WIKBaseParser
{
    
    private static final String                         TAG                              = "LCRatesCalculateDetailsParser";
    
    /**
     * A new instance replaces this on each getEntity call that gets past the type check, so the
     * field holds only the latest result.
     */
    private LCRatesCalculateDetailsRspEntity            lCRatesCalculateDetailsRspEntity = null;
    
    @Override
    public Object getEntity(String strRspContent) throws JSONException
    {
        LogController.i(TAG, "LCRatesCalculateDetailsParser : " + strRspContent);
        
        Object obj = super.getEntity(strRspContent);
        // Null or any result that is not a BaseRspEntity is passed straight back.
        if (obj == null || !(obj instanceof BaseRspEntity))
        {
            return obj;
        }
        
        final BaseRspEntity baseEntity = (BaseRspEntity) obj;
        lCRatesCalculateDetailsRspEntity = new LCRatesCalculateDetailsRspEntity();
        lCRatesCalculateDetailsRspEntity.setCode(baseEntity.getCode());
        lCRatesCalculateDetailsRspEntity.setMessage(baseEntity.getMessage());
        lCRatesCalculateDetailsRspEntity.setDate(baseEntity.getDate());
        
        JSONObject jsonObject = super.safeCreateJsonObject(baseEntity.getData(), LCRatesCalculateDetailsRspEntity.class.getName());
        // When the data does not parse as an object, setRatesCalculateEntity is never called.
        if (jsonObject == null)
        {
            return lCRatesCalculateDetailsRspEntity;
        }
        
        LCRatesCalculateEntity ratesCalculateEntity = new LCRatesCalculateEntity();
        // Each amount is read as text that defaults to "0" when the key is absent, then passed to
        // formatStringToDouble with 0.0 as the fallback.
        ratesCalculateEntity.setCapitalAmount(WIKUtils.formatStringToDouble(jsonObject.optString("capitalAmount", "0"), 0.0));
        ratesCalculateEntity.setFeeAmount(WIKUtils.formatStringToDouble(jsonObject.optString("feeAmount", "0"), 0.0));
        ratesCalculateEntity.setTotalFeeAmount(WIKUtils.formatStringToDouble(jsonObject.optString("totalFeeAmount", "0"), 0.0));
        ratesCalculateEntity.setTotalServiceChargeFeeAmount(WIKUtils.formatStringToDouble(jsonObject.optString("totalServiceChargeFeeAmount", "0"), 0.0));
        ratesCalculateEntity.setTotalCouponFeeAmount(WIKUtils.formatStringToDouble(jsonObject.optString("totalCouponFeeAmount", "0"), 0.0));
        // The free-fee count is the only integer field here, converted with 0 as the fallback.
        ratesCalculateEntity.setTotalFreeFeeCount(WIKUtils.formatStringToInteger(jsonObject.optString("totalFreeFeeCount", "0"), 0));
        ratesCalculateEntity.setCreditCouponAmount(WIKUtils.formatStringToDouble(jsonObject.optString("creditCouponAmount", "0"), 0.0));
        // The coupon percent stays text and defaults to "0" rather than being converted.
        ratesCalculateEntity.setCreditCouponPercent(jsonObject.optString("creditCouponPercent", "0"));
        // These two use the one-argument optString, which yields an empty string for a missing key
        // instead of "0".
        ratesCalculateEntity.setCustLevelDesc(jsonObject.optString("custLevelDesc"));
        ratesCalculateEntity.setCustLevelDiscount(jsonObject.optString("custLevelDiscount"));
        ratesCalculateEntity.setMonthlyInterest(WIKUtils.formatStringToDouble(jsonObject.optString("monthlyInterest", "0"), 0.0));
        
        lCRatesCalculateDetailsRspEntity.setRatesCalculateEntity(ratesCalculateEntity);

        return lCRatesCalculateDetailsRspEntity;
    }
    
}
