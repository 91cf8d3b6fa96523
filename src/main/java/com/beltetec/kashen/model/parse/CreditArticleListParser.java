/*
 * Turns a credit-article list response into a CreditArticleListRspEntity. getEntity copies the
 * base parser's code, message and date. It then hands each object entry of the payload's "list"
 * array to parseCreditArticleListItemJSON and appends the resulting ArticleEntity in array order.
 * A missing or null list, non-object entries and entries that cannot be read add nothing. Results
 * other than a BaseRspEntity are returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditArticleListRspEntity;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 信用卡咨询文章列表解析器
 * 
 *
 */
public class CreditArticleListParser extends WIKBaseParser {
    private static final String TAG = "CreditArticleListParser";
    
    /**
     * Replaced on each converted response, so it holds only the latest list.
     */
    private CreditArticleListRspEntity creditArticleListRspEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "CreditArticleListParser : " + jsonString);
        Object object = super.getEntity(jsonString);
        
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            creditArticleListRspEntity = new CreditArticleListRspEntity();
            creditArticleListRspEntity.setCode(baseRspEntity.getCode());
            creditArticleListRspEntity.setMessage(baseRspEntity.getMessage());
            creditArticleListRspEntity.setDate(baseRspEntity.getDate());
            
            // A response without a payload becomes an empty object and returns an empty article
            // list.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            //信用卡文章列表解析
            if (dataJSON.has("list") && (!dataJSON.isNull("list"))) {
                JSONArray creditArticleListJSON = dataJSON.optJSONArray("list");
                if (creditArticleListJSON != null && creditArticleListJSON.length() > 0) {
                    //遍历数组
                    for (int i = 0; i < creditArticleListJSON.length(); i++) {
                        JSONObject item = null;
                        try {
                            // 尝试获取 Item 对象
                            Object value = creditArticleListJSON.get(i);
                            item = value instanceof JSONObject ? (JSONObject) value : null;
                        } catch (JSONException ex) {
                            // A failed read is only logged; the loop moves on to the next index.
                            LogController.i(TAG, "Get creditArticleListJSON "
                                    + i + "> item failed ! error : "
                                    + ex.toString());
                        }
                        
                        if (item != null) {
                            //解析列表Item
                            ArticleEntity articleEntity = parseCreditArticleListItemJSON(item);
                            // The helper returns null only for null input, which cannot reach it
                            // here because item was checked just above.
                            if (articleEntity != null) {
                                creditArticleListRspEntity.getArticleList().add(articleEntity);
                            }
                        }
                    }
                }
            }
            
            object = creditArticleListRspEntity;
        }
        
        return object;
    }
    
    /**
     * Maps one list entry to an ArticleEntity with id, title, description, type and level; unlike
     * the detail parser, it sets no time, source, URL or content.
     */
    private ArticleEntity parseCreditArticleListItemJSON(JSONObject adsListItemJSON) {
        if (adsListItemJSON == null) {
            return null;
        }
        
        ArticleEntity articleEntity = new ArticleEntity();
        articleEntity.setArticleId(adsListItemJSON.optString("article_id", ""));
        articleEntity.setTitle(adsListItemJSON.optString("article_title", ""));
        articleEntity.setDesc(adsListItemJSON.optString("article_des", ""));
        // optString without a fallback yields "" for a missing key, so type and level reach
        // WIKUtils.formatStringToInteger as "" together with the fallback 0.
        articleEntity.setType(WIKUtils.formatStringToInteger(adsListItemJSON
                .optString("article_type"), 0));
        articleEntity.setLevel(WIKUtils.formatStringToInteger(adsListItemJSON
                .optString("article_level"), 0));
        
        return articleEntity;
    }
}
