/*
 * Mutable holder of public fields; each constructor sets only two of them and leaves the others
 * null or 0.
 */
package com.beltetec.kashen.entity.common;

public class TextValueEntity {
    
    public String text;
    
    public String text2;
    
    public int    value;
    
    public int    status;
    
    public TextValueEntity() {
        
    }
    
    public TextValueEntity(int value, int status) {
        this.value = value;
        this.status = status;
    }
    
    public TextValueEntity(int value, String text) {
        this.value = value;
        this.text = text;
    }
    
}
