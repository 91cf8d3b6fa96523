package com.beltetec.kashen.user;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.WIKHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;

/** The user tab keeps the points of the user info it loads, so the check-in shows the server's total. */
@RunWith(RobolectricTestRunner.class)
public class UserTabPointsTest {

    @Test
    public void checkInShowsTheServersTotalPoints() throws Exception {
        Sessions.login();
        WIKHomeActivity home = Robolectric.buildActivity(WIKHomeActivity.class,
                new Intent().putExtra(WIKHomeActivity.EXTRA_INDEX, WIKHomeActivity.TAB_USER)).setup().get();
        Sessions.settle();
        home.findViewById(R.id.rlUserTabHomeSign).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvIntegralValue) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // the seed user holds 120 points; the check-in adds 5 on the server
        assertEquals("总积分:125", ((TextView) dialog.findViewById(R.id.tvIntegralValue)).getText().toString());
        assertEquals(true, Sessions.answers("/app/user/getinfo", "\"integral\":\"125\""));
    }
}
