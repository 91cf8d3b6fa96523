/*
 * An abstract base that adds nothing; subclasses still implement getFromCode.
 */
package com.u51.android.commonparams.params;

public abstract class DefaultRenPinParamProvider implements RenPinParamProvider{}
