/*
 * Callback interface that receives either a LocationEntity result or a LocationErrorCode.
 */
package com.beltetec.kashen.location;

import com.beltetec.kashen.entity.common.LocationEntity;

public interface LocationListener {

    void onLocation(LocationEntity entity);

    void onError(LocationErrorCode code);
}
