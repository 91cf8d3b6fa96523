/*
 * Wraps a list of threads and defines the codes a caller can compare against: six int list type
 * codes, two String card purpose codes and five String sort codes. The list starts empty and is
 * shared by reference through the getter and setter.
 */
package com.beltetec.kashen.entity.respone.bbs;

import com.beltetec.kashen.entity.BBSThreadEntity;
import com.beltetec.kashen.entity.respone.BaseRspEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取话题列表Rsp
 * 
 */
public class BBSThreadListRspEntity extends BaseRspEntity {

    private static final long serialVersionUID = -7706381821501829805L;

    /** 按照回复时间 */
    public static final int TYPE_SORT_BY_REPLY = 1;

    /** 按照发表时间 */
    public static final int TYPE_SORT_BY_SEND = 2;
    
    /** 热点问答 */
    public static final int TYPE_HOT = 3;

    /** 精华列表 */
    public static final int TYPE_ESSENCE = 4;

    /** 首页用户登录之后的话题列表 */
    public static final int TYPE_HOME_LOGIN = 5;

    /** 编辑推荐话题列表 */
    public static final int TYPE_RECOMMEND = 6;
    
    /** 申请信用卡 */
    public static final String APPLY_CARD = "1";
    
    /** 提升额度 */
    public static final String INCREASE_AMOUNT = "2";
    
    /**
     * The int and String constants reuse the same digits: TYPE_SORT_BY_REPLY is 1, while
     * SORT_TYPE_REPLY_TIME and APPLY_CARD are both "1". A bare value is therefore only meaningful
     * together with the field it came from.
     */
    private List<BBSThreadEntity> threadList = new ArrayList<BBSThreadEntity>();

    /** 排序类型：按回复时间 */
    public static final String SORT_TYPE_REPLY_TIME = "1";
    
    /** 排序类型：按发表时间 */
    public static final String SORT_TYPE_SEND_TIME = "2";
    
    /** 排序类型：按推荐时间 */
    public static final String SORT_TYPE_RECOMMEND_TIME = "3";
    
    /** 排序类型：按浏览量 */
    public static final String SORT_TYPE_VIEWS = "4";
    
    /** 排序类型：按回复量 */
    public static final String SORT_TYPE_REPLYS = "5";
    public List<BBSThreadEntity> getThreadList() {
        return threadList;
    }

    public void setThreadList(List<BBSThreadEntity> thread) {
        this.threadList = thread;
    }

    @Override
    public String toString() {
        return "BBSThreadListRspEntity [" + super.toStringWithoutData()
                + ", threadList=" + threadList + "]";
    }

}
