package com.lidroid.xutils.exception;

/** Stand-in for xUtils' database exception. */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
