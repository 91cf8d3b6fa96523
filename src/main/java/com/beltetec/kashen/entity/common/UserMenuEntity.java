/*
 * Describes one menu entry as a serializable bean: icon, name, desc and url strings that start
 * empty, plus display flags read and written through plain accessors. Setters store whatever they
 * receive, null included, so the empty defaults only hold until a setter replaces them. The
 * is-prefixed fields are written through setters without that prefix, such as setLogin for
 * isLogin.
 */
package com.beltetec.kashen.entity.common;

import java.io.Serializable;

/**
 * 用户菜单项
 * 
 */
public class UserMenuEntity implements Serializable {

    private String icon = "";                   // 图标Url地址
    private String name = "";
    private String desc = "";
    private String url = "";
    /**
     * The only flag that starts true; the two line flags and showDots start false.
     */
    private boolean isLogin = true;
    private boolean isShowTopLine = false;
    private boolean isShowBottomLine = false;
    
    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isLogin() {
        return isLogin;
    }
    
    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }
    
    public boolean isShowTopLine() {
        return isShowTopLine;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setShowBottomLine(boolean isShowBottomLine) {
        this.isShowBottomLine = isShowBottomLine;
    }
    
    public void setShowTopLine(boolean isShowTopLine) {
        this.isShowTopLine = isShowTopLine;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and showDots is left out, so a new instance prints
        // UserMenuEntity{icon='', name='', desc='', url='', isLogin=true, isShowTopLine=false,
        // isShowBottomLine=false}.
        return "UserMenuEntity{" + //
                "icon='" + icon + '\'' + //
                ", name='" + name + '\'' + //
                ", desc='" + desc + '\'' + //
                ", url='" + url + '\'' + //
                ", isLogin=" + isLogin + //
                 ", isShowTopLine=" + isShowTopLine + //
                 ", isShowBottomLine=" + isShowBottomLine + //
                '}';
    }

    /**
     * Has no initializer, so it reads false until setShowDots runs.
     */
    private boolean showDots;

    public boolean isShowDots() {
        return showDots;
    }

    public void setShowDots(boolean showDots) {
        this.showDots = showDots;
    }
}
