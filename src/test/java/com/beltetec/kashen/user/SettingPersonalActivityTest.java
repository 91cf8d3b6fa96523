package com.beltetec.kashen.user;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.widget.NormalEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;

/** Personal settings show the personal data the server holds for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class SettingPersonalActivityTest {

    @Test
    public void showsTheServersPersonalData() throws Exception {
        Sessions.loginWik();
        SettingPersonalActivity activity = Robolectric.buildActivity(SettingPersonalActivity.class).setup().get();
        NormalEditView nickname = activity.findViewById(R.id.edittext_activity_setting_personal_nickname);
        await(() -> "卡神小白".equals(nickname.getContentText()));
        assertEquals("卡神小白", nickname.getContentText());
    }
}
