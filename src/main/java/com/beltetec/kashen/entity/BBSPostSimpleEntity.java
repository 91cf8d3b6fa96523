package com.beltetec.kashen.entity;

/**
 * The post summary under the package the older forum parsers and screens import; its fields are
 * those of {@link com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity}.
 */
public class BBSPostSimpleEntity extends com.beltetec.kashen.entity.bbs.BBSPostSimpleEntity {

    private static final long serialVersionUID = 1L;
}
