package com.beltetec.kashen.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets only Chinese characters, letters, digits and the underscore be typed into a user name.
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        return changed ? kept.toString() : null;
    }
}
