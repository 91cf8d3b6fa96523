package com.beltetec.kashen;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
