/*
 * Carries a single timestamp, lastPushTime, as a response built on BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.utils.WIKDateUtils;

public class LauncherAppStartRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -714562532433202007L;
    
    private long lastPushTime = 0;

    public long getLastPushTime() {
        return lastPushTime;
    }

    public void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
    }

    @Override
    public String toString() {
        // Formats lastPushTime through WIKDateUtils.formatTimeToYYMMDDHHSS instead of printing the
        // raw long; this call runs even when the field keeps its default of 0.
        return "LauncherAppStartRspEntity [" + super.toStringWithoutData() + ", lastPushTime="
                + WIKDateUtils.formatTimeToYYMMDDHHSS(lastPushTime) + "]";
    }
}
