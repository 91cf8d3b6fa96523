package com.beltetec.kashen.entity.credit.billing;

import java.io.Serializable;

public class CreditBillEmailEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
