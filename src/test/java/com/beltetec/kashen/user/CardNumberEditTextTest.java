package com.beltetec.kashen.user;

import android.app.Activity;
import android.app.Application;

import com.beltetec.kashen.ui.view.CardNumberEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The card number field shows the digits in groups of four and gives them back without spaces. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardNumberEditTextTest {

    @Test
    public void groupsDigitsByFour() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CardNumberEditText field = new CardNumberEditText(host);

        field.setText("6225880112345678");
        assertEquals("6225 8801 1234 5678", field.getText().toString());
        assertEquals("6225880112345678", field.getRealText());
    }
}
