/*
 * Creates the four providers that U51CommonParams.init installs in one step; the RenPin provider
 * is not created here and is set separately.
 */
package com.u51.android.commonparams;

import com.u51.android.commonparams.params.ApplicationProvider;
import com.u51.android.commonparams.params.CommonParamsProvider;
import com.u51.android.commonparams.params.LocationProvider;
import com.u51.android.commonparams.params.UserInfoProvider;

public interface U51CommonParamsFactory {
    CommonParamsProvider createCommonParamsProvider();

    LocationProvider createLocationParamsProvider();

    UserInfoProvider createUserInfoProvider();

    ApplicationProvider createApplicationProvider();
}
