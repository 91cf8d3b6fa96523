package com.beltetec.wikplatformsupport.thirdplatform;

/**
 * QQManager and SinaWeiboManager report type codes 1, 2, 3, 7 and 8. Types 1 and 3 carry the
 * comma-joined account fields.
 */
public interface ThirdListener {

    /**
     * <p>第三方接口回调函数 (请在子线程中进行耗时操作)</p>
     * @param type 类型
     *        1:QQ授权结果; 2:QQ分享回调;
     *        3:新浪授权;
     *        7:新浪注销    8:QQ注销
     * @param msg 成功后返回的第三方账号uid +","+token +","+过期时间+","+用户昵称
     */
    void onSuccess(int type, String msg);

    /**
     * <p>第三方接口点击取消函数 (请在子线程中进行耗时操作)</p>
     * @param msg 提示用户登录取消消息
     */
    void onCancle(String msg);

    /**
     * <p>第三方接口回调失败函数 (请在子线程中进行耗时操作)</p>
     * @param msg 提示用户登录失败原因
     */
    void onFailed(String msg);

}
