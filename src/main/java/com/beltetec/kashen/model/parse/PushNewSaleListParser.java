/*
 * Parses a pushed sales list response into a PushNewSaleListRspEntity that carries a polling
 * interval, a configured time list and two parallel lists of sale entities and status bar
 * notification entities. getEntity copies code, message and date from the BaseRspEntity produced
 * by the base parser and converts the interval. Then, for each JSON object in the list array, it
 * builds one PushSaleEntity and one BBSNotifyEntity from the same item, so both lists grow
 * together and their indices match. The logged-in user id from LoginUserDbUtils is stamped on
 * both, and push times are derived from the response date so items get distinct times.
 */
package com.beltetec.kashen.model.parse;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.BBSNotifyEntity;
import com.beltetec.kashen.entity.PushSaleEntity;
import com.beltetec.kashen.entity.common.ShopEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.PushNewSaleListRspEntity;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNewSaleListParser extends WIKBaseParser {
    
    private static final String         TAG = "PushNewSaleListParser";
    /**
     * Replaced by each getEntity call that receives a BaseRspEntity; it is both filled and
     * returned by that call.
     */
    private PushNewSaleListRspEntity    pushNewSaleListEntity;
    
    @Override
    public Object getEntity(String jsonStr) throws JSONException {
        
        LogController.i(TAG, "PushNewSaleListParser : " + jsonStr);
        Object rspObj = super.getEntity(jsonStr);
        
        if (rspObj != null && rspObj instanceof BaseRspEntity) {
            
            BaseRspEntity baseRspEntity = (BaseRspEntity) rspObj;
            pushNewSaleListEntity = new PushNewSaleListRspEntity();
            pushNewSaleListEntity.setCode(baseRspEntity.getCode());
            pushNewSaleListEntity.setMessage(baseRspEntity.getMessage());
            pushNewSaleListEntity.setDate(baseRspEntity.getDate());
            
            JSONObject dataJSON = null;
            // TextUtils.isEmpty maps both a null and an empty data string to an empty object, so
            // no parse of an empty string is attempted.
            if (baseRspEntity != null && !TextUtils.isEmpty(baseRspEntity.getData())) {
                dataJSON = NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            } else {
                dataJSON = new JSONObject();
            }
            
            // 时间间隔 -- 分, 转为毫秒
            int timeInterval = WIKUtils.formatStringToInteger(dataJSON.optString("time_interval", "0"), 0) * 60 * 1000;
            // Minutes become milliseconds: "5" gives 5 * 60 * 1000 = 300000. The product is an
            // int, so it stays in range only up to 35791 minutes; a missing key reads as "0" and
            // gives 0.
            pushNewSaleListEntity.setTimeInterval(timeInterval);
            
            // 配置时间点
            String timeList = dataJSON.optString("config_list", "");
            // config_list is kept as the raw string without splitting, and is empty when absent.
            pushNewSaleListEntity.setConfigTimeList(timeList);
            
            // 解析所有优惠列表
            if (dataJSON.has("list") && !dataJSON.isNull("list")) {
                
                // Items are parsed only when the key exists, is not JSON null and holds a
                // non-empty array; otherwise both output lists stay as the response entity created
                // them.
                JSONArray pushNewSaleListEntityJSON = dataJSON.optJSONArray("list");
                if (pushNewSaleListEntityJSON != null && pushNewSaleListEntityJSON.length() > 0) {
                    
                    for (int i = 0; i < pushNewSaleListEntityJSON.length(); i++) {
                        
                        JSONObject item = null;
                        try {
                            Object value = pushNewSaleListEntityJSON.get(i);
                            // Non-object elements are dropped without a log; a failing get is
                            // logged at debug level and the loop moves on.
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException e) {
                            LogController.d(TAG, "Get pushNewSaleListEntityJSON " + i + "> item failed ! error : " + e.toString());
                        }
                        
                        if (item != null) {
                            
                            // 解析出本地推送
                            String mid = item.optString("mid", "");
                            String shopId = item.optString("shop_id", "");
                            String saleId = item.optString("sale_id", "");
                            String title = item.optString("title", "");
                            String content = item.optString("sale_des", "");
                            // Each item is offset from the response date by its distance from the
                            // end of the array times 1000: with three items and date D, indices 0,
                            // 1 and 2 get D + 3000, D + 2000 and D + 1000, so earlier items get
                            // later times and no two share one. The sale and its notification both
                            // use this value.
                            long time = pushNewSaleListEntity.getDate() + (pushNewSaleListEntityJSON.length() - i) * 1000;
                            
                            // 转换成优惠推送实体
                            String userId = LoginUserDbUtils.getInstance().getLoginUserId();
                            PushSaleEntity pushSaleEntity = new PushSaleEntity(userId, saleId);
                            pushSaleEntity.setSaleType(item.optString("sale_type", ""));
                            // sale_displayType is converted to an integer, reading "0" when the
                            // key is missing.
                            pushSaleEntity.setSaleDisplayType(WIKUtils.formatStringToInteger(item.optString("sale_displayType", "0"), 0));
                            pushSaleEntity.setTitle(title);
                            pushSaleEntity.setDesc(content);
                            pushSaleEntity.setImageUrl(item.optString("image_url", ""));
                            pushSaleEntity.setDiscount(item.optString("discount", ""));
                            pushSaleEntity.setSaleEndTime(item.optString("sale_end_time", ""));
                            
                            // Shop fields come from flat item keys such as phone and address
                            // rather than a nested object; lat and lng read "0" when absent.
                            ShopEntity shopInfo = new ShopEntity(shopId);
                            shopInfo.setShopName(item.optString("shop_name", ""));
                            shopInfo.setShopTel(item.optString("phone", ""));
                            shopInfo.setShopAddr(item.optString("address", ""));
                            shopInfo.setLat(WIKUtils.formatStringToDouble(item.optString("lat", "0"), 0));
                            shopInfo.setLng(WIKUtils.formatStringToDouble(item.optString("lng", "0"), 0));
                            pushSaleEntity.setShopInfo(shopInfo);
                            
                            pushSaleEntity.setBankId(item.optString("bank_id", ""));
                            pushSaleEntity.setBankName(item.optString("bank_name", ""));
                            
                            pushSaleEntity.setHitCount(WIKUtils.formatStringToInteger(item.optString("hit_num", "0"), 0));
                            pushSaleEntity.setChatCount(WIKUtils.formatStringToInteger(item.optString("comment_num", "0"), 0));
                            pushSaleEntity.setCollectCount(WIKUtils.formatStringToInteger(item.optString("collect_num", "0"), 0));
                            
                            pushSaleEntity.setPushTime(time);
                            // New pushes start unread, and the notification below is marked the
                            // same way.
                            pushSaleEntity.setRead(false);
                            
                            pushNewSaleListEntity.getSaleList().add(pushSaleEntity);

                            // 状态栏消息提示
                            BBSNotifyEntity notifyEntity = new BBSNotifyEntity();
                            // The notification takes the user's plain and DES ids, reuses the
                            // item's mid, title, sale_des text and time, and stores the shop id as
                            // its bid, tying the status bar message to the shop of the sale.
                            notifyEntity.setUserId(LoginUserDbUtils.getInstance().getLoginUserId());
                            notifyEntity.setDesUid(LoginUserDbUtils.getInstance().getLoginUserDESId());
                            notifyEntity.setMid(mid);
                            notifyEntity.setTitle(title);
                            notifyEntity.setContent(content);
                            notifyEntity.setBid(shopId);
                            notifyEntity.setTime(time);
                            notifyEntity.setRead(false);
                            notifyEntity.setType(200); // 200是特惠推送来的是消息
                            
                            pushNewSaleListEntity.getNotifyList().add(notifyEntity);
                        }
                    }
                }
            }
            
            rspObj = pushNewSaleListEntity;
        }
        
        return rspObj;
    }
}
