/*
 * Converts the raw sale-home response text into a SaleHomeRspEntity. getEntity lets the base
 * parser decode the common envelope and copies its code, message and date. It then parses the data
 * string and fills seven lists: four brand-centred lists built by one shared item parser, a
 * special-topic list, a bank-centred list with nested brand sales, and a list of quick-pay
 * strings. Every nested object or array is turned back into text with optString and parsed again
 * through the base class's safeCreateJsonObject or safeCreateJsonArray helpers. A null result from
 * those helpers skips only that section, and a non-object array element skips only that element.
 */
package com.beltetec.kashen.model.parse.sale;

import android.text.TextUtils;

import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ImageEntity;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.sale.SaleHomeRspEntity;
import com.beltetec.kashen.entity.sale.BankBrandSaleEntity;
import com.beltetec.kashen.entity.sale.BankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandBankSaleEntity;
import com.beltetec.kashen.entity.sale.BrandEntity;
import com.beltetec.kashen.entity.sale.BrandSaleEntity;
import com.beltetec.kashen.entity.sale.ShopEntity;
import com.beltetec.kashen.entity.sale.SpecialEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for the sale home screen; only getEntity is reachable from outside, and all private
 * helpers are called from it in a fixed tree: list loop, then item parser, then nested list loop,
 * then nested item parser.
 */
public class SaleHomeParser extends WIKBaseParser {

    private static final String TAG = "SaleHomeParser";

    /**
     * Replaced by a fresh entity on every getEntity call that reaches a BaseRspEntity, so it only
     * ever holds the result of the latest parse; it stays null if no call has got that far.
     */
    private SaleHomeRspEntity saleHomeRspEntity = null;

    @Override
    public Object getEntity(String src) throws JSONException {

        // Logs the whole raw response at info level before anything is parsed, so a failing parse
        // can be matched with its input.
        LogController.i(TAG, TAG + " : " + src);

        // The base parser decodes the envelope; if its result is null or not a BaseRspEntity, it
        // is returned to the caller unchanged and none of the code below runs.
        Object obj = super.getEntity(src);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;

            // Envelope fields are copied across because the returned object replaces the base
            // entity, and callers read code and message from it.
            saleHomeRspEntity = new SaleHomeRspEntity();
            saleHomeRspEntity.setCode(baseRspEntity.getCode());
            saleHomeRspEntity.setMessage(baseRspEntity.getMessage());
            saleHomeRspEntity.setDate(baseRspEntity.getDate());

            // The payload arrives as a string on the envelope and must be parsed into an object
            // before any list can be read; this entity's class name is passed along with it.
            String data = baseRspEntity.getData();
            JSONObject dataJSONObj = safeCreateJsonObject(data, SaleHomeRspEntity.class.getName());
            // If data is missing or is not a JSON object, the else branch returns null and drops
            // the code and message copied above, so callers cannot tell an error response from a
            // broken one.
            if (dataJSONObj != null) {

                // Both has and isNull are checked because org.json's optString turns a JSON null
                // into the text "null", which would then be handed to the array parser.
                if (dataJSONObj != null && dataJSONObj.has("userBrandSaleList")
                        && !dataJSONObj.isNull("userBrandSaleList")) {

                    JSONArray userBindSaleListJSON = null;
                    // optString re-serialises the nested array to text. The same path also accepts
                    // a field that holds JSON array text as a quoted string, since that string is
                    // parsed the same way.
                    String userBindSaleListJSONStr = dataJSONObj.optString("userBrandSaleList");
                    userBindSaleListJSON = safeCreateJsonArray(userBindSaleListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (userBindSaleListJSON != null && userBindSaleListJSON.length() > 0) {
                        for (int i = 0; i < userBindSaleListJSON.length(); i++) {
                            JSONObject userBindSaleListItem = null;
                            try {
                                // Elements that are not objects, such as a number, a string or a
                                // JSON null, become null here and are skipped. For example [{...},
                                // 5, {...}] yields two entries.
                                Object value = userBindSaleListJSON.get(i);
                                userBindSaleListItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get userBindSaleListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (userBindSaleListItem != null) {
                                // Items with no keys come back as null and are not added. The list
                                // getters on the response entity are appended to directly, so the
                                // list instance belongs to SaleHomeRspEntity.
                                BrandBankSaleEntity itemEntity = parseUserBindSaleListItemJSON(userBindSaleListItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getUserBrandSaleList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // Same loop shape as the user list, and items go through the same shared
                // brand-and-bank parser, so a change to that parser affects both lists.
                if (dataJSONObj != null && dataJSONObj.has("newBankBrandSaleList")
                        && !dataJSONObj.isNull("newBankBrandSaleList")) {

                    JSONArray newBankSaleListJSON = null;
                    String newBankSaleListJSONStr = dataJSONObj.optString("newBankBrandSaleList");
                    newBankSaleListJSON = safeCreateJsonArray(newBankSaleListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (newBankSaleListJSON != null && newBankSaleListJSON.length() > 0) {
                        for (int i = 0; i < newBankSaleListJSON.length(); i++) {
                            JSONObject newBankSaleListItem = null;
                            try {
                                Object value = newBankSaleListJSON.get(i);
                                newBankSaleListItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get newBankSaleListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (newBankSaleListItem != null) {
                                BrandBankSaleEntity itemEntity = parseNewBankSaleListItemJSON(newBankSaleListItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getNewBankBrandSaleList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // Special-topic entries use their own parser because they carry a title, image,
                // share link and a single bank rather than a list of bank sales.
                if (dataJSONObj != null && dataJSONObj.has("specialList")
                        && !dataJSONObj.isNull("specialList")) {

                    JSONArray specialListJSON = null;
                    String specialListJSONStr = dataJSONObj.optString("specialList");
                    specialListJSON = safeCreateJsonArray(specialListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (specialListJSON != null && specialListJSON.length() > 0) {
                        for (int i = 0; i < specialListJSON.length(); i++) {
                            JSONObject specialListItem = null;
                            try {
                                Object value = specialListJSON.get(i);
                                specialListItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get specialListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (specialListItem != null) {
                                SpecialEntity itemEntity = parseSpecialListItemJSON(specialListItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getSpecialList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // Recommended brands are parsed with the shared brand-and-bank item parser.
                if (dataJSONObj != null && dataJSONObj.has("recommendBrandSaleList")
                        && !dataJSONObj.isNull("recommendBrandSaleList")) {

                    JSONArray recommendSaleListJSON = null;
                    String recommendSaleListJSONStr = dataJSONObj.optString("recommendBrandSaleList");
                    recommendSaleListJSON = safeCreateJsonArray(recommendSaleListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (recommendSaleListJSON != null && recommendSaleListJSON.length() > 0) {
                        for (int i = 0; i < recommendSaleListJSON.length(); i++) {
                            JSONObject recommendSaleListItem = null;
                            try {
                                Object value = recommendSaleListJSON.get(i);
                                recommendSaleListItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get recommendSaleListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (recommendSaleListItem != null) {
                                BrandBankSaleEntity itemEntity = parseRecommendSaleListItemJSON(recommendSaleListItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getRecommendBrandSaleList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // Online brands are parsed with the shared brand-and-bank item parser as well.
                if (dataJSONObj != null && dataJSONObj.has("onlineBrandSaleList")
                        && !dataJSONObj.isNull("onlineBrandSaleList")) {

                    JSONArray onlineBrandSaleListJSON = null;
                    String onlineBrandSaleListJSONStr = dataJSONObj.optString("onlineBrandSaleList");
                    onlineBrandSaleListJSON = safeCreateJsonArray(onlineBrandSaleListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (onlineBrandSaleListJSON != null && onlineBrandSaleListJSON.length() > 0) {
                        for (int i = 0; i < onlineBrandSaleListJSON.length(); i++) {
                            JSONObject onlineBrandSaleListItem = null;
                            try {
                                Object value = onlineBrandSaleListJSON.get(i);
                                onlineBrandSaleListItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get onlineBrandSaleListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (onlineBrandSaleListItem != null) {
                                BrandBankSaleEntity itemEntity = parseOnlineBrandSaleListItemJSON(onlineBrandSaleListItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getOnlineBrandSaleList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // This list is bank-centred: each element is a bank carrying a count and its own
                // nested list of brand sales, the inverse of the brand-centred lists above.
                if (dataJSONObj != null && dataJSONObj.has("bankList")
                        && !dataJSONObj.isNull("bankList")) {

                    JSONArray bankListJSON = null;
                    String bankListJSONStr = dataJSONObj.optString("bankList");
                    bankListJSON = safeCreateJsonArray(bankListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (bankListJSON != null && bankListJSON.length() > 0) {
                        for (int i = 0; i < bankListJSON.length(); i++) {
                            JSONObject bankListJSONItem = null;
                            try {
                                Object value = bankListJSON.get(i);
                                bankListJSONItem = value instanceof JSONObject ? (JSONObject) value : null;
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get bankListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            if (bankListJSONItem != null) {
                                BankBrandSaleEntity itemEntity = parseBankListItemJSON(bankListJSONItem);
                                if (itemEntity != null) {
                                    saleHomeRspEntity.getBankBrandSaleList().add(itemEntity);
                                }
                            }
                        }
                    }
                }

                // Unlike the other lists, the elements here are plain strings, not objects, so no
                // item parser is involved.
                if (dataJSONObj != null && dataJSONObj.has("quickPayBrandSaleList")
                        && !dataJSONObj.isNull("quickPayBrandSaleList")) {

                    JSONArray quickPayBrandSaleListJSON = null;
                    String quickPayBrandSaleListJSONStr = dataJSONObj.optString("quickPayBrandSaleList");
                    quickPayBrandSaleListJSON = safeCreateJsonArray(quickPayBrandSaleListJSONStr,
                            SaleHomeRspEntity.class.getName());
                    if (quickPayBrandSaleListJSON != null && quickPayBrandSaleListJSON.length() > 0) {
                        for (int i = 0; i < quickPayBrandSaleListJSON.length(); i++) {
                            // Starts as an empty string so that an element whose read fails falls
                            // through to the emptiness check below and is skipped.
                            String quickPayBrand = "";
                            try {
                                quickPayBrand = (String) quickPayBrandSaleListJSON.get(i);
                            } catch (JSONException e) {
                                LogController.i(TAG, "Get quickPayBrandSaleListJSON " + i
                                        + "> item failed ! error : " + e.toString());
                            }

                            // Empty strings are dropped. For example ["a", "", "b"] adds only "a"
                            // and "b".
                            if (quickPayBrand != null && !TextUtils.isEmpty(quickPayBrand)) {
                                saleHomeRspEntity.getQuickPayBrandSaleList().add(quickPayBrand);
                            }
                        }
                    }
                }
                // Sections whose keys were absent or null leave their lists exactly as
                // SaleHomeRspEntity created them; the object is returned only when the data object
                // itself was parsed.
                obj = saleHomeRspEntity;
            } else {
                obj = null;
            }
        }

        return obj;
    }

    /**
     * Each of the four list-specific wrappers rejects null or key-less objects and then delegates
     * to parseBrandAndBankSaleEntityItemJSON, so their output is identical. They keep a separate
     * entry point per list.
     */
    private BrandBankSaleEntity parseUserBindSaleListItemJSON(JSONObject userBindSaleListItem) throws JSONException {
        BrandBankSaleEntity brandAndBankSaleEntity = null;
        if (userBindSaleListItem != null && userBindSaleListItem.length() >= 1) {
            brandAndBankSaleEntity = parseBrandAndBankSaleEntityItemJSON(userBindSaleListItem);
        }
        return brandAndBankSaleEntity;
    }

    private BrandBankSaleEntity parseNewBankSaleListItemJSON(JSONObject newBankSaleListItem) throws JSONException {
        BrandBankSaleEntity brandAndBankSaleEntity = null;
        if (newBankSaleListItem != null && newBankSaleListItem.length() >= 1) {
            brandAndBankSaleEntity = parseBrandAndBankSaleEntityItemJSON(newBankSaleListItem);
        }
        return brandAndBankSaleEntity;
    }

    private BrandBankSaleEntity parseRecommendSaleListItemJSON(JSONObject recommendSaleListItem) throws JSONException {
        BrandBankSaleEntity brandAndBankSaleEntity = null;
        if (recommendSaleListItem != null && recommendSaleListItem.length() >= 1) {
            brandAndBankSaleEntity = parseBrandAndBankSaleEntityItemJSON(recommendSaleListItem);
        }
        return brandAndBankSaleEntity;
    }

    private BrandBankSaleEntity parseOnlineBrandSaleListItemJSON(JSONObject onlineBrandSaleListItemJSON) throws JSONException {
        BrandBankSaleEntity brandAndBankSaleEntity = null;
        if (onlineBrandSaleListItemJSON != null && onlineBrandSaleListItemJSON.length() >= 1) {
            brandAndBankSaleEntity = parseBrandAndBankSaleEntityItemJSON(onlineBrandSaleListItemJSON);
        }
        return brandAndBankSaleEntity;
    }

    /**
     * Builds a brand from the item's flat fields, then adds an optional shop location and an
     * optional nested list of bank sales. A JSONException from the nested parsing propagates out
     * of getEntity through the declared throws clauses.
     */
    private BrandBankSaleEntity parseBrandAndBankSaleEntityItemJSON(JSONObject userBindSaleListItem) throws JSONException {
        BrandBankSaleEntity itemEntity = null;
        if (userBindSaleListItem != null && userBindSaleListItem.length() >= 1) {
            itemEntity = new BrandBankSaleEntity();

            BrandEntity brandEntity = new BrandEntity();
            brandEntity.setBrandId(userBindSaleListItem.optString("brandId", ""));
            brandEntity.setName(userBindSaleListItem.optString("name", ""));
            // Praise count is kept as text; unlike the other fields it defaults to "0", so a
            // missing count shows as zero rather than blank.
            brandEntity.setPraiseCount(userBindSaleListItem.optString("praiseCount", "0"));
            brandEntity.setLogo(userBindSaleListItem.optString("logo", ""));
            // The sample image arrives as a bare URL string and is wrapped in an ImageEntity so
            // that it matches the image type used elsewhere.
            ImageEntity sampleImg = new ImageEntity();
            sampleImg.setImageUrl(userBindSaleListItem.optString("sampleImg", ""));
            brandEntity.setSampleImg(sampleImg);

            if (userBindSaleListItem != null
                    && userBindSaleListItem.has("shopInfo")
                    && !userBindSaleListItem.isNull("shopInfo")) {

                JSONObject shopInfo = null;
                String shopInfoStr = userBindSaleListItem.optString("shopInfo");
                shopInfo = safeCreateJsonObject(shopInfoStr, SaleHomeRspEntity.class.getName());
                if (shopInfo != null) {
                    ShopEntity shopInfoEntity = new ShopEntity();
                    // Coordinates and distance are read with optString first, so both numeric
                    // values and quoted numbers such as "31.2" reach the WIKUtils converters, each
                    // given 0 as its second argument.
                    shopInfoEntity.setLat(WIKUtils.formatStringToDouble(
                            shopInfo.optString("lat", ""), 0));
                    shopInfoEntity.setLng(WIKUtils.formatStringToDouble(
                            shopInfo.optString("lng", ""), 0));
                    shopInfoEntity.setDistance(WIKUtils.formatStringToInteger(
                            shopInfo.optString("distance", ""), 0));
                    brandEntity.setShopInfo(shopInfoEntity);
                }
            }

            // The brand is attached before the bank sales are read, so an item with a missing or
            // malformed bankSaleList still yields a brand entry with an empty bank-sale list.
            itemEntity.setBrandEntity(brandEntity);

            if (userBindSaleListItem != null
                    && userBindSaleListItem.has("bankSaleList")
                    && !userBindSaleListItem.isNull("bankSaleList")) {

                JSONArray bankSaleListJSON = null;
                String bankSaleListJSONStr = userBindSaleListItem.optString("bankSaleList");
                bankSaleListJSON = safeCreateJsonArray(bankSaleListJSONStr,
                        SaleHomeRspEntity.class.getName());
                if (bankSaleListJSON != null && bankSaleListJSON.length() > 0) {
                    // Uses j rather than i for the nested loop; a failing element is logged and
                    // skipped without stopping the remaining elements.
                    for (int j = 0; j < bankSaleListJSON.length(); j++) {
                        JSONObject bankSaleItem = null;
                        try {
                            Object value = bankSaleListJSON.get(j);
                            bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get bankSaleListJSON " + j
                                    + "> bankSaleItem failed ! error : " + e.toString());
                        }

                        if (bankSaleItem != null) {
                            BankSaleEntity bankSaleEntity = parseBankSaleListItemJSON(bankSaleItem);
                            if (bankSaleEntity != null) {
                                itemEntity.getBankSaleList().add(bankSaleEntity);
                            }
                        }
                    }
                }
            }
        }

        return itemEntity;
    }

    /**
     * Turns one bank-sale object into a BankSaleEntity holding the bank, sale id, tag, sale type
     * with display colour, and two yes/no flags. Objects with no keys give null.
     */
    private BankSaleEntity parseBankSaleListItemJSON(JSONObject bankSaleItem) {
        BankSaleEntity bankAndBrandEntity = null;
        if (bankSaleItem != null && bankSaleItem.length() >= 1) {
            bankAndBrandEntity = new BankSaleEntity();

            BankEntity bankInfo = new BankEntity();
            bankInfo.setBankName(bankSaleItem.optString("bankName", ""));
            bankInfo.setBankId(bankSaleItem.optString("bankId", ""));
            bankInfo.setBankLogo(bankSaleItem.optString("bankLogo", ""));
            bankAndBrandEntity.setBankInfo(bankInfo);

            bankAndBrandEntity.setSaleId(bankSaleItem.optString("saleId", ""));
            bankAndBrandEntity.setTag(bankSaleItem.optString("tag", ""));

            TypeEntity bankSaleTypeEntity = new TypeEntity();
            bankSaleTypeEntity.setTypeName(bankSaleItem.optString("type", ""));
            // The colour comes from the server when it is a valid hex colour. Otherwise it is
            // chosen from typeSample through BankSaleEntity's lookup, so an empty or malformed
            // colour still gets one derived from the type index.
            String bgStr = bankSaleItem.optString("typeSampleColor", "");
            String saleIndex = bankSaleItem.optString("typeSample", "");
            if (!WIKUtils.isEffectiveHexColor(bgStr)) {
                bgStr = BankSaleEntity.getBrandSaleSimpleTypeColor(saleIndex);
            }
            bankSaleTypeEntity.setAttr(bgStr);
            // The raw typeSample value is kept as the type-name index alongside the colour that
            // may have been derived from it.
            bankSaleTypeEntity.setTypeNameIndex(saleIndex);
            bankAndBrandEntity.setSaleTypeEntity(bankSaleTypeEntity);

            // The flag is true only when the value converts to the integer 1. "1" or a numeric 1
            // (optString gives "1") gives true, while "0", "", "true" or 2 give false.
            bankAndBrandEntity.setBindCredit(WIKUtils.formatStringToInteger(
                    bankSaleItem.optString("isBindCredit", ""), 0) == 1 ? true : false);

            // The isToday flag follows the same rule: only a value converting to 1 counts as true.
            bankAndBrandEntity.setToday(WIKUtils.formatStringToInteger(
                    bankSaleItem.optString("isToday", ""), 0) == 1 ? true : false);
        }
        return bankAndBrandEntity;
    }

    /**
     * Builds a special-topic entry from flat fields plus an optional nested bank object; a
     * key-less object yields null.
     */
    private SpecialEntity parseSpecialListItemJSON(JSONObject specialListItem) {
        SpecialEntity specialEntity = null;
        if (specialListItem != null && specialListItem.length() >= 1) {
            specialEntity = new SpecialEntity();
            specialEntity.setSpecialId(specialListItem.optString("specialId", ""));
            specialEntity.setTitle(specialListItem.optString("title", ""));

            // The sampleImg URL is wrapped in an ImageEntity, the same way brand sample images are
            // handled.
            ImageEntity img = new ImageEntity();
            img.setImageUrl(specialListItem.optString("sampleImg", ""));
            specialEntity.setImg(img);

            specialEntity.setShareUrl(specialListItem.optString("shareUrl", ""));

            // bankInfo is optional; when it is absent, null, or not parseable as an object, the
            // special keeps whatever bank info SpecialEntity starts with.
            if (specialListItem != null
                    && specialListItem.has("bankInfo")
                    && !specialListItem.isNull("bankInfo")) {

                JSONObject bankInfo = null;
                String bankInfoStr = specialListItem.optString("bankInfo");
                bankInfo = safeCreateJsonObject(bankInfoStr, SaleHomeRspEntity.class.getName());
                if (bankInfo != null) {
                    BankEntity bankInfoEntity = new BankEntity();
                    bankInfoEntity.setBankId(bankInfo.optString("bankId", ""));
                    bankInfoEntity.setBankName(bankInfo.optString("bankName", ""));
                    bankInfoEntity.setBankLogo(bankInfo.optString("bankLogo", ""));
                    specialEntity.setBankInfo(bankInfoEntity);
                }
            }
        }
        return specialEntity;
    }

    /**
     * Builds one bank-centred entry: the brand count, the bank's id, name and logo, then the
     * nested brandSaleList parsed element by element.
     */
    private BankBrandSaleEntity parseBankListItemJSON(JSONObject bankListItem) throws JSONException {
        BankBrandSaleEntity itemEntity = null;
        if (bankListItem != null && bankListItem.length() >= 1) {
            itemEntity = new BankBrandSaleEntity();

            // brandCount is read as text and converted by WIKUtils with 0 as the second argument,
            // so both quoted and numeric counts are accepted.
            itemEntity.setBrandCount(WIKUtils.formatStringToInteger(
                    bankListItem.optString("brandCount", ""), 0));

            BankEntity bankInfo = new BankEntity();
            bankInfo.setBankLogo(bankListItem.optString("bankLogo", ""));
            bankInfo.setBankName(bankListItem.optString("bankName", ""));
            bankInfo.setBankId(bankListItem.optString("bankId", ""));

            itemEntity.setBankInfo(bankInfo);

            // Same has/isNull guard as the top-level lists, so a JSON null is not turned into the
            // text "null" and re-parsed.
            if (bankListItem != null
                    && bankListItem.has("brandSaleList")
                    && !bankListItem.isNull("brandSaleList")) {

                JSONArray brandSaleListJSON = null;
                String brandSaleListJSONStr = bankListItem.optString("brandSaleList");
                brandSaleListJSON = safeCreateJsonArray(brandSaleListJSONStr,
                        SaleHomeRspEntity.class.getName());
                if (brandSaleListJSON != null && brandSaleListJSON.length() > 0) {
                    for (int j = 0; j < brandSaleListJSON.length(); j++) {
                        JSONObject bankSaleItem = null;
                        try {
                            Object value = brandSaleListJSON.get(j);
                            bankSaleItem = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.i(TAG, "Get brandSaleListJSON " + j
                                    + "> bankSaleItem failed ! error : " + e.toString());
                        }

                        if (bankSaleItem != null) {
                            // Each nested brand sale becomes a BrandSaleEntity. Non-object or
                            // key-less elements are skipped, and the entries are appended through
                            // getBankSaleList on the bank entry.
                            BrandSaleEntity brandAndBankEntity = parsebrandSaleListItemJSON(bankSaleItem);
                            if (brandAndBankEntity != null) {
                                itemEntity.getBankSaleList().add(brandAndBankEntity);
                            }
                        }
                    }
                }
            }
        }

        return itemEntity;
    }

    /**
     * Reads only the brand name and the sale tag from each nested element; any other keys in that
     * element are ignored. The tag is held on a BankSaleEntity whose other fields are left as
     * constructed.
     */
    private BrandSaleEntity parsebrandSaleListItemJSON(JSONObject bankSaleItem) {
        BrandSaleEntity itemEntity = null;
        if (bankSaleItem != null && bankSaleItem.length() >= 1) {
            itemEntity = new BrandSaleEntity();

            BrandEntity brandEntity = new BrandEntity();
            brandEntity.setName(bankSaleItem.optString("name", ""));
            itemEntity.setBrandEntity(brandEntity);

            BankSaleEntity bankEntity = new BankSaleEntity();
            bankEntity.setTag(bankSaleItem.optString("tag", ""));
            itemEntity.setBankSaleInfo(bankEntity);
        }
        return itemEntity;
    }
}
