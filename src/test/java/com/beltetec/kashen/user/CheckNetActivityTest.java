package com.beltetec.kashen.user;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.settings.CheckNetActivity;
import com.beltetec.kashen.widget.WIKTitlebar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Network check: after the user agrees, each host is diagnosed and the report can be shared. */
@RunWith(RobolectricTestRunner.class)
public class CheckNetActivityTest {

    @Test
    public void diagnosesTheHostsAndSharesTheReport() throws Exception {
        String host = Uri.parse(System.getProperty("kashen.server")).getHost();
        Intent intent = new Intent().putExtra(CheckNetActivity.EXTRA_CHECK_URLS, new String[] {host});
        CheckNetActivity activity = Robolectric.buildActivity(CheckNetActivity.class, intent).setup().get();
        Sessions.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.wikdlg_left_btn).performClick();

        TextView info = activity.findViewById(R.id.tvCheckNetInfo);
        await(() -> info.getText().toString().contains("网络诊断结束"));
        assertTrue(info.getText().toString().contains("诊断域名 " + host));
        ((android.view.View) ((WIKTitlebar) activity.findViewById(R.id.titleBarCheckNet)).getTitlebarRightImageView().getParent()).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(info.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closesWithoutHostsToCheck() {
        assertTrue(Robolectric.buildActivity(CheckNetActivity.class).setup().get().isFinishing());
    }
}
