/*
 * Parses a credit-card series detail response into a CreditSeriesDetailsRspEntity. After copying
 * code, message and date from the base parser's BaseRspEntity, it builds one CreditSeriesEntity
 * from top-level fields. It then fills four lists from the data object in turn: cards, features,
 * description entries and shop sales. Each list section skips absent, JSON-null, non-array or
 * empty values, ignores non-object items, and logs per-item read failures without stopping.
 * Results that are not a BaseRspEntity are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.CreditDescEntity;
import com.beltetec.kashen.entity.common.CreditEntity;
import com.beltetec.kashen.entity.common.CreditSeriesEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditSeriesDetailsRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditSeriesDetailsParser extends WIKBaseParser {
    private static final String TAG = "ApplyCreditSeriesDetailsParser";
    /**
     * Holds the most recent result; each parse creates a fresh instance, so lists from an earlier
     * call are not carried over.
     */
    private CreditSeriesDetailsRspEntity applyCreditSeriesDetailsRspEntity;

    @Override
    public Object getEntity(String xmlStr) throws JSONException {
        LogController.i(TAG, "ApplyCreditSeriesDetailsParser : " + xmlStr);
        Object entity = super.getEntity(xmlStr);
        if (entity != null && entity instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) entity;
            applyCreditSeriesDetailsRspEntity = new CreditSeriesDetailsRspEntity();
            applyCreditSeriesDetailsRspEntity.setCode(baseRspEntity.getCode());
            applyCreditSeriesDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            applyCreditSeriesDetailsRspEntity.setDate(baseRspEntity.getDate());
            // A null data payload becomes an empty object, giving a series with default fields and
            // four empty lists.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            // 卡系信息
            CreditSeriesEntity creditSeriesEntity = new CreditSeriesEntity();
            // The apply count arrives as text and is converted through WIKUtils with 0 given as
            // the fallback; an absent key yields "0".
            creditSeriesEntity.setCreditSeriesApplyCount(WIKUtils.formatStringToInteger(dataJSON.optString("creditseries_apply_count", "0"), 0));
            // The series id defaults to "0" when absent, while the other text fields default to an
            // empty string.
            creditSeriesEntity.setCreditSeriesId(dataJSON.optString("creditseries_id", "0"));
            creditSeriesEntity.setCreditSeriesName(dataJSON.optString("creditseries_name", ""));
            creditSeriesEntity.setCreditSeriesSpecialinfo(dataJSON.optString("creditseries_specialinfo", ""));
            creditSeriesEntity.setCreditSeriesUrl(dataJSON.optString("creditseries_url", ""));
            applyCreditSeriesDetailsRspEntity.setCreditSeriesEntity(creditSeriesEntity);
            // The index and item variables are shared by all four list sections; each loop resets
            // the index and clears the item before reading, so values from an earlier section
            // never leak into a later one.
            int i;
            JSONObject jsonObject;
            // 信用卡列表
            if (dataJSON.has("credit_list") && !dataJSON.isNull("credit_list")) {
                // Only five card fields are read here: status, apply URL, logo URL, name and id;
                // unlike the hot-list parser, no apply count or bank fields are set.
                JSONArray creditListJSON = dataJSON.optJSONArray("credit_list");
                if (creditListJSON != null && creditListJSON.length() > 0) {
                    for (i = 0; i < creditListJSON.length(); i++) {
                        jsonObject = null;
                        try {
                            Object value = creditListJSON.get(i);
                            jsonObject = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            // The failed index is included in the log line so the dropped entry
                            // can be located.
                            LogController.i(TAG, "Get creditListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (jsonObject != null) {
                            CreditEntity creditEntity = new CreditEntity();
                            // Status defaults to "1", so a card counts as applicable unless
                            // another value is sent.
                            String canApply = jsonObject.optString("credit_apply_status", "1");
                            creditEntity.setCanApply(("1".equals(canApply)) ? true : false);
                            creditEntity.setCreditApplyUrl(jsonObject.optString("credit_apply_url", ""));
                            creditEntity.setCreditLogoUrl(jsonObject.optString("credit_logo_url", ""));
                            creditEntity.setCreditName(jsonObject.optString("credit_name", ""));
                            creditEntity.setCreditId(jsonObject.optString("credit_id", ""));
                            // Cards are appended to getCreditList in array order, with no check
                            // for repeated credit ids.
                            applyCreditSeriesDetailsRspEntity.getCreditList().add(creditEntity);
                        }
                    }
                }
            }
            // 特色功能列表
            if (dataJSON.has("creditseries_feature_list") && !dataJSON.isNull("creditseries_feature_list")) {
                // Feature entries keep only key and value; no group name is set, unlike the
                // description entries below.
                JSONArray featureListJSON = dataJSON.optJSONArray("creditseries_feature_list");
                if (featureListJSON != null && featureListJSON.length() > 0) {
                    for (i = 0; i < featureListJSON.length(); i++) {
                        jsonObject = null;
                        try {
                            Object value = featureListJSON.get(i);
                            jsonObject = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get featureListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (jsonObject != null) {
                            CreditDescEntity creditDescEntity = new CreditDescEntity();
                            creditDescEntity.setKey(jsonObject.optString("key", ""));
                            creditDescEntity.setValue(jsonObject.optString("value", ""));
                            applyCreditSeriesDetailsRspEntity.getCreditseriesFeatureList().add(creditDescEntity);
                        }
                    }
                }
            }
            // 信用卡描述列表
            if (dataJSON.has("creditseries_desc_list") && !dataJSON.isNull("creditseries_desc_list")) {
                // Groups are flattened into one list: each child of a group's group_list becomes
                // its own entry tagged with that group's name. For example, group A with two
                // children and group B with three produce five entries, with A's two first.
                JSONArray descListJSON = dataJSON.optJSONArray("creditseries_desc_list");
                if (descListJSON != null && descListJSON.length() > 0) {
                    JSONArray groupListEntityJson;
                    for (i = 0; i < descListJSON.length(); i++) {
                        jsonObject = null;
                        try {
                            Object value = descListJSON.get(i);
                            jsonObject = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get descListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (jsonObject != null) {
                            // A missing group name becomes an empty string; a group with no usable
                            // group_list adds nothing.
                            String groupName = jsonObject.optString("group_name", "");
                            if (jsonObject.has("group_list") && !jsonObject.isNull("group_list")) {
                                groupListEntityJson = jsonObject.optJSONArray("group_list");
                                // An empty group_list, or one that is not an array, is skipped
                                // entirely, so its group name never appears in the result.
                                if (groupListEntityJson != null && groupListEntityJson.length() > 0) {
                                    JSONObject childItem;
                                    for (int j = 0; j < groupListEntityJson.length(); j++) {
                                        childItem = null;
                                        try {
                                            Object value = groupListEntityJson.get(j);
                                            // The inner loop follows the same rules as the outer
                                            // ones: non-object children are skipped, and a failed
                                            // read only skips that child.
                                            childItem = value instanceof JSONObject ? (JSONObject) value : null;
                                        } catch (JSONException e) {
                                            LogController.i(TAG, "Get groupListEntityJson " + j + "> childItem failed ! error : " + e.toString());
                                        }
                                        if (childItem != null) {
                                            CreditDescEntity creditDescEntity = new CreditDescEntity();
                                            creditDescEntity.setGroupName(groupName);
                                            creditDescEntity.setKey(childItem.optString("key", ""));
                                            creditDescEntity.setValue(childItem.optString("value", ""));
                                            applyCreditSeriesDetailsRspEntity.getCreditseriesDescList().add(creditDescEntity);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            /*
             * 优惠列表 sale_list
             */
            if (dataJSON.has("sale_list") && !dataJSON.isNull("sale_list")) {
                // Each sale item is split into three parts: a ShopEntity for location and name, a
                // BankEntity built from bank id and name, and the sale's own discount, id and
                // title.
                JSONArray saleListJSON = dataJSON.optJSONArray("sale_list");
                if (saleListJSON != null && saleListJSON.length() > 0) {
                    ShopSaleEntity shopSaleEntity;
                    ShopEntity shopEntity;
                    String bankId;
                    String bankName;
                    for (i = 0; i < saleListJSON.length(); i++) {
                        jsonObject = null;
                        try {
                            Object value = saleListJSON.get(i);
                            jsonObject = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get saleListJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        if (jsonObject != null) {
                            shopSaleEntity = new ShopSaleEntity();
                            shopEntity = new ShopEntity();
                            shopEntity.setShopAddr(jsonObject.optString("address", ""));
                            // Latitude and longitude arrive as text and are converted with 0 as
                            // the fallback, so an absent coordinate becomes 0.
                            shopEntity.setLat(WIKUtils.formatStringToDouble(jsonObject.optString("lat", "0"), 0));
                            shopEntity.setLng(WIKUtils.formatStringToDouble(jsonObject.optString("lng", "0"), 0));
                            shopEntity.setShopId(jsonObject.optString("shop_id", ""));
                            shopEntity.setShopName(jsonObject.optString("shop_name", ""));
                            shopSaleEntity.setShopInfo(shopEntity);
                            bankId = jsonObject.optString("bank_id", "");
                            bankName = jsonObject.optString("bank_name", "");
                            // A fresh BankEntity is made for every sale, even when several sales
                            // share the same bank id.
                            BankEntity bankEntity = new BankEntity(bankId, bankName);
                            shopSaleEntity.setBankInfo(bankEntity);
                            // Discount is kept as the raw text from the server, not converted to a
                            // number.
                            shopSaleEntity.setDiscount(jsonObject.optString("discount", ""));
                            shopSaleEntity.setSaleId(jsonObject.optString("sale_id", ""));
                            shopSaleEntity.setTitle(jsonObject.optString("title", ""));
                            applyCreditSeriesDetailsRspEntity.getSaleList().add(shopSaleEntity);
                        }
                    }
                }
            }
            // Returned only when the base parser produced a BaseRspEntity; even an empty data
            // object yields a non-null result here.
            return applyCreditSeriesDetailsRspEntity;
        }
        return entity;
    }
}
