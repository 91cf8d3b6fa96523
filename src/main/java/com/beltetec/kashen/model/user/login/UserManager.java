package com.beltetec.kashen.model.user.login;

import com.beltetec.kashen.entity.bbs.BBSPostEntity;
import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.user.LoginUserInfoEntity;
import com.beltetec.kashen.entity.user.UserInfoEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;

/**
 * The logged-in user of {@link LoginUserDbUtils} (login state, ids, portrait, what was read and
 * liked) under the names the forum, search and card screens call.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private UserManager() {
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private static LoginUserDbUtils user() {
        return LoginUserDbUtils.getInstance();
    }

    public boolean isLogin() {
        return user().isLoggedIn();
    }

    public boolean isLoggedIn() {
        return user().isLoggedIn();
    }

    /** Both ids non-empty and equal. */
    public boolean isSameUser(String bbsUid, String otherBbsUid) {
        return user().isSameNonEmptyString(bbsUid, otherBbsUid);
    }

    public String getBbsUid() {
        return user().getBbsUid2();
    }

    public String getUserId() {
        return user().getUserId2();
    }

    public String getUserPortrait() {
        return user().getUserPortrait2();
    }

    public String getPortrait() {
        return user().getUserPortrait2();
    }

    public String getLoginUserName() {
        return user().getUserName2();
    }

    /** The phone number the user signed in with. */
    public String getLoginAccount() {
        return user().getPhoneNumber3();
    }

    public UserInfoEntity getUserInfo() {
        return user().getUserInfo();
    }

    public LoginUserInfoEntity getLoginInfo() {
        return user().getLoginUserInfo();
    }

    public boolean isThreadRead(String tid) {
        return user().isBBSThreadRead2(tid);
    }

    public boolean isArticleRead(String articleId) {
        return user().isArticleRead2(articleId);
    }

    public boolean isPostLiked(String pid) {
        return user().isBBSPostLiked2(pid);
    }

    public void saveThreadLike(BBSThreadEntity thread) {
        user().onBBSThreadLiked2(thread);
    }

    public void addLikedThread(BBSThreadEntity thread) {
        user().onBBSThreadLiked2(thread);
    }

    public void savePostLike(BBSPostEntity post) {
        user().onBBSPostLiked2(post);
    }
}
