/*
 * Turns a post details response into a BBSPhpPostDetailsRspEntity with the page count, an optional
 * bank and an optional thread. getEntity copies code, message and date from the base parser's
 * result and reads the data payload as a JSON object. It takes pages from that object, then parses
 * the bank_info and thread sub-objects on their own; either one may be absent. The thread maps
 * onto a BBSThreadEntity with a nested UserInfoEntity for its author.
 */
package com.beltetec.kashen.model.parse.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.common.BankEntity;
import com.beltetec.kashen.entity.common.UserInfoEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.entity.respone.bbs.BBSPhpPostDetailsRspEntity;
import com.beltetec.kashen.model.parse.WIKBaseParser;
import com.beltetec.kashen.utils.WIKUtils;
import com.beltetec.wikplatformsupport.logcat.LogController;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 帖子详情解析</p>
 */
public class BBSPhpPostDetailsParser extends WIKBaseParser {
    private static final String TAG                     = "BBSPhpPostDetailsParser";
    /**
     * Replaced on each getEntity call that gets a BaseRspEntity back, and holds the last parsed
     * post details.
     */
    private BBSPhpPostDetailsRspEntity  mBBSPhpPostDetailsRspEntity    = null;

    public BBSPhpPostDetailsParser() {
        super();
    }

    @Override
    public Object getEntity(String respStr) throws JSONException {
        LogController.i(TAG, "BBSPhpPostDetailsParser : " + respStr);
        Object out = super.getEntity(respStr);
        // A base result other than a BaseRspEntity is handed back unchanged.
        if (out != null && out instanceof BaseRspEntity) {
            BaseRspEntity rspEntity = (BaseRspEntity) out;
            mBBSPhpPostDetailsRspEntity = new BBSPhpPostDetailsRspEntity();
            mBBSPhpPostDetailsRspEntity.setCode(rspEntity.getCode());
            mBBSPhpPostDetailsRspEntity.setMessage(rspEntity.getMessage());
            mBBSPhpPostDetailsRspEntity.setDate(rspEntity.getDate());

            JSONObject postDetailsJSON = safeCreateJsonObject(rspEntity.getData(),
                    BBSPhpPostDetailsParser.class.getName());
            // Without a payload object, pages, bank info and thread all stay unset.
            if (postDetailsJSON == null) {
                return mBBSPhpPostDetailsRspEntity;
            }
            
            // optInt returns 0 when pages is missing or cannot be read as a number.
            mBBSPhpPostDetailsRspEntity.setPages(postDetailsJSON.optInt("pages", 0));//总页数
            
            // A missing or JSON null bank_info leaves the bank info unset, and the thread is still
            // parsed.
            if (postDetailsJSON != null && postDetailsJSON.has("bank_info")
                    && !postDetailsJSON.isNull("bank_info")) {
                
                // The sub-object is read as text and parsed again. If that gives no object, the
                // bank info stays unset.
                JSONObject bankInfoJSON = safeCreateJsonObject(postDetailsJSON.optString("bank_info"), 
                        BBSPhpPostDetailsRspEntity.class.getName());
                
                if (bankInfoJSON != null) {
                    BankEntity bankEntity = new BankEntity();
                    bankEntity.setBankId(bankInfoJSON.optString("bank_id", ""));
                    bankEntity.setBankName(bankInfoJSON.optString("bank_name", ""));
                    mBBSPhpPostDetailsRspEntity.setBankInfo(bankEntity);
                }
            }
            
            // The thread is optional in the same way. If it is absent, null or unreadable, the
            // response has no thread entity, but pages and bank info are still returned.
            if (postDetailsJSON != null && postDetailsJSON.has("thread")
                    && !postDetailsJSON.isNull("thread")) {
                
                JSONObject threadJSON = safeCreateJsonObject(postDetailsJSON.optString("thread"), 
                        BBSPhpPostDetailsRspEntity.class.getName());
                
                if (threadJSON != null) {
                    BBSThreadEntity threadEntity = new BBSThreadEntity();
                    threadEntity.setForumId(threadJSON.optString("fid", ""));
                    threadEntity.setTid(threadJSON.optString("tid", ""));
                    // dateline is passed to safeTransferDateStr, defaulting to the text 0 with 0L
                    // as the fallback.
                    threadEntity.setCreateTime(safeTransferDateStr(threadJSON.optString("dateline", "0"), 0L));
                    threadEntity.setSubject(threadJSON.optString("subject", ""));
                    // contentUrl and shareurl feed two separate URLs, the content URL and the web
                    // URL.
                    threadEntity.setContentUrl(threadJSON.optString("contentUrl", ""));
                    threadEntity.setWebUrl(threadJSON.optString("shareurl", ""));
                    threadEntity.setVisitCount(WIKUtils.formatStringToInteger(threadJSON.optString("views", ""), 0));
                    threadEntity.setReplyCount(WIKUtils.formatStringToInteger(threadJSON.optString("replies", ""), 0));
                    threadEntity.setPraiseCount(WIKUtils.formatStringToInteger(threadJSON.optString("recommend_add", ""), 0));
                    // Each of these three flags is true only when the parsed value equals exactly
                    // 1, with 0 passed as the fallback. So 1 gives true, while 0, 2 or a missing
                    // key give false.
                    threadEntity.setFavorite(WIKUtils.formatStringToInteger(threadJSON.optString("is_favorite", ""), 0) == 1 ? true : false);
                    threadEntity.setRecommend(WIKUtils.formatStringToInteger(threadJSON.optString("is_recommend", ""), 0) == 1 ? true : false);
                    threadEntity.setClosed(WIKUtils.formatStringToInteger(threadJSON.optString("closed", ""), 0) == 1 ? true : false);
                    
                    // The author's id, name and portrait are read from the thread node itself, not
                    // from a nested object.
                    UserInfoEntity userInfo = new UserInfoEntity();
                    userInfo.setBbsUid(threadJSON.optString("authorid", ""));
                    userInfo.setUserName(threadJSON.optString("author", ""));
                    userInfo.setUserPortrait(threadJSON.optString("portrait", ""));
                    threadEntity.setUserInfo(userInfo);
                    
                    mBBSPhpPostDetailsRspEntity.setThreadEntity(threadEntity);
                }
            }
            
            // Returned even when bank info or thread is missing, so callers must allow for those
            // being unset.
            out = mBBSPhpPostDetailsRspEntity;
        }
        return out;
    }

}
