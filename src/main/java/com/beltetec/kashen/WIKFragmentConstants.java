/*
 * Shared string constants for passing data between screens and identifying fragments: two bundle
 * keys for the city list and the selected city, and a set of fragment identifiers, each equal to
 * its own constant name, for card details, user credit rank, forum post lists, the credit check
 * pages and the credit-limit views.
 */
package com.beltetec.kashen;

public class WIKFragmentConstants
{
    public static final String CITY_BUNDLE_KEY                        = "city";
    public static final String CITY_SELECTED_BUNDLE_KEY               = "city_selected";

    /** 信用卡详情 */
    public static final String FRAGMENT_CARD_DETAIL_POINT             = "FRAGMENT_CARD_DETAIL_POINT";
    public static final String FRAGMENT_CARD_DETAIL_PHONE             = "FRAGMENT_CARD_DETAIL_PHONE";

    /** 用户中心，信用排名 */
    public static final String FRAGMENT_USER_BIND_CREDIT_RANK         = "FRAGMENT_USER_BIND_CREDIT_RANK";

    /**
     * Because each identifier's value equals its constant name, comparing by value and by name
     * agree; a new identifier following the same pattern stays unique among them.
     */
    public static final String FRAGMENT_BBS_MINE_POSTS_SEND           = "FRAGMENT_BBS_MINE_POSTS_SEND";
    public static final String FRAGMENT_BBS_MINE_POSTS_FAVORITE       = "FRAGMENT_BBS_MINE_POSTS_FAVORITE";
    public static final String FRAGMENT_BBS_MINE_POSTS_CALLBACK       = "FRAGMENT_BBS_MINE_POSTS_CALLBACK";

    /** 信用体检界面 银行工资页面 **/
    public static final String FRAGMENT_CREDIT_SMART_BANK             = "FRAGMENT_CREDIT_SMART_BANK";
    /** 信用体检界面 年龄页面 **/
    public static final String FRAGMENT_CREDIT_SMART_AGE              = "FRAGMENT_CREDIT_SMART_AGE";

    /** 查看信用卡额度 新用户fragment **/
    public static final String FRAGMENT_LC_NEW_USER                   = "FRAGMENT_LC_NEW_USER";
    /** 查看信用卡额度 申请中fragment **/
    public static final String FRAGMENT_LC_APPLYING                   = "FRAGMENT_LC_APPLYING";
    /** 查看信用卡额度 申请失败fragment **/
    public static final String FRAGMENT_LC_APPLYING_FAIL              = "FRAGMENT_LC_APPLYING_FAIL";
    /** 查看信用卡额度 已申请已经使用fragment **/
    public static final String FRAGMENT_LC_APPLYED_USEED_AMOUNT       = "FRAGMENT_LC_APPLYED_USEED_AMOUNT";
    /** 查看信用卡额度 已申请未使用fragment **/
    public static final String FRAGMENT_LC_APPLYED_UNUSE_AMOUNT       = "FRAGMENT_LC_APPLYED_UNUSE_AMOUNT";
    /** 查看信用卡额度 老用户 && 额度为空fragment **/
    public static final String FRAGMENT_LC_EXISTING_USER_AND_EMPTY    = "FRAGMENT_LC_EXISTING_USER_AND_EMPTY";

}
