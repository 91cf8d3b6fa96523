package com.beltetec.kashen.util;

/**
 * {@link RegexUtils} under the name some screens import.
 */
public class RegexUtil extends RegexUtils {
}
