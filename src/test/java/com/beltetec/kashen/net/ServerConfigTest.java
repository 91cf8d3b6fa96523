package com.beltetec.kashen.net;

import com.beltetec.kashen.model.HostManager;
import com.beltetec.kashen.model.ServerConfig;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServerConfigTest {

    @Test
    public void everyHostIsTheConfiguredServer() {
        String server = System.getProperty("kashen.server");
        assertEquals(server, ServerConfig.instance.getBaseUrl());
        assertEquals(server, ServerConfig.CURRENT.getBaseUrl(true));
        assertEquals(server, ServerConfig.Companion.getApiHostBase());
        assertEquals(server, ServerConfig.instance.getConfig().getReportHost());
        assertEquals(server, HostManager.getCurrentEnvironment());
        assertEquals(server + "/ks/html/kashen/user/qa/help.html?cityId=1&type=2", URLConstants.USER_QA_HELP("1", "2"));
        assertEquals(server + "/d?dn=", URLConstants.URL_GET_HOSTIP_FROM_DNSPOD);
    }
}
