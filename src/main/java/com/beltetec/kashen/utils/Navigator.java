package com.beltetec.kashen.utils;

/**
 * {@link com.beltetec.kashen.util.Navigator} under the package some views import.
 */
public class Navigator extends com.beltetec.kashen.util.Navigator {
}
