package com.beltetec.kashen.util;

/**
 * {@link DateUtil2} under the name the thread search list imports.
 */
public class DateUtil extends DateUtil2 {
}
