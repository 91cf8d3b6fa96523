package com.beltetec.kashen.support;

import com.beltetec.kashen.WIKApplication;
import com.beltetec.verify.WIKVerifyAPI;
import com.beltetec.verify.WIKVerifyType;
import com.beltetec.verify.listener.WIKVerifyListener;
import com.beltetec.verify.listener.WIKVerifyPreLoginListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** One-tap sign-in: with no carrier service each step reports failure, so the login screen keeps its SMS form. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    @Test
    public void oneTapSignInWithoutTheServiceFailsAtEachStep() {
        WIKApplication app = WIKApplication.getInstance(); // its start initialised the one-tap sign-in
        assertFalse(WIKVerifyAPI.isEffective(app));

        List<String> heard = new ArrayList<>();
        WIKVerifyAPI.preLogin(app, 5000, new WIKVerifyPreLoginListener() {
            public void onFailed(WIKVerifyType type, int code, String msg) {
                heard.add("preLogin failed " + type.getValue() + " " + code);
            }

            public void onSucceed(WIKVerifyType type) {
                heard.add("preLogin succeeded");
            }
        });
        WIKVerifyAPI.authLogin(app, new WIKVerifyListener() {
            public void onFailed(WIKVerifyType type, int code, String msg, String operator) {
                heard.add("auth failed " + code + " [" + operator + "]");
            }

            public void onSucceed(WIKVerifyType type, String token, String operator, String extra) {
                heard.add("auth succeeded");
            }
        }, null);
        assertEquals(List.of("preLogin failed jiguang 7001", "auth failed 6001 []"), heard);
    }
}
