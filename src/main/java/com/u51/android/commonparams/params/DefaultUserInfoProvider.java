package com.u51.android.commonparams.params;

/**
 * 用户信息参数提供者。
 */

public abstract class DefaultUserInfoProvider implements UserInfoProvider {
}
