package com.beltetec.kashen.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The keyboard helpers of {@link AppUtils} in the forms the forum, card and user screens call.
 */
public class NumberParser {

    private NumberParser() {
    }

    public static void showSoftInput(Context context, View view) {
        if (view instanceof EditText) {
            AppUtils.showSoftInput(context, (EditText) view);
        } else if (context != null && view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            }
        }
    }

    /** A closing page puts the keyboard away first. */
    public static void onActivityFinish(Context context, View view) {
        if (view != null) {
            AppUtils.hideSoftInput(context, view);
        }
    }
}
