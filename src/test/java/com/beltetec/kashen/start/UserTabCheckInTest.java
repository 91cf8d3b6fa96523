package com.beltetec.kashen.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.WikApiManager;
import com.beltetec.kashen.model.request.ApiRequest;
import com.beltetec.kashen.net.BaseResult;
import com.beltetec.kashen.net.rsp.user.account.UserLoginAccountSubmitRsp;
import com.beltetec.kashen.testing.Screens;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.card.CardHomeActivity;
import com.beltetec.kashen.user.Sessions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.testing.Screens.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home and user tab of a signed-in user (its own class: the login stays for the rest of the JVM). */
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
        // the balance (in fen) and the credit coins of the user's forum profile
        assertTrue(shows(home.getWindow().getDecorView(), "现金余额 12.50"));
        assertTrue(shows(home.getWindow().getDecorView(), "信用币 120"));
        // the server's first menu row, 我的卡包, opens the card wallet
        ((RecyclerView) home.findViewById(R.id.recyclerViewUserHome)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CardHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.rlUserTabHomeSign).performClick();
        StartPathTest.idle();
        // the dialog shows only once the server took the check-in; the reward is the user's sign record's
        assertEquals(" +5积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvSingValue)).getText().toString());
    }

    @Test
    public void followedTabOfflineEndsItsLoadingState() throws Exception {
        Sessions.login();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity home = StartPathTest.open(new Intent(), WIKHomeActivity.class);
        // the followed forums can't be asked for, so the tab shows its no-data state instead of loading on
        assertTrue(shows(home.findViewById(R.id.recyclerViewHTAttention), "还没有关注的内容"));
    }

    @Test
    public void theHomesRecommendedCardOpensItsDetails() throws Exception {
        Sessions.login();
        Activity home = StartPathTest.open(new Intent(), WIKHomeActivity.class);
        ((RecyclerView) home.findViewById(R.id.rvHomeRecommendCreditList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity card = Screens.next(home);
        StartPathTest.idle();
        assertTrue(shows(card.getWindow().getDecorView(), "高端白金，机场贵宾厅")); // a feature of card 301 in stubs/data/credit.json
    }
}
