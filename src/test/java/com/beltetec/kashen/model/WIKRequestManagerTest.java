package com.beltetec.kashen.model;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.kashen.entity.respone.BaseRspEntity;
import com.beltetec.kashen.model.net.WIKNetParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;

/** What the older client (WIKRequestManager over WIKNetRequest and Parse) hands its caller when the server refuses or the path is wrong. */
@RunWith(RobolectricTestRunner.class)
public class WIKRequestManagerTest {

    @Test
    public void refusalsAndWrongPathsReachTheCallerWithTheirCodes() throws Exception {
        Object[] refused = call(manager -> manager.requestLoanApplyDetails("no-such-apply", "0"));
        assertEquals(WIKNetConfig.ResultCode.SUCCEED, refused[0]);
        assertEquals("505000", ((BaseRspEntity) refused[1]).getCode());
        assertEquals("没有这条申请", ((BaseRspEntity) refused[1]).getMessage());

        Object[] missing = call(manager -> manager.request(new WIKNetParams(WIKNetConfig.ActionCode.USER_BINDCREDIT_DELETE,
                System.getProperty("kashen.server") + "/no/such/path")));
        assertEquals(WIKNetConfig.ResultCode.ERROR_REQUESTSCODE, missing[0]);
    }

    /** The result code and data that reached the caller. */
    private static Object[] call(Consumer<WIKRequestManager> request) throws InterruptedException {
        final Object[] out = new Object[2];
        request.accept(new WIKRequestManager(WIKApplication.getInstance(), new WIKRequestManager.OnRequestCallBackListener() {
            public void callBack(WIKNetConfig.ResultCode resultCode, WIKNetParams params, Object netData, Object cacheData) {
                out[0] = resultCode;
                out[1] = netData;
            }

            public void onProcess(int process) {
            }
        }));
        await(() -> out[0] != null);
        return out;
    }
}
