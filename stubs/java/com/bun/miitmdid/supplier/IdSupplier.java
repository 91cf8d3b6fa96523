/*
 * Stand-in for the MSA (miit mdid) device identifier SDK, which no registry serves and which asks
 * the phone maker's system service: the identifiers of this device.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
