package com.beltetec.kashen.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.SettingPersonalActivity;
import com.beltetec.kashen.widget.NormalEditView;
import com.beltetec.kashen.widget.NormalSelectView;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Personal settings show the personal data the server holds for the signed-in user, and keep a new portrait there. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the photo is decoded as on a device (BitmapFactory.decodeFile)
public class SettingPersonalActivityTest {

    @Test
    public void showsTheServersPersonalDataUnderItsTitlesAndSavesANewPortrait() throws Exception {
        Sessions.loginWik();
        SettingPersonalActivity activity = Robolectric.buildActivity(SettingPersonalActivity.class).setup().get();
        NormalEditView nickname = activity.findViewById(R.id.edittext_activity_setting_personal_nickname);
        await(() -> "卡神小白".equals(nickname.getContentText()));
        assertEquals("卡神小白", nickname.getContentText());
        NormalSelectView gender = activity.findViewById(R.id.selectview_activity_setting_personal_gender);
        assertEquals("性别", gender.getTitlText());
        assertEquals("男", gender.getContentText());

        // a photo from the camera, saved: the server keeps it as the portrait it serves
        activity.findViewById(R.id.linearlayout_activity_setting_personal_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_view_select_photo_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri target = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(target.getPath())) {
            Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        activity.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        await(() -> Sessions.answers("/get_setting_user_info", "/static/portrait/"));
        String portrait = JsonParser.parseString(Sessions.get("/get_setting_user_info")).getAsJsonObject()
                .getAsJsonObject("data").get("user_portrait").getAsString();
        try (InputStream in = new URL(portrait).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}
