/*
 * Wraps a single VersionUpdateEntity, returned alongside the fields inherited from BaseRspEntity.
 */
package com.beltetec.kashen.entity.respone;

import com.beltetec.kashen.entity.common.VersionUpdateEntity;

public class CheckVersionRspEntity extends BaseRspEntity {
    private static final long serialVersionUID = -4754772175077206581L;
    
    /**
     * Has no initializer, so it stays null until setVersionUpdateEntity is called, and toString
     * then prints "null" for it.
     */
    private VersionUpdateEntity versionUpdateEntity;

    public VersionUpdateEntity getVersionUpdateEntity() {
        return versionUpdateEntity;
    }

    public void setVersionUpdateEntity(VersionUpdateEntity versionUpdateEntity) {
        this.versionUpdateEntity = versionUpdateEntity;
    }

    @Override
    public String toString() {
        return "CheckVersionRspEntity [" + super.toStringWithoutData() + ", versionUpdateEntity="
                + versionUpdateEntity + "]";
    }
}
