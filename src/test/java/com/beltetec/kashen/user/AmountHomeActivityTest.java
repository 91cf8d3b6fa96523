package com.beltetec.kashen.user;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.user.AmountHomeActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;

/** The wallet of a signed-in user shows the amounts and records the server holds for the user. */
@RunWith(RobolectricTestRunner.class)
public class AmountHomeActivityTest {

    @Test
    public void showsTheUsersAmounts() throws Exception {
        Sessions.login();
        AmountHomeActivity activity = Robolectric.buildActivity(AmountHomeActivity.class).setup().get();
        TextView balance = activity.findViewById(R.id.tvAmountHomeHeaderAmount);
        await(() -> !"0.00".contentEquals(balance.getText()));
        assertEquals("12.50", balance.getText().toString());
        assertEquals("22.50", ((TextView) activity.findViewById(R.id.tvAmountHomeHeaderInCome)).getText().toString());
    }

    @Test
    public void tabsListIncomesAsPaidInAndWithdrawalsAsPaidOut() throws Exception {
        Sessions.login();
        AmountHomeActivity activity = Robolectric.buildActivity(AmountHomeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.vpAmountHome);
        pager.setCurrentItem(1);
        assertEquals("+5.00", firstStatus(pager, 0, 2));
        assertEquals("-10.00", firstStatus(pager, 1, 1));
    }

    /** The status text of the first record on a tab's list, once the list holds the server's records. */
    private static String firstStatus(ViewPager pager, int tab, int records) throws Exception {
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
        RecyclerView list = page.getView().findViewById(R.id.rvAmountHomeIncomeList);
        BaseQuickAdapter<?, BaseViewHolder> adapter = (BaseQuickAdapter<?, BaseViewHolder>) list.getAdapter();
        await(() -> adapter.getData().size() == records);
        assertEquals(records, adapter.getData().size());
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        return ((TextView) row.itemView.findViewById(R.id.tvAmountHomeListItemStatus)).getText().toString();
    }
}
