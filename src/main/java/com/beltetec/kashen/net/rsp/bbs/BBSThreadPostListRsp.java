package com.beltetec.kashen.net.rsp.bbs;

import com.beltetec.kashen.entity.bbs.BBSPostEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.bbs.BBSThreadPostListParser;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Answer of the BBSThreadPostList request; BBSThreadPostListParser reads it from the "data" object.
 */
@TypeBinding(BBSThreadPostListParser.class)
public class BBSThreadPostListRsp implements Serializable {

    private int currentPostPage;
    private int allPostPage;
    private int postReplyCount;
    private final ArrayList<BBSPostEntity> postList = new ArrayList<>();

    public int getCurrentPostPage() {
        return currentPostPage;
    }

    public void setCurrentPostPage(int currentPostPage) {
        this.currentPostPage = currentPostPage;
    }

    public int getAllPostPage() {
        return allPostPage;
    }

    public void setAllPostPage(int allPostPage) {
        this.allPostPage = allPostPage;
    }

    public int getPostReplyCount() {
        return postReplyCount;
    }

    public void setPostReplyCount(int postReplyCount) {
        this.postReplyCount = postReplyCount;
    }

    public ArrayList<BBSPostEntity> getPostList() {
        return postList;
    }

    @Override
    public String toString() {
        return "BBSThreadPostListRsp{" + "currentPostPage=" + currentPostPage + ", allPostPage=" + allPostPage + ", postReplyCount=" + postReplyCount + ", postList=" + postList + "}";
    }
}
