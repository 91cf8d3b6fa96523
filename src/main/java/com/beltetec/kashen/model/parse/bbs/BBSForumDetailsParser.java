/*
 * Builds a BBSForumDetailsRspEntity for one forum section. getEntity lets the base parser produce
 * the generic response and copies its code, message and date. It then reads the data payload as a
 * JSON object and fills a single BBSForumEntity from it, including a BankEntity built from the
 * same object's bank fields.
 */
package com.beltetec.kashen.model.parse.bbs;

import android.text.TextUtils;

import com.beltetec.kashen.entity.BBSForumEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSForumDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 论坛版块详情解析
 */
public class BBSForumDetailsParser extends WIKBaseParser {
    private static final String TAG     = "BBSForumDetailsParser";
    /**
     * Set anew by each getEntity call that gets a BaseRspEntity back, so it holds only the latest
     * result.
     */
    private BBSForumDetailsRspEntity    forumDetailsRspEntity   = null;

    public BBSForumDetailsParser() {
        super();
    }

    @Override
    public Object getEntity(String respStr) throws JSONException {
        LogController.i(TAG, "BBSForumDetailsParser : " + respStr);
        Object out = super.getEntity(respStr);
        // A base result that is not a BaseRspEntity, null included, skips all mapping and is
        // returned unchanged.
        if (out != null && out instanceof BaseRspEntity) {
            BaseRspEntity rspEntity = (BaseRspEntity) out;
            forumDetailsRspEntity = new BBSForumDetailsRspEntity();
            forumDetailsRspEntity.setCode(rspEntity.getCode());
            forumDetailsRspEntity.setMessage(rspEntity.getMessage());
            forumDetailsRspEntity.setDate(rspEntity.getDate());

            JSONObject forumDetailsJSON = safeCreateJsonObject(
                    rspEntity.getData(), BBSForumDetailsRspEntity.class.getName());
            // If the payload is not a JSON object, the caller still gets code, message and date,
            // but no forum info.
            if (forumDetailsJSON == null) {
                return forumDetailsRspEntity;
            }
            
            BBSForumEntity forumEntity = new BBSForumEntity();
            forumEntity.setFid(forumDetailsJSON.optString("fid", ""));
            forumEntity.setName(forumDetailsJSON.optString("name", ""));
            forumEntity.setIconUrl(forumDetailsJSON.optString("icon", ""));
            forumEntity.setThreadCount(WIKUtils.formatStringToInteger(forumDetailsJSON.optString("threads", ""), 0));
            forumEntity.setPostCount(WIKUtils.formatStringToInteger(forumDetailsJSON.optString("posts", ""), 0));
            forumEntity.setTodayPostCount(WIKUtils.formatStringToInteger(forumDetailsJSON.optString("todayposts", ""), 0));
            forumEntity.setLastVisitTime(safeTransferDateStr(forumDetailsJSON.optString("lasttime", "0"), 0L));
            String isFavoriteStr = forumDetailsJSON.optString("is_favorite", null);
            // optString returns a JSON null as the text null, and the contains check rejects it.
            // Only values longer than two characters count as favorite: 1, 0 and [] give false,
            // while [1] gives true.
            if (!TextUtils.isEmpty(isFavoriteStr) && isFavoriteStr.length() > 2 && !isFavoriteStr.contains("null")) {
                forumEntity.setFavorite(true);
            } else {
                forumEntity.setFavorite(false);
            }
            
            String bankId = forumDetailsJSON.optString("bank_id", "");
            String bankName = forumDetailsJSON.optString("bank_name", "");
            // Missing bank keys become empty strings, and the id is stored both on the forum and
            // inside the BankEntity.
            BankEntity bankInfo = new BankEntity(bankId, bankName);
            forumEntity.setBankId(bankId);
            forumEntity.setBankInfo(bankInfo);
            
            forumDetailsRspEntity.setForumInfo(forumEntity);

            out = forumDetailsRspEntity;
        }
        return out;
    }

}
