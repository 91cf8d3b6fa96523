package com.beltetec.kashen.utils.contacts;

import com.beltetec.kashen.entity.AreaDistrictEntity;

import java.util.Comparator;

/**
 * Orders areas by their pinyin, letters compared without case, so that the rows of one initial
 * letter stand together; an area without pinyin goes last.
 */
public class AddressComparator implements Comparator<AreaDistrictEntity> {

    @Override
    public int compare(AreaDistrictEntity left, AreaDistrictEntity right) {
        String leftPinyin = left == null ? null : left.getPinyin();
        String rightPinyin = right == null ? null : right.getPinyin();
        if (leftPinyin == null || rightPinyin == null) {
            return leftPinyin == null ? (rightPinyin == null ? 0 : 1) : -1;
        }
        return leftPinyin.compareToIgnoreCase(rightPinyin);
    }
}
