package com.beltetec.kashen.user;

import android.widget.EditText;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.db.dao.LoginUserDbUtils;
import com.beltetec.kashen.ui.activity.settings.BindingPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A signed-in user binds a new phone with an SMS code (a wrong one binds nothing): the server and the login store keep it. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneNumberActivityTest {

    @Test
    public void theNewPhoneIsBound() throws Exception {
        Sessions.loginWik();
        BindingPhoneNumberActivity activity = Robolectric.buildActivity(BindingPhoneNumberActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editext_setting_personal_verify_old_phone)).setText(Sessions.PHONE);
        ((EditText) activity.findViewById(R.id.editext_setting_personal_verify_new_phone)).setText("13900139000");
        activity.findViewById(R.id.button_setting_personal_verify_countdown).performClick();
        await(() -> activity.getString(R.string.toast_identify_success).equals(Sessions.lastToast()));

        // A wrong code binds nothing.
        ((EditText) activity.findViewById(R.id.editext_setting_personal_verify_code)).setText("654321");
        activity.findViewById(R.id.button_setting_personal_verify_ok).performClick();
        await(() -> activity.getString(R.string.toast_binding_fail).equals(Sessions.lastToast()));
        assertEquals(activity.getString(R.string.toast_binding_fail), Sessions.lastToast());
        assertFalse(Sessions.answers("/get_setting_user_info", "13900139000"));

        ((EditText) activity.findViewById(R.id.editext_setting_personal_verify_code)).setText("123456");
        activity.findViewById(R.id.button_setting_personal_verify_ok).performClick();
        await(() -> Sessions.answers("/get_setting_user_info", "13900139000"));
        assertTrue(Sessions.answers("/get_setting_user_info", "13900139000"));
        Sessions.settle();
        assertEquals("13900139000", LoginUserDbUtils.getInstance().getLoginUserInfo().getPhoneNumber());
    }
}
