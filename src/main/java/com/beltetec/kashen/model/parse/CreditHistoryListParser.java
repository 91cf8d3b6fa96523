/*
 * Turns a credit application history response into a CreditHistoryListRspEntity. getEntity lets
 * the base parser read the envelope, copies code, message and date, and reads the paging flag. It
 * then walks the "list" array and hands each JSON object to parseCreditHistoryEntityItemJSON. The
 * item parser builds a CreditEntity for the card and a CreditHistoryEntity for the application,
 * and stamps each one with the logged-in user id that getEntity loads before the loop. It stages
 * credit id, time and card in instance fields, and every item overwrites them.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.CreditHistoryEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditHistoryListRspEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditHistoryListParser extends WIKBaseParser {
    private final static String TAG                    = "CreditHistoryListParser";

    /**
     * Holds the response built by the latest getEntity call. Each call creates a new one, so a
     * response returned earlier is never modified again.
     */
    private CreditHistoryListRspEntity  creditHistoryListRspEntity = null;
    /**
     * Set at the start of each getEntity call and copied onto every parsed item. It must be loaded
     * before the loop because parseCreditHistoryEntityItemJSON reads this field and does not fetch
     * the user id itself.
     */
    private String                      userId             = "";
    /**
     * Scratch state for a single item: each call to parseCreditHistoryEntityItemJSON replaces this
     * field and the two below it. After the loop they describe only the last item parsed.
     */
    private CreditEntity                creditEntity            = null;
    private String                      creditId           = null;
    private long                        createTime         = 0L;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        userId = LoginUserDbUtils.getInstance().getLoginUserId();

        LogController.i(TAG, TAG + " : " + jsonString);
        Object obj = super.getEntity(jsonString);
        // Anything from the base parser that is not a BaseRspEntity, null included, is returned as
        // it is. A caller may therefore get null or another object instead of a
        // CreditHistoryListRspEntity.
        if ((obj == null) || !(obj instanceof BaseRspEntity)) {
            return obj;
        } else {

            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            creditHistoryListRspEntity = new CreditHistoryListRspEntity();
            creditHistoryListRspEntity.setCode(baseRspEntity.getCode());
            creditHistoryListRspEntity.setMessage(baseRspEntity.getMessage());
            creditHistoryListRspEntity.setDate(baseRspEntity.getDate());

            // A missing data payload becomes an empty JSONObject. The paging flag then falls back
            // to false and the list stays empty, with no exception thrown.
            JSONObject dataJsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            String isHadNext = dataJsonObject.optString("isHadNext", "0");
            // Only the text "1" means more pages. optString turns a numeric 1 into "1", so
            // {"isHadNext":1} gives true, while "true" or the default "0" give false.
            creditHistoryListRspEntity.setHadNext("1".equals(isHadNext) ? true : false);

            // An absent or JSON-null "list" is skipped. optJSONArray also returns null when "list"
            // is not an array, and the next check catches that case.
            if (dataJsonObject.has("list") && !dataJsonObject.isNull("list")) {
                // list
                JSONArray creditHistoryListJSON = dataJsonObject.optJSONArray("list");
                if (creditHistoryListJSON != null && creditHistoryListJSON.length() > 0) {
                    JSONObject creditHistoryItemJSON = null;
                    CreditHistoryEntity creditHistoryEntity = null;
                    for (int i = 0; i < creditHistoryListJSON.length(); i++) {
                        creditHistoryItemJSON = null;
                        creditHistoryEntity = null;
                        try {
                            // Elements that are not JSON objects, such as numbers or JSON nulls,
                            // become null here and are skipped. A read failure is only logged, so
                            // one bad entry never stops the rest of the list.
                            Object value = creditHistoryListJSON.get(i);
                            creditHistoryItemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get creditHistoryListJSON " + i + "> item failed ! error : "
                                    + e.toString());
                        }
                        if (creditHistoryItemJSON == null) {
                            continue;
                        }
                        creditHistoryEntity = parseCreditHistoryEntityItemJSON(creditHistoryItemJSON);
                        if (creditHistoryEntity != null) {
                            creditHistoryListRspEntity.getCreditHistoryList().add(creditHistoryEntity);
                        }
                }
                }
            }

            return creditHistoryListRspEntity;
        }
    }

    private CreditHistoryEntity parseCreditHistoryEntityItemJSON(JSONObject creditHistoryItemJSON) {
        if (creditHistoryItemJSON == null) {
            return null;
        }
        CreditHistoryEntity creditHistoryEntity = new CreditHistoryEntity();

        creditId = creditHistoryItemJSON.optString("credit_id", "");

        String historyTime = creditHistoryItemJSON.optString("history_time", "0");
        // A missing history_time arrives as "0". 0L is passed as the fallback for text the
        // conversion cannot use.
        createTime = safeTransferDateStr(historyTime, 0L);
        
        // Each item gets its own new CreditEntity, so every history entry keeps separate card data
        // even though the field holding it is reused.
        creditEntity = new CreditEntity();
        creditEntity.setCreditId(creditId);

        // credit_name
        creditEntity.setCreditName(creditHistoryItemJSON.optString("credit_name", ""));
        // credit_logo_url
        creditEntity.setCreditLogoUrl(creditHistoryItemJSON.optString("credit_logo_url", ""));
        // credit_desc
        creditEntity.setCreditSpecialinfo(creditHistoryItemJSON.optString("credit_desc", ""));
        // bank_id
        creditEntity.setBankId(creditHistoryItemJSON.optString("bank_id", ""));
        // bank_name
        creditEntity.setBankName(creditHistoryItemJSON.optString("bank_name", ""));
        // progress_url

        creditEntity.setBankProgressUrl(creditHistoryItemJSON.optString("progress_url", ""));

        // Every entry of one response gets the same user id, the one read when getEntity started.
        creditHistoryEntity.setUserId(userId);
        creditHistoryEntity.setCreditId(creditId);
        creditHistoryEntity.setCreateTime(createTime);
        creditHistoryEntity.setCreditInfo(creditEntity);

        /**
         * 申请id
         */
        String applyId = creditHistoryItemJSON.optString("applyId", "");
        creditHistoryEntity.setApplyId(applyId);

        /**
         * 申卡历史状态
         */
        String status = creditHistoryItemJSON.optString("status", "");
        // A missing status arrives as the empty string, and 0 is the fallback passed to the
        // integer conversion.
        int statusInt = WIKUtils.formatStringToInteger(status, 0);
        creditHistoryEntity.setStatus(statusInt);

        /**
         * 进度查询 URL
         */
        String processingUrl = creditHistoryItemJSON.optString("processingUrl", "");
        creditHistoryEntity.setProcessingUrl(processingUrl);

        /**
         * 失败原因 URL
         */
        String failedUrl = creditHistoryItemJSON.optString("failedUrl", "");
        creditHistoryEntity.setFailedUrl(failedUrl);

        // A non-null argument always yields an entity here, so the caller's null check only
        // matters for a null argument.
        return creditHistoryEntity;
    }
}
