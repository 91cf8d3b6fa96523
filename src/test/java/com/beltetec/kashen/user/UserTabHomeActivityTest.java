package com.beltetec.kashen.user;

import android.view.KeyEvent;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.WIKHomeActivity;
import com.beltetec.kashen.ui.activity.user.UserTabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab of a signed-in user: the header is the user's, and a check-in is kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class UserTabHomeActivityTest {

    @Test
    public void signedInUserChecksIn() throws Exception {
        Sessions.loginWik();
        // Robolectric's clock starts on 1970-01-01, the day of a last check-in time of 0: move on a day.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofDays(1));
        UserTabHomeActivity activity = Robolectric.buildActivity(UserTabHomeActivity.class).setup().get();
        assertEquals("卡神小白", ((android.widget.TextView) activity.findViewById(R.id.tvTabUserName)).getText().toString()); // the signed-in user's
        activity.findViewById(R.id.rl_UserSign_layout).performClick();

        await(() -> !Sessions.answers("/user_info_simple", "\"lastsign_time\":\"0\""));
        assertFalse(Sessions.answers("/user_info_simple", "\"lastsign_time\":\"0\""));
    }

    @Test
    public void backOpensTheHomeTabOnce() {
        UserTabHomeActivity activity = Robolectric.buildActivity(UserTabHomeActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the screen opened by itself
        }
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(WIKHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
