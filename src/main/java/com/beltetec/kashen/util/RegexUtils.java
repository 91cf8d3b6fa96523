package com.beltetec.kashen.util;

import java.util.regex.Pattern;

/**
 * Whole-text regular expression checks (phone numbers, passwords, keywords).
 */
public class RegexUtils {

    protected RegexUtils() {
    }

    /** Whether the whole input matches; a null input never does. */
    public static boolean matches(String regex, CharSequence input) {
        return input != null && Pattern.matches(regex, input);
    }
}
