/*
 * Parses a click-ranking response of shop offers into a SaleShopHitsRankListRspEntity. getEntity
 * copies the envelope's code, message and date and walks the data object's "list".
 * parseShopSaleEntityItemJSON turns each flat element into a ShopSaleEntity carrying the offer
 * fields, a hit count, a nested ShopEntity and a BankEntity, all read from that same JSON object.
 * Items keep the array order, and no sorting happens here.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.common.ShopSaleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.SaleShopHitsRankListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店优惠点击排行列表解析类
 */
public class SaleShopHitsRankListParser extends WIKBaseParser {

    private static final String TAG = "SaleShopHitsRankListParser";

    /**
     * Created only after the base parser returns a BaseRspEntity, and replaced on each such call.
     */
    private SaleShopHitsRankListRspEntity    saleShopHitsRankListRspEntity;

    /**
     * Reassigned for every list item, so after a parse it points at the last item's shop; each
     * ShopSaleEntity keeps its own ShopEntity instance.
     */
    private ShopEntity                       shopInfo                              = null;

    @Override
    public Object getEntity(String result) throws JSONException {
        LogController.i(TAG, "SaleShopHitsRankListParser : " + result);
        Object obj = super.getEntity(result);
        if (obj != null && obj instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) obj;
            saleShopHitsRankListRspEntity = new SaleShopHitsRankListRspEntity();
            saleShopHitsRankListRspEntity.setCode(baseRspEntity.getCode());
            saleShopHitsRankListRspEntity.setMessage(baseRspEntity.getMessage());
            saleShopHitsRankListRspEntity.setDate(baseRspEntity.getDate());
            // A null data payload becomes an empty object, which gives a result with no items.
            JSONObject jsonObject = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            if (jsonObject.has("list") && !jsonObject.isNull("list")) {
                JSONArray shopSaleListJSON = jsonObject.optJSONArray("list");
                if (shopSaleListJSON != null && shopSaleListJSON.length() > 0) {
                    JSONObject itemJSON = null;
                    ShopSaleEntity shopSale = null;
                    for (int i = 0; i < shopSaleListJSON.length(); i++) {
                        itemJSON = null;
                        try {
                            Object value = shopSaleListJSON.get(i);
                            // Non-object elements and elements whose read throws are skipped; this
                            // parser logs these at debug level.
                            itemJSON = value instanceof JSONObject ? (JSONObject) value : null;
                        }
                        catch (JSONException e) {
                            LogController.d(TAG, "Get shopSaleListJSON " + i
                                    + "> item failed ! error : " + e.toString());
                        }
                        if (itemJSON == null) {
                            continue;
                        }
                        shopSale = parseShopSaleEntityItemJSON(itemJSON);
                        if(shopSale != null){
                            saleShopHitsRankListRspEntity.getList().add(shopSale);
                        }
                    }
                }
            }
            obj = saleShopHitsRankListRspEntity;
        }
        return obj;
    }
    /**
     * 解析门店优惠
     * 
     * @param item
     * @return
     */
    private ShopSaleEntity parseShopSaleEntityItemJSON(JSONObject item) {
        if (item == null) {
            return null;
        }
        ShopSaleEntity shopSale = new ShopSaleEntity();
        // 优惠信息
        shopSale.setSaleId(item.optString("sale_id", ""));
        shopSale.setTitle(item.optString("sale_title", ""));
        shopSale.setImageUrl(item.optString("image_url", ""));
        // A missing hit_count yields "0" and so 0 hits; a numeric 57 is rendered as "57" by
        // optString before conversion.
        shopSale.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_count", "0"), 0));
        // 门店信息
        shopInfo = new ShopEntity(item.optString("shop_id", ""));
        shopInfo.setShopName(item.optString("shop_name", ""));
        shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0.0));
        shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0.0));
        shopInfo.setShopAddr(item.optString("shop_address", ""));
        shopSale.setShopInfo(shopInfo);
        BankEntity bankInfo = new BankEntity(item.optString("bank_id", ""), item.optString("bank_name", ""));
        shopSale.setBankInfo(bankInfo);
        return shopSale;
    }
}
