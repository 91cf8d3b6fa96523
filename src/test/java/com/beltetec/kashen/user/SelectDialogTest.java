package com.beltetec.kashen.user;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.entity.common.TypeEntity;
import com.beltetec.kashen.ui.view.SelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The bottom select dialog lists its types and hands the picked one to its listener, then closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectDialogTest {

    @Test
    public void reportsThePickedTypeAndCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<TypeEntity> types = new ArrayList<>();
        types.add(new TypeEntity("1", "有房", "", 0));
        types.add(new TypeEntity("2", "无房", "", 1));
        final List<TypeEntity> picked = new ArrayList<>();
        SelectDialog dialog = new SelectDialog(host, new SelectDialog.Listener() {
            @Override
            public void onTypeSelected(TypeEntity model) {
                picked.add(model);
            }
        }, types);
        dialog.show();

        ListView list = (ListView) dialog.findViewById(R.id.lv_dialog_select_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        assertEquals(1, picked.size());
        assertEquals("无房", picked.get(0).getTypeName());
        assertFalse(dialog.isShowing());
    }
}
