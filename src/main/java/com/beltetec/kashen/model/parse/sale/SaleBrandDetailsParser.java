/*
 * Turns the brand sale details response into a SaleBrandDetailsRspEntity. getEntity lets the base
 * parser read the common envelope and copies its code, message and date. It then parses the data
 * object into one BrandEntity (detail images, basic fields, optional shop) and three optional
 * lists: bank sales, credit card center sales and recommended similar brands. Bank sale items go
 * through parseBankSaleListItemJSON both at the top level and inside each recommended brand, so
 * one item format feeds two places. List entries that are not JSON objects, or are empty objects,
 * are dropped one by one instead of stopping the parse.
 */
package com.beltetec.kashen.model.parse.sale;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleBrandDetailsRspEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.CreditOrgSaleEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:优惠模块-商户优惠详情接口数据解析类
 */

public class SaleBrandDetailsParser extends WIKBaseParser {
    private final static String TAG = "SaleBrandDetailsParser";
    /**
     * Holds the result of the latest getEntity call and is replaced on every call that gets a
     * BaseRspEntity, so an instance keeps only the most recent response.
     */
    private SaleBrandDetailsRspEntity saleBrandDetailsRspEntity = null;
    
    /**
     * Returns the base result unchanged when it is not a BaseRspEntity, and returns null when the
     * data field does not yield a JSON object. Otherwise it returns the filled entity. The brand
     * entity is built first, then each of the three lists is appended to the result's own lists in
     * response order.
     */
    @Override
    public Object getEntity(String contentStr) throws JSONException {
        LogController.i(TAG, "SaleBrandDetailsParser : " + contentStr);
        Object rspObject = super.getEntity(contentStr);
        if (rspObject != null && rspObject instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObject;
            saleBrandDetailsRspEntity = new SaleBrandDetailsRspEntity();
            saleBrandDetailsRspEntity.setCode(baseRspEntity.getCode());
            saleBrandDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            saleBrandDetailsRspEntity.setDate(baseRspEntity.getDate());
            // Code, message and date are already set at this point, but because null is returned
            // below when data is unusable, the caller receives none of them in that case.
            JSONObject dataJSONObject = safeCreateJsonObject(baseRspEntity.getData(), SaleBrandDetailsRspEntity.class.getName());
            if (dataJSONObject == null) {// 请求返回的数据有误
                return null;
            }
            
            // One BrandEntity gathers the images, basic fields and shop info, and it is attached
            // to the result only after all three are filled.
            BrandEntity brandEntity = new BrandEntity();
            {// 解析商户详情图片地址列表
                // optString gives the nested array back as JSON text, which is parsed again into a
                // JSONArray; each entry is then read as a string and used as an image URL.
                JSONArray detailImgListJSONArray = safeCreateJsonArray(dataJSONObject.optString("detailImgList"), SaleBrandDetailsRspEntity.class.getName());
                for (int i = 0; i < detailImgListJSONArray.length(); i++) {
                    ImageEntity imgEntity = new ImageEntity();
                    imgEntity.setImageUrl(detailImgListJSONArray.getString(i));
                    // Images are appended to the list the BrandEntity already holds, in the order
                    // the response gives them.
                    brandEntity.getDetailsImageList().add(imgEntity);
                }
            }
            { /** 商户详情基本信息 */
                brandEntity.setBrandId(dataJSONObject.optString("brandId", ""));
                brandEntity.setName(dataJSONObject.optString("name", ""));
                brandEntity.setLogo(dataJSONObject.optString("logo", ""));
                // The praise count is kept as the raw string, while shopCount below is converted
                // to an int with 0 passed as the fallback.
                brandEntity.setPraiseCount(dataJSONObject.optString("praiseCount", ""));
                // The flag is true only when the value converts to exactly 1. For example, "1"
                // gives true, while "0" or "2" gives false.
                brandEntity.setPraised(WIKUtils.formatStringToInteger(dataJSONObject.optString("isPraised", ""), 0) == 1);
                brandEntity.setShareUrl(dataJSONObject.optString("shareUrl", ""));
                brandEntity.setShopCount(WIKUtils.formatStringToInteger(dataJSONObject.optString("shopCount", ""), 0));
                // The has plus isNull pair skips both a missing key and an explicit JSON null, and
                // in either case the brand's shop info is left unset.
                if (dataJSONObject != null && dataJSONObject.has("shopInfo") && !dataJSONObject.isNull("shopInfo")) {
                    // The shop object is also read back from its JSON text and parsed again, the
                    // same way as the image array.
                    JSONObject shopInfoJSON = safeCreateJsonObject(dataJSONObject.optString("shopInfo"), SaleBrandDetailsRspEntity.class.getName());
                    ShopEntity shopInfo = new ShopEntity();
                    shopInfo.setName(shopInfoJSON.optString("name", ""));
                    shopInfo.setAddress(shopInfoJSON.optString("address", ""));
                    shopInfo.setTel(shopInfoJSON.optString("tel", ""));
                    shopInfo.setShopId(shopInfoJSON.optString("shopId", ""));
                    // Latitude and longitude are converted from text with 0.0 passed as the
                    // fallback, and distance with 0.
                    shopInfo.setLat(WIKUtils.formatStringToDouble(shopInfoJSON.optString("lat", ""), 0.0D));
                    shopInfo.setLng(WIKUtils.formatStringToDouble(shopInfoJSON.optString("lng", ""), 0.0D));
                    shopInfo.setDistance(WIKUtils.formatStringToInteger(shopInfoJSON.optString("distance", ""), 0));
                    brandEntity.setShopInfo(shopInfo);
                }
            }
            saleBrandDetailsRspEntity.setBrandEntity(brandEntity);
            
            { /** 可使用的信用卡优惠列表 */
                // Bank sales usable at this brand; each object entry becomes a BankSaleEntity
                // through parseBankSaleListItemJSON.
                if (dataJSONObject != null && dataJSONObject.has("bankSaleList") && !dataJSONObject.isNull("bankSaleList")) {
                    JSONArray bankSaleListJSON = safeCreateJsonArray(dataJSONObject.optString("bankSaleList"), SaleBrandDetailsRspEntity.class.getName());
                    
                    // A null array and an empty array both leave the result's bank sale list
                    // untouched.
                    if (bankSaleListJSON != null && bankSaleListJSON.length() > 0) {
                        for (int i = 0; i < bankSaleListJSON.length(); i++) {
                            JSONObject bankSaleItem = null;
                            try {
                                Object value = bankSaleListJSON.get(i);
                                // Entries that are not JSON objects, such as strings or numbers,
                                // become null here and are skipped. The catch only logs and moves
                                // on to the next index.
                                bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get bankSaleListJSON " + i + "> item failed ! error : " + e.toString());
                            }
                            if (bankSaleItem != null) {
                                BankSaleEntity bankSaleEntity = parseBankSaleListItemJSON(bankSaleItem);
                                // parseBankSaleListItemJSON returns null for an empty object, so
                                // {} entries are dropped as well.
                                if (bankSaleEntity != null) {
                                    saleBrandDetailsRspEntity.getBankSaleList().add(bankSaleEntity);
                                }
                            }
                        }
                    }
                }
            }
            { /** 信用卡中心提供的优惠列表 */
                // Same walk as the bank sale list above, but each item goes through
                // parseCreditOrgSaleListItemJSON and lands in the credit org list.
                if (dataJSONObject != null && dataJSONObject.has("creditOrgSaleList") && !dataJSONObject.isNull("creditOrgSaleList")) {
                    JSONArray creditOrgListJSON = safeCreateJsonArray(dataJSONObject.optString("creditOrgSaleList"), SaleBrandDetailsRspEntity.class.getName());
                    
                    if (creditOrgListJSON != null && creditOrgListJSON.length() > 0) {
                        for (int i = 0; i < creditOrgListJSON.length(); i++) {
                            JSONObject bankSaleItem = null;
                            try {
                                Object value = creditOrgListJSON.get(i);
                                bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get creditOrgSaleListJSON " + i + "> item failed ! error : " + e.toString());
                            }
                            if (bankSaleItem != null) {
                                CreditOrgSaleEntity creditOrgSaleEntity = parseCreditOrgSaleListItemJSON(bankSaleItem);
                                if (creditOrgSaleEntity != null) {
                                    saleBrandDetailsRspEntity.getCreditOrgSaleList().add(creditOrgSaleEntity);
                                }
                            }
                        }
                    }
                }
            }
            
            { /** 类似商户优惠列表 */
                // Recommended similar brands. Each item carries its own brand fields and its own
                // nested bank sale list, and both are built by parseBrandAndBankSaleListItemJSON.
                if (dataJSONObject != null && dataJSONObject.has("recommendBrandSaleList") && !dataJSONObject.isNull("recommendBrandSaleList")) {
                    JSONArray recommendBrandSaleListJSON = safeCreateJsonArray(dataJSONObject.optString("recommendBrandSaleList"), SaleBrandDetailsRspEntity.class.getName());
                    
                    if (recommendBrandSaleListJSON != null && recommendBrandSaleListJSON.length() > 0) {
                        for (int i = 0; i < recommendBrandSaleListJSON.length(); i++) {
                            JSONObject branAndBankSaleItem = null;
                            try {
                                Object value = recommendBrandSaleListJSON.get(i);
                                branAndBankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get recommendBrandSaleListJSON " + i + "> item failed ! error : " + e.toString());
                            }
                            if (branAndBankSaleItem != null) {
                                BrandBankSaleEntity brandAndBankSaleEntity = parseBrandAndBankSaleListItemJSON(branAndBankSaleItem);
                                if (brandAndBankSaleEntity != null) {
                                    // Recommended brands go into the brand recommend list, kept
                                    // apart from the top-level bank and credit org lists.
                                    saleBrandDetailsRspEntity.getBrandRecommendList().add(brandAndBankSaleEntity);
                                }
                            }
                        }
                    }
                }
            }
            
            return saleBrandDetailsRspEntity;
        } else {
            // Anything the base parser returned that is not a BaseRspEntity, null included, is
            // passed through unchanged.
            return rspObject;
        }
    }
    
    /**
     * 解析一项信用卡中心优惠数据
     */
    private CreditOrgSaleEntity parseCreditOrgSaleListItemJSON(JSONObject bankSaleItem) {
        // A null or empty object yields null, and the caller skips it.
        if (bankSaleItem == null || bankSaleItem.length() < 1) {
            return null;
        } else {
            CreditOrgSaleEntity creditOrgSaleEntity = new CreditOrgSaleEntity();
            // The generic TypeEntity describes the credit org: typeId takes orgId, attr takes the
            // logo, and typeName takes the org name.
            TypeEntity creditOrgInfo = new TypeEntity();
            {
                creditOrgInfo.setTypeId(bankSaleItem.optString("orgId", ""));
                creditOrgInfo.setAttr(bankSaleItem.optString("orgLogo", ""));
                creditOrgInfo.setTypeName(bankSaleItem.optString("orgName", ""));
            }
            creditOrgSaleEntity.setCreditOrgEntity(creditOrgInfo);
            creditOrgSaleEntity.setSaleDesc(bankSaleItem.optString("saleDesc", ""));
            creditOrgSaleEntity.setSaleId(bankSaleItem.optString("saleId", ""));
            creditOrgSaleEntity.setTag(bankSaleItem.optString("tag", ""));
            return creditOrgSaleEntity;
        }
    }
    
    /**
     * 解析一项 类似商户的优惠列表 列表数据
     */
    private BrandBankSaleEntity parseBrandAndBankSaleListItemJSON(JSONObject branAndBankSaleItem) throws JSONException {
        // A null or empty object yields null, and the caller skips it.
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
                // For recommended brands only lat, lng and distance are read from shopInfo, so
                // name, address, tel and shopId stay unset on this ShopEntity.
                if (branAndBankSaleItem != null && branAndBankSaleItem.has("shopInfo") && !branAndBankSaleItem.isNull("shopInfo")) {
                    shopJSONObject = safeCreateJsonObject(branAndBankSaleItem.optString("shopInfo"), SaleBrandDetailsRspEntity.class.getName());
                    ShopEntity shopInfo = new ShopEntity();
                    shopInfo.setLat(WIKUtils.formatStringToDouble(shopJSONObject.optString("lat", ""), 0.0D));
                    shopInfo.setLng(WIKUtils.formatStringToDouble(shopJSONObject.optString("lng", ""), 0.0D));
                    shopInfo.setDistance(WIKUtils.formatStringToInteger(shopJSONObject.optString("distance", ""), 0));
                    brandEntity.setShopInfo(shopInfo);
                }
            }
            brandBankSaleEntity.setBrandEntity(brandEntity);
            
            {// 商户可用的优惠列表
                // The nested bank sale list uses the same object filter and the same item parser
                // as the top-level list.
                if (branAndBankSaleItem != null && branAndBankSaleItem.has("bankSaleList") && !branAndBankSaleItem.isNull("bankSaleList")) {
                    JSONArray bankSaleListJSON = safeCreateJsonArray(branAndBankSaleItem.optString("bankSaleList"), SaleBrandDetailsRspEntity.class.getName());
                    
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
                                    // Sales attach to this brand's own list, not to the response's
                                    // top-level bank sale list.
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
        // A null or empty object yields null, and every caller treats that as "skip this entry".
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
            // The description is read from the "saleDesc" key.
            bankSaleEntity.setDesc(bankSaleItem.optString("saleDesc", ""));
            {// 优惠类型名称、标签背景色和标签内容
                TypeEntity saleTypeEntity = new TypeEntity();
                {
                    // Three TypeEntity fields are used here: typeName holds the sale type, attr
                    // holds the label background color, and typeNameIndex holds the short type
                    // mark.
                    saleTypeEntity.setTypeName(bankSaleItem.optString("type", ""));
                    String color = bankSaleItem.optString("typeSampleColor", "");
                    String typeSample = bankSaleItem.optString("typeSample", "");
                    if (!WIKUtils.isEffectiveHexColor(color)) {// 优惠类型标签背景色值无效时,根据类型简标识得到优惠类型标签背景色值
                        color = BankSaleEntity.getBrandSaleSimpleTypeColor(typeSample);
                    }
                    // attr always ends up with either the color from the response or the color
                    // derived from typeSample, never both.
                    saleTypeEntity.setAttr(color);
                    saleTypeEntity.setTypeNameIndex(typeSample);// 优惠类型简标识
                }
                bankSaleEntity.setSaleTypeEntity(saleTypeEntity);
            }
            // Both flags follow the same rule as isPraised: only a value that converts to 1 gives
            // true.
            bankSaleEntity.setBindCredit(WIKUtils.formatStringToInteger(bankSaleItem.optString("isBindCredit", ""), 0) == 1);
            bankSaleEntity.setToday(WIKUtils.formatStringToInteger(bankSaleItem.optString("isToday", ""), 0) == 1);
            return bankSaleEntity;
        }
    }
    
}
