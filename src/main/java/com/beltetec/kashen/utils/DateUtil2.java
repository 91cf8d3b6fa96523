package com.beltetec.kashen.utils;

/**
 * {@link com.beltetec.kashen.util.DateUtil2} under the package some views import.
 */
public class DateUtil2 extends com.beltetec.kashen.util.DateUtil2 {
}
