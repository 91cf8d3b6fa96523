/*
 * Builds a CreditDetailsRspEntity from a credit-card detail response. getEntity copies the base
 * parser's code, message and date, and reads the card itself from the top level of the data
 * payload through parseCreditEntityItemJSON. It then reads an optional "recommendCredit" object
 * through parseRecommendCreditEntityItemJSON, followed by a flat feature list and a grouped
 * description list. The two helpers fill the same CreditEntity type from differently named keys:
 * snake_case for the main card and camelCase for the recommendation. The grouped descriptions are
 * flattened so that each child entry carries its group's name. Results other than a BaseRspEntity
 * are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.CreditDescEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditDetailsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 信用卡详情解析器
 * 
 * 
 */

public class CreditDetailsParser extends WIKBaseParser {
    private static final String TAG = "CreditDetailsParser";

    /**
     * Replaced on every converted response; only the latest result is kept.
     */
    private CreditDetailsRspEntity creditDetailsRspEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, new StringBuilder().append("CreditDetailsParser : ").append(jsonString).toString());
        Object object = super.getEntity(jsonString);

        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            creditDetailsRspEntity = new CreditDetailsRspEntity();
            creditDetailsRspEntity.setCode(baseRspEntity.getCode());
            creditDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            creditDetailsRspEntity.setDate(baseRspEntity.getDate());

            // Because the payload is never null past this point, the main card entity is always
            // created, with fallback values when the payload is empty.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());

            // 同系列信用卡解析实体解析
            CreditEntity creditSeriesEntity = parseCreditEntityItemJSON(dataJSON);
            creditDetailsRspEntity.setCreditEntity(creditSeriesEntity);

            // 推荐信用卡实体解析
            if (dataJSON.has("recommendCredit") && (!dataJSON.isNull("recommendCredit"))) {
                // getJSONObject throws when "recommendCredit" holds something other than an
                // object, such as a string, and that JSONException leaves getEntity uncaught; when
                // the key is absent or null, no recommendation is set.
                JSONObject recommendDataJSON = dataJSON.getJSONObject("recommendCredit");
                CreditEntity creditRecommendEntity = parseRecommendCreditEntityItemJSON(recommendDataJSON);
                creditDetailsRspEntity.setRecommendCreditEntity(creditRecommendEntity);
            }

            // 特色信息解析
            if (dataJSON.has("credit_feature_list") && (!dataJSON.isNull("credit_feature_list"))) {
                JSONArray featureListJSON = dataJSON.optJSONArray("credit_feature_list");
                if (featureListJSON != null && featureListJSON.length() > 0) {
                    // Each object entry becomes a key/value CreditDescEntity without a group name;
                    // entries that are not objects or cannot be read are skipped.
                    for (int i = 0; i < featureListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            // 尝试获取 Item 对象
                            Object value = featureListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException ex) {
                            LogController.i(TAG,
                                    new StringBuilder().append("Get featureListJSON ").append(i).append("> item failed ! error : ")
                                            .append(ex.toString()).toString());
                        }

                        if (item != null) {
                            // 解析特色Item
                            CreditDescEntity creditDescEntity = new CreditDescEntity();
                            creditDescEntity.setKey(item.optString("key", ""));
                            creditDescEntity.setValue(item.optString("value", ""));
                            creditDetailsRspEntity.getCreditFeatureList().add(creditDescEntity);
                        }
                    }
                }
            }

            // 信用卡详情描述实体解析
            if (dataJSON.has("credit_desc_list") && (!dataJSON.isNull("credit_desc_list"))) {
                JSONArray descListJSON = dataJSON.optJSONArray("credit_desc_list");
                if (descListJSON != null && descListJSON.length() > 0) {
                    // Descriptions arrive as groups of children; a group entry that is not an
                    // object is skipped together with all its children.
                    for (int i = 0; i < descListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            // 尝试获取 Item 对象
                            Object value = descListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException ex) {
                            LogController.i(TAG,
                                    new StringBuilder().append("Get descListJSON ").append(i).append("> item failed ! error : ").append(ex.toString()).toString());
                        }

                        // For each group object, the group name is read once and copied onto every
                        // child entry built below.
                        if (item != null) {
                            // 解析列表大组名
                            String groupName = item.optString("group_name", "");

                            // 遍历信用卡详情描述子项信息
                            if (item.has("group_list") && (!item.isNull("group_list"))) {
                                // A group without a "group_list" array, or with an empty one, adds
                                // nothing, so its name never appears on its own.
                                JSONArray groupListEntityJson = item.optJSONArray("group_list");

                                if (groupListEntityJson != null && groupListEntityJson.length() > 0) {
                                    // 遍历数组
                                    for (int j = 0; j < groupListEntityJson.length(); j++) {
                                        JSONObject childItem = null;

                                        try {
                                            // 尝试获取 Item 对象
                                            Object value = groupListEntityJson.get(j);
                                            // An unreadable child is logged and skipped, while its
                                            // siblings in the same group are still read.
                                            childItem = value instanceof JSONObject ? (JSONObject) value : null;
                                        } catch (JSONException ex) {
                                            LogController.i(
                                                    TAG,
                                                    new StringBuilder().append("Get groupListEntityJson ").append(j)
                                                            .append("> childItem failed ! error : ").append(ex.toString()).toString());
                                        }

                                        if (childItem != null) {
                                            // 解析信息子Item
                                            CreditDescEntity creditDescEntity = new CreditDescEntity();
                                            // Example: a group
                                            // {"group_name":"Fees","group_list":[{"key":"Annual","value":"0"},{"key":"Late","value":"5%"}]}
                                            // adds two entries, both with the group name "Fees",
                                            // in array order after any earlier groups' entries.
                                            creditDescEntity.setGroupName(groupName);
                                            creditDescEntity.setKey(childItem.optString("key", ""));
                                            creditDescEntity.setValue(childItem.optString("value", ""));
                                            creditDetailsRspEntity.getCreditDescList().add(creditDescEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The main card, the recommendation and both lists are all attached before this entity
            // replaces the base result.
            object = creditDetailsRspEntity;
        }

        return object;
    }

    /**
     * 解析同系列信用卡实体
     * 
     * @param creditItemJSON
     * @return
     */
    private CreditEntity parseCreditEntityItemJSON(JSONObject creditItemJSON) {
        // getEntity only ever passes its non-null payload, so this branch does not return null
        // there.
        if (creditItemJSON == null) {
            return null;
        }

        // 解析信用卡信息
        CreditEntity creditSeriesEntity = new CreditEntity();
        creditSeriesEntity.setCreditId(creditItemJSON.optString("credit_id", ""));
        creditSeriesEntity.setCreditName(creditItemJSON.optString("credit_name", ""));
        creditSeriesEntity.setCreditLogoUrl(creditItemJSON.optString("credit_logo_url", ""));
        creditSeriesEntity.setCreditSpecialinfo(creditItemJSON.optString("credit_specialinfo", ""));
        // The apply count is read as a string, "0" when absent, and passed with the fallback 0 to
        // WIKUtils.formatStringToInteger.
        creditSeriesEntity.setCreditApplyCount(WIKUtils.formatStringToInteger(creditItemJSON.optString("credit_apply_count", "0"), 0));
        creditSeriesEntity.setCreditApplyUrl(creditItemJSON.optString("credit_apply_url", ""));
        String isBankBranchAvailable = creditItemJSON.optString("credit_bank_status", "1");
        // Both status flags default to "1", so a card whose response leaves them out counts as
        // bank-branch-available and applicable; any other value, such as "0", makes them false.
        creditSeriesEntity.setBankBlanchAvailable("1".equals(isBankBranchAvailable));
        String isCanApply = creditItemJSON.optString("credit_apply_status", "1");
        creditSeriesEntity.setCanApply("1".equals(isCanApply));
        creditSeriesEntity.setBankId(creditItemJSON.optString("bank_id", ""));
        creditSeriesEntity.setBankName(creditItemJSON.optString("bank_name", ""));

        return creditSeriesEntity;
    }

    /**
     * 解析推荐信用卡实体
     * 
     * @param creditItemJSON
     * @return
     */
    private CreditEntity parseRecommendCreditEntityItemJSON(JSONObject creditItemJSON) {
        // getEntity calls this only with the object just returned by getJSONObject, which throws
        // rather than returning null, so the null branch is not reached from there.
        if (creditItemJSON == null) {
            return null;
        }

        // 解析信用卡信息
        CreditEntity creditSeriesEntity = new CreditEntity();
        // Recommendation keys are camelCase and differ from the main card's, for example
        // "creditId" here versus "credit_id"; this helper also fills the reason and its title, but
        // sets no apply count.
        creditSeriesEntity.setCreditId(creditItemJSON.optString("creditId", ""));
        creditSeriesEntity.setCreditName(creditItemJSON.optString("creditName", ""));
        creditSeriesEntity.setCreditLogoUrl(creditItemJSON.optString("creditLogoUrl", ""));
        creditSeriesEntity.setCreditSpecialinfo(creditItemJSON.optString("specialinfo", ""));
        creditSeriesEntity.setCreditApplyUrl(creditItemJSON.optString("creditApplyUrl", ""));
        creditSeriesEntity.setReason(creditItemJSON.optString("reason", ""));
        // As for the main card, missing status keys default to "1" and therefore to true.
        String isBankBranchAvailable = creditItemJSON.optString("bankStatus", "1");
        creditSeriesEntity.setBankBlanchAvailable("1".equals(isBankBranchAvailable));
        String isCanApply = creditItemJSON.optString("creditApplyStatus", "1");
        creditSeriesEntity.setCanApply("1".equals(isCanApply));
        creditSeriesEntity.setBankId(creditItemJSON.optString("bankId", ""));
        creditSeriesEntity.setBankName(creditItemJSON.optString("bankName", ""));
        // The recommendation's heading comes from the plain "title" key.
        creditSeriesEntity.setReasonTitle(creditItemJSON.optString("title", ""));

        return creditSeriesEntity;
    }
}
