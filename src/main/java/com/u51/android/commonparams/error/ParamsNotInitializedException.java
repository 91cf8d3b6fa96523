package com.u51.android.commonparams.error;

/**
 * Thrown when a common parameter is read before its provider was set by init.
 */
public class ParamsNotInitializedException extends RuntimeException {
    public ParamsNotInitializedException(String message) {
        super(message);
    }
}
