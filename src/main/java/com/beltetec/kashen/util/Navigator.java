package com.beltetec.kashen.util;

import android.app.Activity;
import android.content.Intent;

import com.beltetec.kashen.ui.activity.credit.BankPhoneNumberActivity;

/**
 * The bank picker that the card editor opens for a result.
 */
public class Navigator {

    private Navigator() {
    }

    /** The bank picker: the chosen BankEntity comes back under "data", request code 128. */
    public static void openBankList(Activity activity) {
        Intent intent = new Intent(activity, BankPhoneNumberActivity.class);
        intent.putExtra("getBank", true);
        activity.startActivityForResult(intent, 128);
    }
}
