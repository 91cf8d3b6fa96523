/*
 * Stand-in for the MSA (miit mdid) device identifier SDK (see MdidSdkHelper).
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
