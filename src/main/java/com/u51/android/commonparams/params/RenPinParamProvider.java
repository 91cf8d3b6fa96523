/*
 * Supplies the integer that U51CommonParams.getFromCode returns; when none is set, 0 is used.
 */
package com.u51.android.commonparams.params;

public interface RenPinParamProvider {
    int getFromCode();
}
