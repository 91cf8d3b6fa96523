package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class RedirectPageEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
