/*
 * Converts a credit-article detail response into a CreditArticleDetailsRspEntity holding one
 * ArticleEntity. The base parser supplies code, message and date. The data payload's article
 * fields are copied with empty-string fallbacks, and the time goes through the inherited
 * safeTransferDateStr. A result that is not a BaseRspEntity is returned unchanged.
 */
package com.beltetec.kashen.model.parse;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.beltetec.kashen.entity.common.ArticleEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.CreditArticleDetailsRspEntity;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Func : 信用卡咨询文章详情返回列表解析器
 * 
 *
 */
public class CreditArticleDetailParser extends WIKBaseParser{
    private static final String TAG = "CreditArticleDetailParser";
    
    /**
     * Overwritten on every converted response.
     */
    private CreditArticleDetailsRspEntity creditArticleDetailsRspEntity;

    @Override
    public Object getEntity(String jsonString) throws JSONException {
        LogController.i(TAG, "CreditArticleDetailParser : " + jsonString);
        Object object = super.getEntity(jsonString);
        
        if (object != null && object instanceof BaseRspEntity) {
            BaseRspEntity baseRspEntity = (BaseRspEntity) object;
            creditArticleDetailsRspEntity = new CreditArticleDetailsRspEntity();
            creditArticleDetailsRspEntity.setCode(baseRspEntity.getCode());
            creditArticleDetailsRspEntity.setMessage(baseRspEntity.getMessage());
            creditArticleDetailsRspEntity.setDate(baseRspEntity.getDate());
            
            // An absent payload is replaced by an empty object, so the article entity still
            // exists, with every field at its fallback.
            JSONObject dataJSON = baseRspEntity.getData() == null ? new JSONObject()
                    : NBSJSONObjectInstrumentation.init(baseRspEntity.getData());
            
            //信用卡文章详情解析
            ArticleEntity articleEntity = new ArticleEntity();
            articleEntity.setArticleId(dataJSON.optString("article_id", ""));
            articleEntity.setTitle(dataJSON.optString("article_title", ""));
            // When "article_time" is missing, the current time in milliseconds, as text, stands in
            // for it; the current time is also passed as safeTransferDateStr's second argument.
            articleEntity.setTime(safeTransferDateStr(
                    dataJSON.optString("article_time", "" + System.currentTimeMillis()) , System.currentTimeMillis()));
            articleEntity.setFrom(dataJSON.optString("article_from", ""));
            articleEntity.setUrl(dataJSON.optString("article_url", ""));
            articleEntity.setContent(dataJSON.optString("article_content", ""));
            
            creditArticleDetailsRspEntity.setArticleEntity(articleEntity);
            object = creditArticleDetailsRspEntity;
        }
        
        return object;
    }


}
