package com.beltetec.kashen.net.rsp.common;

import java.io.Serializable;

/**
 * Answer of the PublicReportAppStart request.
 */
public class PublicReportAppStartRsp implements Serializable {

    @Override
    public String toString() {
        return "PublicReportAppStartRsp{" + "}";
    }
}
