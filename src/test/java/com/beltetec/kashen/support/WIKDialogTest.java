package com.beltetec.kashen.support;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.widget.WIKDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
}
