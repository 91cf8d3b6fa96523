package com.beltetec.kashen.utils;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * Text of the bill lines as shown: cleaned, HTML entities made plain, parts enlarged.
 */
public class TextUtils {

    /** The text without surrounding blanks and line breaks; "" for none. */
    public static String filterText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\r\\n\\t]+", " ").trim();
    }

    /** HTML entities and tags as plain text. */
    public static String convertText(String text) {
        if (android.text.TextUtils.isEmpty(text)) {
            return "";
        }
        return Html.fromHtml(text).toString();
    }

    /** The text with [start, end) drawn at the given proportion of its size. */
    public static CharSequence resizeText(CharSequence text, int start, int end, float proportion) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new RelativeSizeSpan(proportion), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
