package com.beltetec.kashen.user;

import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.ui.activity.user.AmountHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.beltetec.kashen.user.Sessions.await;
import static org.junit.Assert.assertEquals;

/** The wallet of a signed-in user shows the amounts the server holds for the user. */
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
}
