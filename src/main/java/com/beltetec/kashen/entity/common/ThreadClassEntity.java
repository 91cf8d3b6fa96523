/*
 * Describes one board category for posts: an id (cid), a name, a forum id, a remark, an icon, a
 * sort value and a selection flag. Equality and hashing use cid alone. Two entities with the same
 * non-empty cid therefore match in collections even when their names or selection state differ,
 * while entities without a cid fall back to identity.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * description：帖子板块实体类
 */
public class ThreadClassEntity implements Serializable {

    private static final long serialVersionUID = 8869041222596862011L;
    /**
     * description：板块类型Id
     */
    private String cid        = "";
    /**
     * description：板块类型名称
     */
    private String name       = "";
    /**
     * description：论坛模块ID
     */
    private String forumId    = "";
    /**
     * description：备注信息
     */
    private String remark     = "";
    /**
     * description：是否选中
     */
    private boolean isSelected = false;
    
    @Override
    public boolean equals(Object o) {
        // Equal when both cids are non-empty and the same string; otherwise super.equals compares
        // identity, so two entities with empty cids are equal only when they are the same object.
        if (o != null && o instanceof ThreadClassEntity) {
            ThreadClassEntity targetObj = (ThreadClassEntity) o;
            
            if (TextUtils.isEmpty(targetObj.getCid()) == false) {
                if (TextUtils.isEmpty(cid) == false) {
                    if (cid.equals(targetObj.getCid())) {
                        return true;
                    }
                }
            }
        }
        
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {
        // Matches equals: equal cids give equal hashes. Because the hash follows cid, calling
        // setCid on an entity used as a hash set element or map key changes its bucket.
        if (TextUtils.isEmpty(cid) == false) {
            return cid.hashCode();
        }
        return super.hashCode();
    }
    
    public String getCid() {
        return cid;
    }

    public String getForumId() {
        return forumId;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setForumId(String forumId) {
        this.forumId = forumId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "ThreadClassEntity [cid=" + cid + ", name=" + name + ", forumId=" + forumId + ", remark=" + remark
                + ", isSelected=" + isSelected + "]";
    }

    private String icon = "";
    private int sort;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
