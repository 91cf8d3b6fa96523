package com.beltetec.kashen.utils;

/**
 * The same logger as {@link com.beltetec.kashen.util.Logger}, under the package some files import.
 */
public class Logger extends com.beltetec.kashen.util.Logger {
}
