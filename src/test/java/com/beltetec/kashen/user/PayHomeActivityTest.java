package com.beltetec.kashen.user;

import android.content.Intent;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.pay.PayHomeActivity;
import com.beltetec.kashen.ui.activity.pay.PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cash desk: paying orders the goods on the server and opens the result page, where the order stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {

    @Test
    public void payingOrdersTheGoodsAndShowsTheResult() throws Exception {
        Sessions.login();
        Intent intent = new Intent().putExtra(PayHomeActivity.EXTRA_GOODS_ID, "1");
        PayHomeActivity activity = Robolectric.buildActivity(PayHomeActivity.class, intent).setup().get();
        await(() -> "信用报告查询".contentEquals(((android.widget.TextView) activity.findViewById(R.id.tvPayHomeName)).getText()));
        androidx.recyclerview.widget.RecyclerView types = activity.findViewById(R.id.recyclerViewPayHomePayTypeList);
        await(() -> types.getAdapter().getItemCount() == 2);
        assertEquals(2, types.getAdapter().getItemCount());
        activity.findViewById(R.id.tvPayHomePay).performClick();

        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        String orderNo = next[0].getStringExtra(PayResultActivity.EXTRA_ORDER_NO);
        assertTrue(Sessions.answers("/app/pay/result?orderNo=" + orderNo, "\"orderStatus\":7"));
    }
}
