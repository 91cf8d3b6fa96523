package com.tencent.stat;

/** Stand-in for Tencent MTA's start failure (the analytics service can't be had). */
public class MtaSDkException extends Exception {
    public MtaSDkException(String message) {
        super(message);
    }
}
