package com.beltetec.kashen.model;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.beltetec.kashen.testing.Screens.await;
import static org.junit.Assert.assertEquals;

/** The settings' version check (WIKVersionUpdateManager) asks the server for the newest build. */
@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest {

    @Test
    public void checkingForAnUpdateInTheSettingsSaysTheRunningBuildIsTheNewest() throws InterruptedException {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_setting);
        ListAdapter rows = list.getAdapter();
        int check = 1; // 检查更新
        list.performItemClick(list.getChildAt(check), check, rows.getItemId(check));
        await(() -> ShadowToast.getLatestToast() != null);
        TextView shown = ShadowToast.getLatestToast().getView().findViewById(R.id.message);
        assertEquals(settings.getString(R.string.toast_check_update_newest), shown.getText().toString());
    }
}
