/*
 * Turns the recommended brand sale list response into a SaleBrandRecommendListRspEntity. getEntity
 * copies the envelope's code, message and date, then walks the data object's "list" array. Each
 * object entry becomes a BrandBankSaleEntity that holds brand basics, an optional shop location
 * and the brand's own bank sale list. The item parsing follows the recommended-brand path of the
 * brand details parser, but this class keeps its own private copies of the item parsers. Entries
 * that are not objects, or are empty, are skipped at both levels.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandRecommendListRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 类似商户优惠
 */

public class SaleBrandRecommendListParser extends WIKBaseParser {
    private final static String TAG = "SaleBrandRecommendListParser";
    
    /**
     * Replaced on every call that gets a BaseRspEntity, so it only reflects the most recent
     * response.
     */
    private SaleBrandRecommendListRspEntity saleBrandRecommendListRspEntity = null;
    
    /**
     * Parses the recommended-brand list response. A base result that is not a BaseRspEntity is
     * returned unchanged. If the data field does not yield a JSON object, the call returns the
     * code and message only. The result field is replaced on every call.
     */
    @Override
    public Object getEntity(String contentStr) throws JSONException {
        LogController.i(TAG, "SaleBrandRecommendListParser : " + contentStr);
        Object rspObject = super.getEntity(contentStr);
        if (rspObject != null && rspObject instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObject;
            saleBrandRecommendListRspEntity = new SaleBrandRecommendListRspEntity();
            saleBrandRecommendListRspEntity.setCode(baseRspEntity.getCode());
            saleBrandRecommendListRspEntity.setMessage(baseRspEntity.getMessage());
            saleBrandRecommendListRspEntity.setDate(baseRspEntity.getDate());
            JSONObject dataJSONObject = safeCreateJsonObject(baseRspEntity.getData(), SaleBrandRecommendListRspEntity.class.getName());
            if (dataJSONObject == null) {
                return saleBrandRecommendListRspEntity;
            } else {
                { /** 解析商户的优惠列表 */
                    // A missing, null or empty "list" adds nothing, and the envelope fields are
                    // still returned.
                    if (dataJSONObject != null && dataJSONObject.has("list") && !dataJSONObject.isNull("list")) {
                        JSONArray saleBrandRecommendListJSON = safeCreateJsonArray(dataJSONObject.optString("list"), SaleBrandRecommendListRspEntity.class.getName());
                        
                        if (saleBrandRecommendListJSON != null && saleBrandRecommendListJSON.length() > 0) {
                            for (int i = 0; i < saleBrandRecommendListJSON.length(); i++) {
                                JSONObject branAndBankSaleItem = null;
                                try {
                                     Object value = saleBrandRecommendListJSON.get(i);
                                     // Entries that are not JSON objects become null and are
                                     // skipped; a failed get only logs, and the loop goes on.
                                     branAndBankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                                } catch (JSONException e) {
                                    LogController.i(TAG, "Get saleBrandRecommendListJSON " + i + "> item failed ! error : " + e.toString());
                                }
                                if (branAndBankSaleItem != null) {
                                    BrandBankSaleEntity brandAndBankSaleEntity = parseSaleBrandRecommendListItemJSON(branAndBankSaleItem);
                                    // An empty item object comes back as null from the item parser
                                    // and is dropped here.
                                    if (brandAndBankSaleEntity != null) {
                                        saleBrandRecommendListRspEntity.getBrandRecommendList().add(brandAndBankSaleEntity);
                                    }
                                }
                            }
                        }
                    }
                }
                return saleBrandRecommendListRspEntity;
            }
        } else {
            return rspObject;
        }
    }
    
    
    /**
     * 解析一项 商户的优惠列表 列表数据
     */
    private BrandBankSaleEntity parseSaleBrandRecommendListItemJSON(JSONObject branAndBankSaleItem) throws JSONException {
        // A null or empty object yields null, and the caller drops it.
        if (branAndBankSaleItem == null || branAndBankSaleItem.length() < 1) {
            return null;
        } else {
            BrandBankSaleEntity brandBankSaleEntity = new BrandBankSaleEntity();
            BrandEntity brandEntity = new BrandEntity();
            JSONObject shopJSONObject = null;
            {// 商户基本信息
                brandEntity.setBrandId(branAndBankSaleItem.optString("brandId", ""));
                brandEntity.setName(branAndBankSaleItem.optString("name", ""));
                brandEntity.setLogo(branAndBankSaleItem.optString("logo", ""));
                brandEntity.setPraiseCount(branAndBankSaleItem.optString("praiseCount", ""));
                // The has plus isNull pair skips a missing key and an explicit JSON null, and in
                // both cases the brand gets no shop info.
                if (branAndBankSaleItem != null && branAndBankSaleItem.has("shopInfo") && !branAndBankSaleItem.isNull("shopInfo")) {
                    shopJSONObject = safeCreateJsonObject(branAndBankSaleItem.optString("shopInfo"), SaleBrandRecommendListRspEntity.class.getName());
                    // When shopInfo is present but does not parse as an object, an empty
                    // JSONObject is used, so the ShopEntity is still created and lat, lng and
                    // distance all read their empty fallbacks.
                    if (shopJSONObject == null) {
                        shopJSONObject = new JSONObject();
                    }
                    // Only the location fields are read for list items; name, address, tel and
                    // shopId stay unset.
                    ShopEntity shopInfo = new ShopEntity();
                    shopInfo.setLat(WIKUtils.formatStringToDouble(shopJSONObject.optString("lat", ""), 0.0D));
                    shopInfo.setLng(WIKUtils.formatStringToDouble(shopJSONObject.optString("lng", ""), 0.0D));
                    shopInfo.setDistance(WIKUtils.formatStringToInteger(shopJSONObject.optString("distance", ""), 0));
                    brandEntity.setShopInfo(shopInfo);
                }
            }
            brandBankSaleEntity.setBrandEntity(brandEntity);
            
            {// 商户可用的优惠列表
                // The brand's nested bank sale list uses the same object filter as the outer list,
                // and each item goes through parseBankSaleListItemJSON.
                if (branAndBankSaleItem != null && branAndBankSaleItem.has("bankSaleList") && !branAndBankSaleItem.isNull("bankSaleList")) {
                    JSONArray bankSaleListJSON = safeCreateJsonArray(branAndBankSaleItem.optString("bankSaleList"), SaleBrandRecommendListRspEntity.class.getName());
                    
                    if (bankSaleListJSON != null && bankSaleListJSON.length() > 0) {
                        for (int i = 0; i < bankSaleListJSON.length(); i++) {
                            JSONObject bankSaleItem = null;
                            
                            try {
                                Object value = bankSaleListJSON.get(i);
                                bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get bankSaleListJSON " + i + "> bankSaleItem failed ! error : " + e.toString());
                            }
                            if (bankSaleItem != null) {
                                // 解析优惠数据
                                BankSaleEntity bankSaleEntity = parseBankSaleListItemJSON(bankSaleItem);
                                if (bankSaleEntity != null) {
                                    // Sales are added to this brand's own list, in response order.
                                    brandBankSaleEntity.getBankSaleList().add(bankSaleEntity);
                                }
                            }
                        }
                    }
                }
            }
            
            return brandBankSaleEntity;
        }
    }
    
    // 解析一项普通银行优惠的数据
    private BankSaleEntity parseBankSaleListItemJSON(JSONObject bankSaleItem) {
        // A null or empty object yields null, which the caller skips.
        if (bankSaleItem == null || bankSaleItem.length() < 1) {
            return null;
        } else {
            BankSaleEntity bankSaleEntity = new BankSaleEntity();
            BankEntity bankInfo = new BankEntity();
            {
                bankInfo.setBankName(bankSaleItem.optString("bankName", ""));
                bankInfo.setBankId(bankSaleItem.optString("bankId", ""));
                bankInfo.setBankLogo(bankSaleItem.optString("bankLogo", ""));
            }
            bankSaleEntity.setBankInfo(bankInfo);
            
            bankSaleEntity.setSaleId(bankSaleItem.optString("saleId", ""));
            bankSaleEntity.setTag(bankSaleItem.optString("tag", ""));
            {// 优惠类型名称、标签背景色和标签内容
                TypeEntity saleTypeEntity = new TypeEntity();
                {
                    // typeName holds the sale type, attr holds the label background color, and
                    // typeNameIndex holds the short type mark.
                    saleTypeEntity.setTypeName(bankSaleItem.optString("type", ""));
                    String color = bankSaleItem.optString("typeSampleColor", "");
                    String typeSample = bankSaleItem.optString("typeSample", "");
                    if (!WIKUtils.isEffectiveHexColor(color)) {// 优惠类型标签背景色值无效时,根据类型简标识得到优惠类型标签背景色值
                        color = BankSaleEntity.getBrandSaleSimpleTypeColor(typeSample);
                    }
                    // attr ends up with either the valid color from the response or the color
                    // looked up from typeSample.
                    saleTypeEntity.setAttr(color);
                    saleTypeEntity.setTypeNameIndex(typeSample);// 优惠类型简标识
                }
                bankSaleEntity.setSaleTypeEntity(saleTypeEntity);
            }
            // Each flag is true only when its value converts to exactly 1; for example, "1" gives
            // true and "0" gives false.
            bankSaleEntity.setBindCredit(WIKUtils.formatStringToInteger(bankSaleItem.optString("isBindCredit", ""), 0) == 1);
            bankSaleEntity.setToday(WIKUtils.formatStringToInteger(bankSaleItem.optString("isToday", ""), 0) == 1);
            return bankSaleEntity;
        }
    }
    
}
