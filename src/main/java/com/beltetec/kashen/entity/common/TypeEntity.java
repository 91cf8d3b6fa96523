/*
 * Holds one type option: a typeId with a display name and index text, plus a selection flag, a
 * numeric index and an extra attribute. Identity is the typeId alone, compared without regard to
 * case: equals and hashCode both ignore typeName, isSelected and the rest. As a result, two
 * options with ids "ab" and "AB" collapse into one entry in a HashSet or HashMap.
 */
package com.beltetec.kashen.entity.common;

import android.text.TextUtils;

import java.io.Serializable;

public class TypeEntity implements Serializable {
    
    private static final long serialVersionUID = -3526500844194496569L;
    
    private String            typeId;
    private String            typeName;
    private String            typeNameIndex;
    
    // 额外参数
    private boolean           isSelected       = false;
    private int               index            = 0;
    private String            attr             = null;
    
    public TypeEntity() {}
    
    public TypeEntity(String typeId, String typeName, String typeNameIndex, int index) {
        super();
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeNameIndex = typeNameIndex;
        this.index = index;
    }
    
    public String getTypeId() {
        return typeId;
    }
    
    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
    
    public String getTypeName() {
        return typeName;
    }
    
    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
    
    public String getTypeNameIndex() {
        return typeNameIndex;
    }
    
    public void setTypeNameIndex(String typeNameIndex) {
        this.typeNameIndex = typeNameIndex;
    }
    
    public boolean isSelected() {
        return isSelected;
    }
    
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    
    public int getIndex() {
        return index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
    
    public String getAttr() {
        return attr;
    }
    
    public void setAttr(String attr) {
        this.attr = attr;
    }
    
    /**
     * Tests only for null, so an empty typeId still counts as present here, unlike hasTypeName,
     * which also rejects an empty string.
     */
    public boolean hasTypeId() {
        return (null == typeId) ? false : true;
    }
    
    public boolean hasTypeName() {
        return TextUtils.isEmpty(typeName) ? false : true;
    }
    
    /**
     * Stricter than equals: both ids must be non-empty and match case-sensitively, so "Ab" against
     * "aB" gives false here even though equals gives true.
     */
    public boolean isTheSameTypeId(String typeId) {
        if (!TextUtils.isEmpty(typeId) && !TextUtils.isEmpty(this.typeId) && this.typeId.equals(typeId)) {
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (null != o && o instanceof TypeEntity) {
            TypeEntity equalsData = (TypeEntity) o;
            
            // Both sides must have a non-null typeId; the ids are then compared with
            // equalsIgnoreCase, and names and other fields play no part.
            if (hasTypeId() && equalsData.hasTypeId() && typeId.equalsIgnoreCase(equalsData.getTypeId())) {
                equals = true;
            }
        }
        
        return equals;
    }
    
    @Override
    public int hashCode() {
        if (null == typeId) {
            return 0;
        }
        int hash = 0;
        for (int i = 0; i < typeId.length(); i++) {
            // Folding each char through upper case and then lower case matches how
            // equalsIgnoreCase compares characters, so ids that are equal without case hash alike:
            // "ab" and "AB" both give 31*97+98 = 3105.
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(typeId.charAt(i)));
        }
        return hash;
    }
    
    @Override
    public String toString() {
        return "TypeEntity [typeId=" + typeId + ", typeName=" + typeName + ", typeNameIndex=" + typeNameIndex
               + ", isSelected=" + isSelected + ", index=" + index + ", attr=" + attr + "]";
    }
    
}
