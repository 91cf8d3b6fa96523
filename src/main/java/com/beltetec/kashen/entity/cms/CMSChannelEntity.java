package com.beltetec.kashen.entity.cms;

import java.io.Serializable;

public class CMSChannelEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
