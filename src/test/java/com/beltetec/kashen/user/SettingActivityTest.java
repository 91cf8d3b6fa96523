package com.beltetec.kashen.user;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;
import com.beltetec.kashen.ui.activity.user.UserTabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Settings of a signed-in user: the safety row is there, and logging out ends the server's session
 * and turns the WIK screens (which read the older login store) back to the guest.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void logoutEndsTheSessionAndTheUserTabShowsTheGuest() throws Exception {
        Sessions.loginWik();
        // The user tab asks for the user's info; its answer is kept in the login store it reads.
        TextView name = Robolectric.buildActivity(UserTabHomeActivity.class).setup().get().findViewById(R.id.tvTabUserName);
        await(() -> "卡神小白".contentEquals(name.getText())); // the signed-in user's name
        assertEquals("卡神小白", name.getText().toString());

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_setting);
        ListAdapter rows = list.getAdapter();
        assertEquals(6, rows.getCount());
        int last = rows.getCount() - 1;
        list.performItemClick(list.getChildAt(last), last, rows.getItemId(last));
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.wikdlg_left_btn) != null) {
                dialog.findViewById(R.id.wikdlg_left_btn).performClick();
            }
        }

        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        await(() -> Sessions.answers("/app/user/getinfo", "401000"));
        assertTrue(Sessions.answers("/app/user/getinfo", "401000"));
        await(() -> "未登录".contentEquals(name.getText()));
        assertEquals("未登录", name.getText().toString());
    }
}
