/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the platforms
 * one may share to or sign in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
