package com.beltetec.kashen.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.ui.WIKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user tab of a signed-in user (its own class: the login stays for the rest of the JVM). */
@RunWith(RobolectricTestRunner.class)
public class UserTabCheckInTest {

    @Test
    public void userTabChecksTheLoggedInUserInAndShowsTheReward() throws Exception {
        // signs the seed user in through the newer screens' login call, which the user tab reads
        new WikApiManager().loginByAccount("13800138000", "kashen123", new WikApiManager.RequestCallback2<UserLoginAccountSubmitRsp>() {
            public void onStart(ApiRequest request, Object tag) {
            }

            public void onSuccess(ApiRequest request, BaseResult<UserLoginAccountSubmitRsp> result, boolean fromCache, Object tag) {
            }

            public void onFailure(ApiRequest request, int httpStatus, int statusCode, String statusMsg, Object tag) {
            }

            public void onError(ApiRequest request, int statusCode, String statusMsg, Object tag) {
            }

            public void onFinish(ApiRequest request) {
            }
        });
        StartPathTest.idle();
        Activity home = StartPathTest.open(new Intent().putExtra(WIKHomeActivity.EXTRA_INDEX, WIKHomeActivity.TAB_USER), WIKHomeActivity.class);
        assertTrue(home.findViewById(R.id.llUserTabHomeLoginHeader).isShown());
        home.findViewById(R.id.rlUserTabHomeSign).performClick();
        StartPathTest.idle();
        // the dialog shows only once the server took the check-in; the reward is the user's sign record's
        assertEquals(" +5积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSingValue)).getText().toString());
    }

}
