package com.beltetec.kashen.support;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.model.permission.PermissionHelper;
import com.beltetec.kashen.ui.activity.PermissionActivity;
import com.beltetec.kashen.widget.WIKDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WIKDialogTest {

    @Test
    public void theButtonTappedIsTheChoiceReportedAndTheDialogCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> choices = new ArrayList<>();
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                choices.add(which);
            }
        };
        WIKDialog dialog = new WIKDialog.Builder(activity).setTitle("删除").setMessage("确定删除吗？")
                .setPositiveButton("确定", listener).setNegativeButton("取消", listener).create();
        dialog.show();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.wikdlg_msg_tv)).getText().toString());
        // no neutral text: its button is not shown
        assertEquals(View.GONE, dialog.findViewById(R.id.wikdlg_middle_btn).getVisibility());

        dialog.findViewById(R.id.wikdlg_right_btn).performClick();
        assertEquals(1, choices.size());
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) choices.get(0));
        assertFalse(dialog.isShowing());

        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.wikdlg_left_btn).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) choices.get(1));
    }

    @Test
    public void permissionRequestListsWhyEachIsAskedAndConfirmOpensTheRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA};
        PermissionHelper.requestPermissions(activity, permissions, new int[]{0, 2}, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rvPermissionDescDialog);
        list.measure(0, 0);
        list.layout(0, 0, 800, 800);
        assertEquals(2, list.getChildCount());
        assertEquals("相机权限", ((TextView) list.getChildAt(1).findViewById(R.id.tvPermissionDescDialogTitleItem)).getText().toString());

        dialog.findViewById(R.id.tvPermissionDescDialogConfirm).performClick();
        assertFalse(dialog.isShowing());
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), request.getComponent().getClassName());
        assertArrayEquals(permissions, request.getStringArrayExtra("com.beltetec.kashen.permission.extra_permission"));
    }
}
