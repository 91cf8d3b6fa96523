package com.beltetec.kashen.bbs;

import android.app.Application;
import android.widget.GridView;

import com.beltetec.kashen.BaseActivity;
import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.bbs.view.BBSThreadDetailSelectPageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The thread detail's page picker: one cell per page, the pick reported 1-based, bad data kept out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBSThreadDetailSelectPageDialogTest {

    public static class Host extends BaseActivity {
    }

    @Test
    public void offersEachPageAndReportsThePickedOne() {
        BaseActivity host = Robolectric.buildActivity(Host.class).setup().get();
        BBSThreadDetailSelectPageDialog dialog = new BBSThreadDetailSelectPageDialog(host);
        final List<Integer> picked = new ArrayList<>();
        dialog.setOnSelectPageListener(new BBSThreadDetailSelectPageDialog.OnSelectPageListener() {
            @Override
            public void onPageSelected(int selectedPage) {
                picked.add(selectedPage);
            }
        });
        dialog.show();
        dialog.setPageDialogData(3, 2);
        GridView pages = (GridView) dialog.findViewById(R.id.bbsThreadDetailGvPageSelected);
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 1000);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pages.getAdapter().getCount());

        // a page count of 0, or a current page past the last, leaves the pages as they were
        dialog.setPageDialogData(5, 6);
        dialog.setPageDialogData(0, 1);
        assertEquals(3, pages.getAdapter().getCount());

        pages.performItemClick(pages.getAdapter().getView(2, null, pages), 2, 0);
        assertEquals(1, picked.size());
        assertEquals(3, (int) picked.get(0));
    }
}
