package com.beltetec.kashen.entity;

/**
 * The medal under the package the older forum parsers import; its fields are those of
 * {@link com.beltetec.kashen.entity.bbs.BBSMedalEntity}.
 */
public class BBSMedalEntity extends com.beltetec.kashen.entity.bbs.BBSMedalEntity {

    private static final long serialVersionUID = 1L;
}
