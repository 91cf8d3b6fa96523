package com.beltetec.kashen.user;

import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.UpdatePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertTrue;

/** A signed-in user changes the password; the server keeps it, so the next login takes it. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    @Test
    public void theNewPasswordSignsIn() throws Exception {
        Sessions.loginWik();
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_activity_setting_update_password_old_password)).setText(Sessions.PASSWORD);
        ((EditText) activity.findViewById(R.id.edittext_activity_setting_update_password_new_password)).setText("newpass88");
        ((EditText) activity.findViewById(R.id.edittext_activity_setting_update_password_2_new_password)).setText("newpass88");
        activity.findViewById(R.id.button_setting_update_password_ok).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());

        assertTrue(Sessions.loginWik("newpass88"));
    }
}
