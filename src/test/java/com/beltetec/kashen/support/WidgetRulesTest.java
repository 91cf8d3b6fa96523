package com.beltetec.kashen.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.CardDetailSaleActivity;
import com.beltetec.kashen.widget.EmptyView;
import com.beltetec.kashen.widget.WIKTitlebar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Widget rules the list and detail screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void titlebarSidesReachTheScreensListenerInEitherForm() {
        WIKTitlebar titlebar = new WIKTitlebar(activity);
        List<String> clicks = new ArrayList<>();
        titlebar.setTitleBarListener(new WIKTitlebar.TitleBarListener() {
            public void onLeftClick(Object v) {
                clicks.add("left");
            }

            public void onRightClick(Object v) {
                clicks.add("right");
            }
        });
        titlebar.findViewById(R.id.lineqrLayoutTitlebarLeft).performClick();
        titlebar.findViewById(R.id.lineqrLayoutTitlebarRight).performClick();
        assertEquals(List.of("left", "right"), clicks);
    }

    @Test
    public void emptyViewRebuiltFromItsBuilderShowsTheNewStateOnTheSameView() {
        EmptyView loading = new EmptyView.EmptyViewBuilder(activity).setType(EmptyView.LOADING).build();
        TextView action = loading.findViewById(R.id.view_listview_empty_action);
        assertEquals(View.INVISIBLE, action.getVisibility()); // no button text: nothing to offer

        List<View> retried = new ArrayList<>();
        EmptyView noNetwork = loading.getEmptyViewBuilder().setType(EmptyView.NO_NETWORK)
                .setContent("网络不给力").setButton("重新加载", retried::add).build();
        assertSame(loading, noNetwork); // the list keeps showing the same empty view
        assertEquals("网络不给力", ((TextView) noNetwork.findViewById(R.id.view_listview_empty_des)).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("重新加载", action.getText().toString());
        action.performClick();
        assertEquals(1, retried.size());
    }

    @Test
    public void pullListOfABankWithoutSalesShowsItsNoDataViewInTheListsPlace() throws InterruptedException {
        Intent intent = new Intent(activity, CardDetailSaleActivity.class)
                .putExtra(CardDetailSaleActivity.CARD_BANK_ID, "no-such-bank");
        CardDetailSaleActivity sales = Robolectric.buildActivity(CardDetailSaleActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) sales.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        TextView content = list.getEmptyView().findViewById(R.id.view_listview_empty_des);
        String noData = sales.getString(R.string.listview_empty_nodata);
        for (int i = 0; i < 30 && !noData.contentEquals(content.getText()); i++) {
            Thread.sleep(100); // the answer arrives on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(noData, content.getText().toString());
        assertTrue(content.isShown());
        assertEquals(View.GONE, list.getVisibility());
    }
}
