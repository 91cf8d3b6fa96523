/*
 * Turns the JSON answer about the latest credit card application into a
 * CreditApplyHistoryLastRspEntity. The inherited getEntity parses the shared envelope first. When
 * that gives a BaseRspEntity, its code, message and date are copied over. The data payload is then
 * read as one flat object whose fields are split between a CreditEntity (card and bank details)
 * and the CreditHistoryEntity that wraps it. Any other result from the superclass, null included,
 * is handed back unchanged.
 */
package com.beltetec.kashen.model.parse.credit;

import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.credit.CreditApplyHistoryLastRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditApplyHistoryLastParser extends WIKBaseParser {
    private static final String TAG = "CreditApplyHistoryLastParser";

    /**
     * Holds the entity built by the latest getEntity call; each parse replaces it, so it reflects
     * only the most recent response.
     */
    private CreditApplyHistoryLastRspEntity mCreditApplyHistoryLastRspEntity = null;

    @Override
    public Object getEntity(String json) throws JSONException {
        LogController.i(TAG,TAG + " : " + json);
        Object tmpObj = super.getEntity(json);
        
        // The instanceof test already rejects null, so the extra null check changes nothing;
        // non-envelope results fall through to the final return.
        if ( tmpObj != null && tmpObj instanceof BaseRspEntity ) {
            
            BaseRspEntity rspEntity = (BaseRspEntity)tmpObj;
            mCreditApplyHistoryLastRspEntity = new CreditApplyHistoryLastRspEntity();
            
            mCreditApplyHistoryLastRspEntity.setCode(rspEntity.getCode());
            mCreditApplyHistoryLastRspEntity.setMessage(rspEntity.getMessage());
            mCreditApplyHistoryLastRspEntity.setDate(rspEntity.getDate());
            
            JSONObject dataJSON = safeCreateJsonObject(rspEntity.getData(), CreditApplyHistoryLastRspEntity.class.getName());
            // Unlike the bind parsers in this package, a null from safeCreateJsonObject makes this
            // method return null. The code, message and date copied above are then lost to the
            // caller.
            if (dataJSON == null) {
                return null;
            }
            
            CreditHistoryEntity creditHistoryEntity = new CreditHistoryEntity();
            CreditEntity creditEntity = new CreditEntity();
            creditEntity.setCreditId(dataJSON.optString("creditId", ""));
            creditEntity.setCreditName(dataJSON.optString("creditName", ""));
            creditEntity.setCreditLogoUrl(dataJSON.optString("creditLogoUrl", ""));
            creditEntity.setCreditApplyUrl(dataJSON.optString("creditApplyUrl", ""));
            creditEntity.setBankId(dataJSON.optString("bankId", ""));
            creditEntity.setBankName(dataJSON.optString("bankName", ""));
            // The payload key here is progressUrl, while the setter stores it as the bank progress
            // URL.
            creditEntity.setBankProgressUrl(dataJSON.optString("progressUrl", ""));
             creditHistoryEntity.setCreditInfo(creditEntity);
             // A missing historyTime becomes the text "0", and 0L is passed as the second argument
             // to the inherited safeTransferDateStr, which produces the stored time.
             creditHistoryEntity.setCreateTime(safeTransferDateStr(dataJSON.optString("historyTime", "0"), 0L));
             // Copied from the CreditEntity just filled, so both ids always match; both are ""
             // when creditId is absent.
             creditHistoryEntity.setCreditId(creditEntity.getCreditId());
             creditHistoryEntity.setApplyId(dataJSON.optString("applyId", ""));
            mCreditApplyHistoryLastRspEntity.setHistoryEntity(creditHistoryEntity);
            return mCreditApplyHistoryLastRspEntity;
        }
        return tmpObj;
    }

}
