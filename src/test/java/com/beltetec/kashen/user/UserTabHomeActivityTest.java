package com.beltetec.kashen.user;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.user.UserTabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The "mine" tab of a signed-in user: the header is the user's, and checking in is answered by the server. */
@RunWith(RobolectricTestRunner.class)
public class UserTabHomeActivityTest {

    @Test
    public void signedInUserChecksIn() throws Exception {
        Sessions.loginWik();
        UserTabHomeActivity activity = Robolectric.buildActivity(UserTabHomeActivity.class).setup().get();
        assertNotEquals("未登录", ((android.widget.TextView) activity.findViewById(R.id.tvTabUserName)).getText().toString());
        activity.findViewById(R.id.rl_UserSign_layout).performClick();

        String done = activity.getString(R.string.mine_check_in_success);
        await(() -> done.equals(Sessions.lastToast()));
        assertEquals(done, Sessions.lastToast());
    }
}
