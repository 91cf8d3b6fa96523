/*
 * Empty JCommonService subclass that gives JPush a service class declared in this app.
 */
package com.beltetec.kashen;

import cn.jpush.android.service.JCommonService;

public class WIKJPushMessageService extends JCommonService {
}
