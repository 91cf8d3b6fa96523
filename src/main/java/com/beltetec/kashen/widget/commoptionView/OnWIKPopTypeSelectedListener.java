/*
 * Callback that reports which option a pop-up selection chose.
 */
package com.beltetec.kashen.widget.commoptionView;

/** 
 * @ClassName:   OnWIKPopTypeSelectedListener
 * @Description: 弹出选择的分类
 */
public interface OnWIKPopTypeSelectedListener {

    public void onTypeSelected(Object objSource, int position, String key, String value);
}
