/*
 * Keeps the logged-in user's profile and the per-user cache state. A singleton, created on first
 * use, reloads the stored login entity from DbManager on every getInstance call. Read accessors
 * fall back to "" or null when there is no entity, and all profile changes go through
 * LoginUserEditor, which edits a deep clone and saves it on commit. Four static id sets hold read
 * articles, read threads, liked threads and liked posts. Each set is loaded from
 * UserCacheDbManager when it is null or empty, checked, and written back whole after every new id.
 * The class also keeps a recent-forum history in the user cache and message counters in
 * ConfigManager.
 */
package com.beltetec.kashen.model.like;

import android.text.TextUtils;

import com.beltetec.kashen.data.ConfigManager;
import com.beltetec.kashen.entity.bbs.BBSForumEntity;
import com.beltetec.kashen.entity.bbs.BBSMedalEntity;
import com.beltetec.kashen.entity.bbs.BBSPostEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.entity.user.UserSignEntity;
import com.beltetec.kashen.model.DbManager;
import com.beltetec.kashen.model.UserCacheDbManager;
import com.beltetec.kashen.model.request.WebCookieHelper;
import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 登录用户相关缓存数据操作
 * 
 */
public class LoginUserDbUtils {

    /**
     * Tag passed to every LogUtils call in this class.
     */
    private static final String      LOG_TAG                       = "LoginUserDbUtils";

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to get one.
     */
    private static LoginUserDbUtils  instance                      = null;

    /**
     * Shared login entity read by every getter. getInstance overwrites it from DbManager on each
     * call, edit creates it when null, and saveLoginUser replaces it on commit.
     */
    private static LoginUserInfoEntity loginUserInfo               = null;

    // 支持缓存的最大BBS版块数量
    private final static int         MAX_LIST_SIZE                 = 1000;
    // 支持缓存的最大BBS浏览版块数量
    private final static int         MAX_BROWSED_FORUM_COUNT       = 20;

    // 支持缓存的最大文章已阅读状态个数
    private final static int         MAX_ARTICLE_STATE_SIZE        = 1000;
    // 支持缓存的最大主题已浏览状态个数
    private final static int         MAX_THREAD_READ_STATE_SIZE    = 1000;
    // 支持缓存的最大主题点赞状态个数
    private final static int         MAX_THREAD_LIKE_STATE_SIZE    = 1000;
    // 支持缓存的最大回复点赞状态个数
    private final static int         MAX_POST_LIKE_STATE_SIZE      = 1000;

    // 文章已阅读状态
    private static Set<String>       articleReadIds                = new HashSet<String>();
    // 主题已阅读状态
    private static Set<String>       threadReadIds                 = new HashSet<String>();
    // 主题已点赞状态
    private static Set<String>       threadLikeIds                 = new HashSet<String>();
    // 回复已点赞状态
    private static Set<String>       postLikeIds                   = new HashSet<String>();

    /**
     * Tag counts from the last updateUserMessageCount call. getMessageTagMap hands out this same
     * map, so holders of it see later updates in place.
     */
    private HashMap<String,String> messageTagMap = new HashMap<>();

    /**
     * 保存登录用户信息
     * 
     * @param loginUserInfo
     *            登录用户信息实体类
     */
    private void saveLoginUser(LoginUserInfoEntity loginUserInfo) {
        // A null entity is ignored, which leaves both the static field and the database unchanged.
        if (loginUserInfo == null) {
            return;
        }
        // The static field is set before the save, so getters in this process see the committed
        // values at once, without another getInstance call.
        LoginUserDbUtils.loginUserInfo = loginUserInfo;
        DbManager.getInstance().saveOrUpdateLoginUserInfo(LoginUserDbUtils.loginUserInfo);
    }

    private LoginUserDbUtils() {
    }
    

    /**
     * Returns the shared instance and, on every call and not only the first, reloads the login
     * entity from DbManager, so the result of a commit made anywhere is picked up.
     */
    public static LoginUserDbUtils getInstance() {
        if (instance == null) {
            instance = new LoginUserDbUtils();
        }
        // If DbManager has no entity, loginUserInfo becomes null; the getters then return "" or
        // null, and edit starts from a fresh entity.
        LoginUserDbUtils.loginUserInfo = DbManager.getInstance().getLoginUserInfoEntity();
        return instance;
    }


///////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////文章是否已阅读已点赞状态记录///////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * 加载缓存中文章已阅读状态记录
     */
    private void loadArticleReadState() {
        // The field is replaced with a new set before the read, so it is never null after this
        // method returns, even when storage holds nothing; callers call contains right after.
        articleReadIds = new HashSet<String>();
        List<String> articlestateList = UserCacheDbManager.getInstance().findAllString(UserCacheDbManager
                .buildKey("article_read_state"));
        if (articlestateList == null || articlestateList.isEmpty()) {
            return;
        }

        // Only the first 1000 stored ids are kept. With 1200 stored, the ids at positions 1000 to
        // 1199 are not loaded. The stored list is written from a HashSet, so which ids come first
        // follows that set's iteration order, not recency.
        if (articlestateList.size() > MAX_ARTICLE_STATE_SIZE) {
            articlestateList = articlestateList.subList(0, MAX_ARTICLE_STATE_SIZE);
        }

        // Copying through a HashSet drops any duplicate ids in the stored list before they are
        // added.
        articleReadIds.addAll(new HashSet<String>(articlestateList));

    }

    /**
     * 加载缓存中回复点赞状态记录
     */
    private void loadPostLikeState() {
        // Same steps as loadArticleReadState, using the post-like key and capped at
        // MAX_POST_LIKE_STATE_SIZE.
        postLikeIds = new HashSet<String>();
        List<String> postLikeList = UserCacheDbManager.getInstance().findAllString(UserCacheDbManager
                .buildKey("bbs_post_like_state"));
        if (postLikeList == null || postLikeList.isEmpty()) {
            return;
        }

        if (postLikeList.size() > MAX_POST_LIKE_STATE_SIZE) {
            postLikeList = postLikeList.subList(0, MAX_POST_LIKE_STATE_SIZE);
        }

        postLikeIds.addAll(new HashSet<String>(postLikeList));

    }

    /**
     * 加载缓存中主题点赞状态记录
     */
    private void loadThreadLikeState() {
        // Same steps as loadArticleReadState, using the thread-like key and capped at
        // MAX_THREAD_LIKE_STATE_SIZE.
        threadLikeIds = new HashSet<String>();
        List<String> threadStateList = UserCacheDbManager.getInstance().findAllString(UserCacheDbManager
                .buildKey("bbs_thread_like_state"));
        if (threadStateList == null || threadStateList.isEmpty()) {
            return;
        }

        if (threadStateList.size() > MAX_THREAD_LIKE_STATE_SIZE) {
            threadStateList = threadStateList.subList(0, MAX_THREAD_LIKE_STATE_SIZE);
        }

        threadLikeIds.addAll(new HashSet<String>(threadStateList));

    }

    /**
     * 加载缓存中主题已阅读状态记录
     */
    private void loadThreadReadState() {
        // Same steps as loadArticleReadState, using the thread-read key and capped at
        // MAX_THREAD_READ_STATE_SIZE.
        threadReadIds = new HashSet<String>();
        List<String> threadStateList = UserCacheDbManager.getInstance().findAllString(UserCacheDbManager
                .buildKey("bbs_thread_read_state"));
        if (threadStateList == null || threadStateList.isEmpty()) {
            return;
        }

        if (threadStateList.size() > MAX_THREAD_READ_STATE_SIZE) {
            threadStateList = threadStateList.subList(0, MAX_THREAD_READ_STATE_SIZE);
        }

        threadReadIds.addAll(new HashSet<String>(threadStateList));

    }

///////////////////////////////////////////////////////////////////////////////////////////////////////////////
///////////////////////////////////各类点击事件状态记录///////////////////////////////////////////////////////
///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /** 记录文章已阅读 */
    public void onArticleRead(String articleId) {
        // Records one article as read. An empty or null id is logged and ignored.
        LogUtils.infoWithTagAlt(LOG_TAG, "onArticleRead() id = " + articleId);
        if (TextUtils.isEmpty(articleId)) {
            LogUtils.warnWithTag(LOG_TAG, "onArticleRead() failed, article id is null ");
            return;
        }
        // An empty set counts as not loaded, so while nothing has been recorded each call reads
        // storage again. After clear the sets are null and this check reloads them.
        if (articleReadIds == null || articleReadIds.isEmpty()) {
            loadArticleReadState();
        }

        // An id that is already known returns early, so reading the same article again writes
        // nothing to storage.
        if (articleReadIds.contains(articleId)) {
            return;
        }
        // After each new id the whole set is rewritten as a list, so the stored list can grow past
        // MAX_ARTICLE_STATE_SIZE; the cap only limits what the next load brings into memory.
        articleReadIds.add(articleId);
        UserCacheDbManager.getInstance().saveOrUpdateString(UserCacheDbManager
                        .buildKey("article_read_state"), new ArrayList<String>(articleReadIds));
    }

    /** 记录BBS回复被点赞 */
    public void onBBSPostLiked(BBSPostEntity bbsPostEntity) {

        LogUtils.infoWithTagAlt(LOG_TAG, "onBBSPostLiked() bbsPostEntity = " + bbsPostEntity);
        // A null entity, or one with an empty pid, is logged and ignored.
        if (bbsPostEntity == null || TextUtils.isEmpty(bbsPostEntity.getPid())) {
            LogUtils.warnWithTag(LOG_TAG, "onBBSPostLiked() failed, post data is invalid ");
            return;
        }

        // A null set (after clear) or an empty one is reloaded from storage before the duplicate
        // check, as in onArticleRead.
        if (postLikeIds == null || postLikeIds.isEmpty()) {
            loadPostLikeState();
        }

        // 已经点过赞了
        if (postLikeIds.contains(bbsPostEntity.getPid())) {
            return;
        }

        // The pid is added and the full set is rewritten under the post-like key, so the liked
        // state survives a restart.
        postLikeIds.add(bbsPostEntity.getPid());
        UserCacheDbManager.getInstance().saveOrUpdateString(UserCacheDbManager
                        .buildKey("bbs_post_like_state"), new ArrayList<String>(postLikeIds));

    }

    /** 记录BBS主题被点赞 */
    public void onBBSThreadLiked(BBSThreadEntity bbsThreadEntity) {
        LogUtils.infoWithTagAlt(LOG_TAG, "onBBSThreadLiked() bbsThreadEntity = " + bbsThreadEntity);
        // A null entity, or one with an empty tid, is logged and ignored.
        if (bbsThreadEntity == null || TextUtils.isEmpty(bbsThreadEntity.getTid())) {
            LogUtils.warnWithTag(LOG_TAG, "onBBSThreadLiked() failed, thread data is invalid ");
            return;
        }

        // A null or empty set is reloaded from storage first, so the duplicate check sees likes
        // saved in earlier sessions.
        if (threadLikeIds == null || threadLikeIds.isEmpty()) {
            loadThreadLikeState();
        }

        // 已经点过赞了
        if (threadLikeIds.contains(bbsThreadEntity.getTid())) {
            return;
        }

        // Same write-back as the other recorders: add the tid, then save the whole set under the
        // thread-like key.
        threadLikeIds.add(bbsThreadEntity.getTid());
        UserCacheDbManager.getInstance().saveOrUpdateString(UserCacheDbManager
                .buildKey("bbs_thread_like_state"), new ArrayList<String>(threadLikeIds));
    }

    /** 记录BBS主题被浏览 */
    public void onBBSThreadRead(String tid) {
        LogUtils.infoWithTagAlt(LOG_TAG, "onBBSThreadRead() id = " + tid);
        // An empty or null thread id is logged and ignored.
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag(LOG_TAG, "onBBSThreadRead() failed, thread id is null ");
            return;
        }

        // The set is reloaded when null or empty, so after clear the first call reads storage
        // again.
        if (threadReadIds == null || threadReadIds.isEmpty()) {
            loadThreadReadState();
        }

        if (threadReadIds.contains(tid)) {
            return;
        }
        // The full set is saved after each new tid, and a repeat tid returns above without a
        // write.
        threadReadIds.add(tid);
        UserCacheDbManager.getInstance().saveOrUpdateString(UserCacheDbManager
                .buildKey("bbs_thread_read_state"), new ArrayList<String>(threadReadIds));

    }

    /** 清空所有登录用户缓存数据 */
    public void clear() {
        // The sets are nulled rather than emptied, and the null checks in the on and is methods
        // then reload them from storage. The static loginUserInfo is left as it is until the next
        // getInstance call reads DbManager again.
        threadReadIds = null;
        postLikeIds = null;
        threadLikeIds = null;
        articleReadIds = null;
        DbManager.getInstance().clearLoginUser();
    }

    /**
     * 
     * 保存用户最近浏览的BBS论坛版块列表
     * 
     * @param bbsForumEntity
     */
    public void saveBrowsedBBSForum(BBSForumEntity bbsForumEntity) {
        LogUtils.infoWithTagAlt(LOG_TAG, "saveBrowsedBBSForum() bbsForumEntity = " + bbsForumEntity);
        // A null forum is logged and ignored.
        if (bbsForumEntity == null) {
            LogUtils.warnWithTag(LOG_TAG, "saveBrowsedBBSForum() failed, bbsForum data is invalid ");
            return;
        }

        // 只缓存类型为 1 或 2 的版块
        if (bbsForumEntity.getType() != 1 && bbsForumEntity.getType() != 2) {
            return;
        }

        // The read gives null when the history is empty and is capped at MAX_BROWSED_FORUM_COUNT,
        // so at most 20 old entries come back here.
        List<BBSForumEntity> bbsForumHistoryList = getBBSForumHistoryList();
        if (bbsForumHistoryList == null) {
            bbsForumHistoryList = new ArrayList<BBSForumEntity>();
        }

        // The match relies on BBSForumEntity.equals. A forum already in the history returns early
        // and keeps its old position instead of moving to the front.
        if (bbsForumHistoryList.contains(bbsForumEntity)) {
            return;
        }

        // Index 0 keeps the newest first, which is the order getBBSForumHistoryList promises.
        bbsForumHistoryList.add(0, bbsForumEntity);
        // Up to 21 entries are saved here: the 20 read back plus the new one. The next read trims
        // to the first 20, so the oldest drops out. Example: history A to T (20 entries), save U,
        // stored U, A to T (21), read gives U, A to S.
        UserCacheDbManager.getInstance()
                .saveListWithTag(BBSForumEntity.class, "browsed_history", new ArrayList<BBSForumEntity>(bbsForumHistoryList));
    }

    
    /**
     * Writes five counters to ConfigManager under fixed keys and replaces the in-memory tag
     * counts. Nothing is summed; each call overwrites the values from the call before.
     */
    public void updateUserMessageCount(int userTabHomeMainCount, int userCount, int systemCount, int activityCount,
                                       int inviteCount, Map<String, String> messageTagMap) {
        LogUtils.infoWithTagAlt(LOG_TAG,"updateUserMessageCount () mainCount="+userTabHomeMainCount+",userCount" + userCount+",systemCount"+systemCount+",activityCount"+activityCount+",inviteCount"+inviteCount+",tagCountMap"+messageTagMap);
        ConfigManager.getInstance().putInt("key_user_tab_home_main_count_notify", userTabHomeMainCount);
        ConfigManager.getInstance().putInt("key_msg_user_count_notify",userCount);
        ConfigManager.getInstance().putInt("key_msg_system_count_notify", systemCount);
        ConfigManager.getInstance().putInt("key_msg_activity_count_notify", activityCount);
        ConfigManager.getInstance().putInt("key_msg_invite_count_notify", inviteCount);
        // The map is cleared first so that tags missing from the new map disappear; a null or
        // empty argument leaves it empty.
        this.messageTagMap.clear();
        if (messageTagMap != null &&!messageTagMap.isEmpty()) {
            this.messageTagMap.putAll(messageTagMap);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////数据操作相关///////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 更新用户信息
     */
    public LoginUserEditor edit() {
        // A missing entity is created and kept in the static field, so the editor always has
        // something to clone.
        if (loginUserInfo == null) {
            loginUserInfo = new LoginUserInfoEntity();
        }

        // The editor works on a copy. Neither loginUserInfo nor storage changes until that
        // editor's commit.
        return new LoginUserEditor(loginUserInfo);
    }

    /**
     * 用户更新操作类 LoginUserDbUtils.getInstance().edit().setXXX(XXX).setYYY(YYY).commit();
     * <p/>
     * 需要注意，一次编辑对应一次单独 commit 调用。每个 Editor 实例操作的是登录用户信息实体类的深拷贝，commit 时保存
     * 
     */
    public class LoginUserEditor {
        /**
         * Deep clone of the entity passed to the constructor; commit saves this object. If cloning
         * throws, this field and userInfo both stay null.
         */
        private LoginUserInfoEntity loginUserInfo;
        /**
         * The user info that the setters write to. It is the clone's own user info, or a new
         * entity when the clone has none; commit attaches it to the clone.
         */
        private UserInfoEntity userInfo = null;

        private LoginUserEditor(LoginUserInfoEntity loginUserInfo) {
            try {
                this.loginUserInfo = (LoginUserInfoEntity) loginUserInfo.deepClone();
                this.userInfo = this.loginUserInfo.getUserInfo();
                if (this.userInfo == null) {
                    // A clone with no user info gets a new entity carrying the default user id.
                    // isLoggedIn treats that id as logged out, so a commit without setUserId
                    // still saves a logged-out user.
                    this.userInfo = new UserInfoEntity();
                    // 设置默认用户Id
                    userInfo.setUserId("sampleapp!@#$");
                }
            } catch (Exception e) {
                // An exception during cloning is only logged, and the editor is still handed back
                // to the caller.
                LogUtils.errorWithTag(LOG_TAG, "Editor() e = " + e.toString());
            }
        }

        /**
         * 获取用户信息entity
         * 
         * @return
         */
        private UserInfoEntity getUserInfoOrNew() {
            // Returns the clone's user info when it has one; otherwise it returns a new entity
            // that is not attached to the clone.
            if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
                return loginUserInfo.getUserInfo();
            }
            return new UserInfoEntity();
        }

        /**
         * Like the other user-info setters, this writes to userInfo and returns this, so calls can
         * be chained before one commit.
         */
        public LoginUserEditor setUserId(String userId) {
            userInfo.setUserId(userId);
            return this;
        }

        public LoginUserEditor setUserName(String userName) {
            userInfo.setUserName(userName);
            return this;
        }

        public LoginUserEditor setUserGender(String userGender) {
            userInfo.setUserGender(userGender);
            return this;
        }

        public LoginUserEditor setUserLevel(int userLevel) {
            userInfo.setUserLevel(userLevel);
            return this;
        }

        public LoginUserEditor setUserPortrait(String userPortrait) {
            userInfo.setUserPortrait(userPortrait);
            return this;
        }

        public LoginUserEditor setUserCityId(String userCityId) {
            userInfo.setUserCityID(userCityId);
            return this;
        }

        public LoginUserEditor setUserIntegral(int userIntegral) {
            userInfo.setUserIntegral(userIntegral);
            return this;
        }

        /**
         * @Description: 设置VIP用户结束有效时间
         * 
         * @param endTime
         * @return
         */
        public LoginUserEditor setVipEndTime(long endTime) {
            userInfo.setVipEndTime(endTime);
            return this;
        }

        /**
         * @Description: 设置VIP用户开始有效时间
         * 
         * @param startTime
         * @return
         */
        public LoginUserEditor setVipStartTime(long startTime) {
            userInfo.setVipStartTime(startTime);
            return this;
        }

        /**
         * @Description: 设置用户经验值
         * 
         * @param userExp
         * @return
         */
        public LoginUserEditor setUserExp(int userExp) {
            userInfo.setUserExp(userExp);
            return this;
        }

        /**
         * @Description: 设置是否是vip用户
         * 
         * @param isVip
         * @return
         */
        public LoginUserEditor setVip(boolean isVip) {
            userInfo.setVip(isVip);
            return this;
        }

        /**
         * @Description: 设置提现金额
         * 
         * @param withdrawAmount
         *            提现金额,单位元
         * @return
         */
        public LoginUserEditor setWithdrawAmount(int withdrawAmount) {
            userInfo.setWithdrawAmount(withdrawAmount);
            return this;
        }

        /**
         * Token, sign info and login time are stored on the login entity itself, not on userInfo.
         */
        public LoginUserEditor setToken(String token) {
            loginUserInfo.setToken(token);
            return this;
        }

        public LoginUserEditor setSignInfo(UserSignEntity userSignEntity) {
            loginUserInfo.setSignInfo(userSignEntity);

            return this;
        }

        /**
         * Attaches userInfo to the clone, saves it so the static field and DbManager both hold it,
         * then calls WebCookieHelper.setUserCookies after the static field already has the new
         * entity. Setters called after commit change nothing that is saved.
         */
        public void commit() {
            // This is needed when the clone had no user info: the new UserInfoEntity made in the
            // constructor reaches the saved entity only through this line.
            loginUserInfo.setUserInfo(userInfo);
            saveLoginUser(loginUserInfo);
            WebCookieHelper.getInstance().setUserCookies();
        }

        /**
         * 设置是否可以修改用户名标志
         */
        public LoginUserEditor setCanUpdateUserName(boolean isCanUpdate) {
            userInfo.setCanUpdateUserName(isCanUpdate);
            return this;
        }

        // /////////////////////////////////////BBS信息相关///////////////////////////////////////////////

        /**
         * BBS 用户ID
         */
        public LoginUserEditor setBbsUid(String bbsUid) {
            userInfo.setBbsUid(bbsUid);
            return this;
        }

        /**
         * BBS 用户组-签到天数
         */
        public LoginUserEditor setOverAgeAmount(int overAgeAmount) {
            userInfo.setOverAgeAmount(overAgeAmount);
            return this;
        }

        /**
         * BBS 用户组-抵用券数量
         */
        public LoginUserEditor setCreditCoinAmount(int creditCoinAmount) {
            userInfo.setCreditCoinAmount(creditCoinAmount);
            return this;
        }

        /**
         * BBS 用户组-当前组级别
         */
        public LoginUserEditor setCurrentGroupExp(int currentGroupExp) {
            userInfo.setCurrentGroupExp(currentGroupExp);
            return this;
        }

        /**
         * BBS 用户组-下一组级别
         */
        public LoginUserEditor setNextGroupExp(int nextGroupExp) {
            userInfo.setNextGroupExp(nextGroupExp);
            return this;
        }

        /**
         * 个人签名
         */
        public LoginUserEditor setSignature(String signature) {
            userInfo.setSignature(signature);
            return this;
        }

        /**
         * 手机号码
         */
        public LoginUserEditor setPhoneNumber(String phoneNumber) {
            userInfo.setPhoneNumber(phoneNumber);
            return this;
        }

        /**
         * 生日
         */
        public LoginUserEditor setBirth(String birth) {
            userInfo.setBirth(birth);
            return this;
        }

        /**
         * 是否免广告
         */
        public LoginUserEditor setFreeAds(boolean freeAds) {
            userInfo.setFreeAds(freeAds);
            return this;
        }
        
        /**
         * 用户组标题
         */
        public LoginUserEditor setGroupTitle(String groupTitle) {
            userInfo.setGroupTitle(groupTitle);
            return this;
        }

        /**
         * 粉丝数量
         */
        public LoginUserEditor setSubscriberCount(int subscriberCount) {
            userInfo.setSubscriberCount(subscriberCount);
            return this;
        }

        /**
         * 是否 BBS 版主
         */
        public LoginUserEditor setModerator(boolean isModerator) {
            userInfo.setModerator(isModerator);
            return this;
        }

        /**
         * 发帖数量
         */
        public LoginUserEditor setThreadCount(int threadCount) {
            userInfo.setThreadCount(threadCount);
            return this;
        }

        /**
         * 回帖数量
         */
        public LoginUserEditor setPostCount(int postCount) {
            userInfo.setPostCount(postCount);
            return this;
        }

        /**
         * 关注论坛数
         */
        public LoginUserEditor setFavoriteForumCount(int favoriteForumCount) {
            userInfo.setFavoriteForumCount(favoriteForumCount);
            return this;
        }

        /**
         * 收藏主题数
         */
        public LoginUserEditor setFavoriteThreadCount(int favoriteThreadCount) {
            userInfo.setFavoriteThreadCount(favoriteThreadCount);
            return this;
        }

        /**
         * 设置是否被封禁
         */
        public LoginUserEditor setBanned(boolean isBanned) {
            userInfo.setBanned(isBanned);
            return this;
        }

        /**
         * 关注者数量
         */
        public LoginUserEditor setFollowerCount(int followerCount) {
            userInfo.setFollowerCount(followerCount);
            return this;
        }

        /**
         * 设置签名最大长度
         */
        public LoginUserEditor setMaxSignatureLength(int maxSignatureLength) {
            userInfo.setMaxSignatureLength(maxSignatureLength);
            return this;
        }

        /**
         * 设置是否有封禁权限
         */
        public LoginUserEditor setHasBanPermission(boolean hasBanPermission) {
            userInfo.setHasBanPermission(hasBanPermission);
            return this;
        }

        /**
         * 设置版主描述信息
         */
        public LoginUserEditor setLeaderDesc(String leaderLevel) {
            userInfo.setLeaderDesc(leaderLevel);
            return this;
        }

        /**
         * 设置勋章信息
         */
        public LoginUserEditor setMedalList(ArrayList<BBSMedalEntity> medalList) {
            // The existing list belongs to the clone, so it is cleared in place. Passing null
            // leaves an empty list rather than the old medals.
            if (userInfo.getMedalList() != null) {
                userInfo.getMedalList().clear();
            }

            if (userInfo.getMedalList() == null) {
                userInfo.setMedalList(new ArrayList<BBSMedalEntity>());
            }

            if (medalList != null) {
                userInfo.getMedalList().addAll(medalList);
            }
            return this;
        }

        /**
         * 设置关注论坛列表
         */
        public LoginUserEditor setForumEntityList(ArrayList<BBSForumEntity> forumEntityList) {
            // The list is created when absent so that the clear and addAll below never hit null;
            // null or empty input leaves an empty list.
            if (userInfo.getForumEntityList() == null) {
                userInfo.setForumEntityList(new ArrayList<BBSForumEntity>());
            }

            userInfo.getForumEntityList().clear();
            if (forumEntityList != null && !forumEntityList.isEmpty()) {
                userInfo.getForumEntityList().addAll(forumEntityList);
            }
            return this;
        }

        /**
         * 设置登录时间
         */
        public LoginUserEditor setLoginTime(long loginTime) {
            loginUserInfo.setLoginTime(loginTime);
            return this;
        }

    }

    /**
     * 从缓存中获取已经浏览过的论坛主题版块历史
     * 
     * @return 论坛主题版块已浏览历史保存列表，最近浏览的在前
     */
    public ArrayList<BBSForumEntity> getBBSForumHistoryList() {
        // Reads every forum stored under the history tag; saveBrowsedBBSForum puts the newest at
        // index 0.
        List<BBSForumEntity> forumBrowsedList = UserCacheDbManager.getInstance()
                .findAll(BBSForumEntity.class, "browsed_history");

        LogUtils.infoWithTagAlt(LOG_TAG, "getBBSForumHistoryList() forumBrowsedList = "
                + (forumBrowsedList == null ? "" : forumBrowsedList.toString()));

        // An empty or missing history returns null, not an empty list. Callers such as
        // saveBrowsedBBSForum must handle null.
        if (forumBrowsedList == null || forumBrowsedList.isEmpty()) {
            return null;
        }

        // The cap keeps the newest entries. With 21 stored, the first 20 come back and the last
        // (oldest) one is dropped.
        if (forumBrowsedList.size() > MAX_BROWSED_FORUM_COUNT) {
            forumBrowsedList = forumBrowsedList.subList(0, MAX_BROWSED_FORUM_COUNT);
        }

        return new ArrayList<BBSForumEntity>(forumBrowsedList);
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////缓存状态读取相关///////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 获取 BBS 论坛用户 Uid.
     * 
     */
    public String getBbsUid() {
        // Returns "" when there is no entity or no user info; a bbsUid that is null in a stored
        // entity still comes back as null.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getBbsUid();
        }
        return "";
    }

    /**
     * 获取 BBS 论坛用户组标题.
     * 
     */
    public String getGroupTitle() {
        // Same fallback rule as getBbsUid, applied to the group title.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getGroupTitle();
        }
        return "";
    }

    /**
     * 获取用户 userId .
     * 
     */
    public String getUserId() {
        // isLoggedIn builds on this value and also treats the editor's default id as logged out.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getUserId();
        }
        return "";
    }

    /**
     * 获取有效的userId
     * isGuide() 为 true 时获取不到userId
     * @return
     */
    public String getValidUserId(){
        // Same as getUserId, but it also returns "" while isGuide() is true on the entity.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null && !loginUserInfo.isGuide()) {
            return loginUserInfo.getUserInfo().getUserId();
        }
        return "";
    }

    /**
     * 判断用户是否已登录.
     * 
     */
    public boolean isLoggedIn() {
        // 排除默认用户Id
        return !TextUtils.isEmpty(getUserId()) && !("sampleapp!@#$".equals(getUserId()));
    }

    /**
     * Returns the shared entity itself, not a copy, so changes to it show in every getter but are
     * not written to DbManager by this method.
     */
    public LoginUserInfoEntity getLoginUserInfo() {
        return loginUserInfo;
    }

    /**
     * 获取 用户电话号码.
     * 
     */
    public String getPhoneNumber() {
        // Returns "" when there is no entity or user info; hasPhoneNumber depends on this.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getPhoneNumber();
        }
        return "";
    }

    /**
     * 获取 用户头像.
     * 
     */
    public String getUserPortrait() {
        // Returns "" when there is no entity or user info.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getUserPortrait();
        }
        return "";
    }

    /**
     * 获取用户名称.
     * 
     */
    public String getUserName() {
        // Returns "" when there is no entity or user info.
        if (loginUserInfo != null && loginUserInfo.getUserInfo() != null) {
            return loginUserInfo.getUserInfo().getUserName();
        }
        return "";
    }

    /**
     * 获取 token .
     * 
     */
    public String getToken() {
        // Returns "" only when the entity is missing; the entity's own token is returned as it is,
        // even when null.
        if (loginUserInfo != null) {
            return loginUserInfo.getToken();
        }
        return "";
    }

    /**
     * Unlike the string getters, this returns null when there is no entity; it also returns null
     * when the entity has no user info.
     */
    public UserInfoEntity getUserInfo() {
        if (loginUserInfo != null) {
            return loginUserInfo.getUserInfo();

        }
        return null;
    }

    /**
     * Returns the live map that updateUserMessageCount clears and refills, not a snapshot.
     */
    public HashMap<String, String> getMessageTagMap() {
        return messageTagMap;
    }

    /**
     * @Description: 获取签到信息.
     * 
     * @return UserSignEntity
     */
    public UserSignEntity getSignInfo() {
        // Returns null when there is no entity, as getUserInfo does.
        if (loginUserInfo != null) {
            return loginUserInfo.getSignInfo();
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////缓存判断相关/////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 是否存在电话号码
     * 
     * @return
     */
    public boolean hasPhoneNumber() {
        // A missing entity, a null number and an empty number all count as no number.
        return !TextUtils.isEmpty(getPhoneNumber());
    }

    public boolean isArticleRead(String articleId) {
        // An empty id returns false without touching storage. Otherwise the set is loaded when
        // null or empty, so the first query after clear reads storage.
        LogUtils.infoWithTagAlt(LOG_TAG, "isArticleRead() articleId = " + articleId);
        if (TextUtils.isEmpty(articleId)) {
            LogUtils.warnWithTag(LOG_TAG, "isArticleRead() failed,articleId is null.");
            return false;
        }

        if (articleReadIds == null || articleReadIds.isEmpty()) {
            loadArticleReadState();
        }

        return articleReadIds.contains(articleId);
    }

    public boolean isBBSPostLiked(String pid) {
        // Same lookup as isArticleRead, against the post-like set.
        LogUtils.infoWithTagAlt(LOG_TAG, "isBBSPostLiked() pid = " + pid);
        if (TextUtils.isEmpty(pid)) {
            LogUtils.warnWithTag(LOG_TAG, "isBBSPostLiked() failed,pid is null.");
            return false;
        }
        if (postLikeIds == null || postLikeIds.isEmpty()) {
            loadPostLikeState();
        }

        return postLikeIds.contains(pid);
    }

    public boolean isBBSThreadLiked(String tid) {
        // Same lookup as isArticleRead, against the thread-like set.
        LogUtils.infoWithTagAlt(LOG_TAG, "isBBSThreadLiked() tid = " + tid);
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag(LOG_TAG, "isBBSThreadLiked() failed,tid is null.");
            return false;
        }

        if (threadLikeIds == null || threadLikeIds.isEmpty()) {
            loadThreadLikeState();
        }
        return threadLikeIds.contains(tid);
    }

    public boolean isBBSThreadRead(String tid) {
        // Same lookup as isArticleRead, against the thread-read set.
        LogUtils.infoWithTagAlt(LOG_TAG, "isBBSThreadRead() tid = " + tid);
        if (TextUtils.isEmpty(tid)) {
            LogUtils.warnWithTag(LOG_TAG, "isBBSThreadRead() failed,tid is null.");
            return false;
        }

        if (threadReadIds == null || threadReadIds.isEmpty()) {
            loadThreadReadState();
        }
        return threadReadIds.contains(tid);
    }

    
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////缓存判断相关/////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    public boolean isSameNonEmptyString(String str1,String str2){
        // Both strings must be non-empty before equals is tried. ("", "") and (null, null) give
        // false, and ("a", "a") gives true.
        if (!TextUtils.isEmpty(str1) && !TextUtils.isEmpty(str2)) {
            return str1.equals(str2);
        }
        return false;
    }

}
