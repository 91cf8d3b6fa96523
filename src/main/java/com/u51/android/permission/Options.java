package com.u51.android.permission;

import com.u51.android.permission.source.Source;

/**
 * The requests one may make from a source.
 */
public class Options {

    private final Source source;

    public Options(Source source) {
        this.source = source;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(source);
    }
}
