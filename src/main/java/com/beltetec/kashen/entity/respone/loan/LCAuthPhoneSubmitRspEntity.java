/*
 * Holds the reply after an SMS code is submitted for checking. It uses the same status codes and
 * defaults as the get-code reply, but declared separately in this class. Status starts at the
 * checking code and content starts as an empty string.
 */
package com.beltetec.kashen.entity.respone.loan;

import com.beltetec.kashen.entity.respone.BaseRspEntity;

/**
 * 短信校验验证码 rsp响应
 * 
 */
public final class LCAuthPhoneSubmitRspEntity extends BaseRspEntity
{
    private static final long serialVersionUID = -1124506817116128737L;
    
    public static final String AUTH_STATUS_WIK_SUCCEED = "w0";// 不经过数脉 直接认证成功状态
    public static final String AUTH_STATUS_CHECKING = "01"; // 信息校验需要时间状态
    
    // 02:搜集不了运营商的数据 03:不是有效的中国移动手机号 04:需要短信验证码
    // 05:连接错误（连接超时失败 http提交失败 用户锁定 需要重填) 08:密码错误
    public static final String AUTH_STATUS_OPERATOR_ERROR = "02"; // 试过了，不能抓该运营商数据
    public static final String AUTH_STATUS_NEED_CODE = "04"; // 需要短信验证码状态
    public static final String AUTH_STATUS_CONN_ERROR = "05"; // 链接错误 重新填电话号码 重新发送验证码信息
    public static final String AUTH_STATUS_PWD_ERROR = "08"; // 数脉服务密码错误 需要重填电话号码，重发短信
    
    /**
     * Defaults to "01", so an unset reply reads as still checking rather than as any error.
     */
    private String status = AUTH_STATUS_CHECKING;
    private String content = "";
    
    public String getStatus()
    {
        return status;
    }
    
    /** @see#getStatus() 可以先判空
     * @see#AUTH_STATUS_OPERATOR_ERROR
     * @see#AUTH_STATUS_PWD_ERROR
     * @see#AUTH_STATUS_NEED_CODE
     * @see#AUTH_STATUS_CONN_ERROR
     * @see#AUTH_STATUS_CHECKING
     * @see#AUTH_STATUS_WIK_SUCCEED
     * */
    public void setStatus(String status)
    {
        // Does no validation, so null or unknown codes are kept as given. Writing comparisons as
        // AUTH_STATUS_X.equals(getStatus()) keeps them from throwing on null.
        this.status = status;
    }
    
    public String getContent()
    {
        return content;
    }
    
    public void setContent(String content)
    {
        this.content = content;
    }
    
    @Override
    public String toString()
    {
        // Prints the base class's toStringWithoutData text, then status and content.
        return "LCAuthPhoneSubmitRspEntity [" + super.toStringWithoutData() + ", status=" + status + ", content="
                + content + "]";
    }
    
}
