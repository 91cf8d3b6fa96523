package com.beltetec.kashen.entity.common;

import java.io.Serializable;

public class RedirectDialogPageEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
