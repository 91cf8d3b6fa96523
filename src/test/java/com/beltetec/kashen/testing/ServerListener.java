package com.beltetec.kashen.testing;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubs.server.StubServer;

/** Starts the stand-in API server before the tests run (registered in surefire's configuration). */
public class ServerListener extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        StubServer.start();
    }
}
