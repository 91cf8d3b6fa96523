package com.beltetec.kashen.net.rsp.common;

import com.beltetec.kashen.entity.common.VersionUpdateEntity;
import com.beltetec.kashen.model.request.annotations.TypeBinding;
import com.beltetec.kashen.net.parser.common.PublicCheckVersionParser;
import java.io.Serializable;

/**
 * Answer of the PublicCheckVersion request; PublicCheckVersionParser reads it from the "data" object.
 */
@TypeBinding(PublicCheckVersionParser.class)
public class PublicCheckVersionRsp implements Serializable {

    private VersionUpdateEntity versionUpdateEntity;

    public VersionUpdateEntity getVersionUpdateEntity() {
        return versionUpdateEntity;
    }

    public void setVersionUpdateEntity(VersionUpdateEntity versionUpdateEntity) {
        this.versionUpdateEntity = versionUpdateEntity;
    }

    @Override
    public String toString() {
        return "PublicCheckVersionRsp{" + "versionUpdateEntity=" + versionUpdateEntity + "}";
    }
}
