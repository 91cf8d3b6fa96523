/*
 * Abstract title bar contract: subclasses build views for a BaseActivity and bar type and set a
 * title; TitleBarListener reports left and right clicks.
 */
package com.beltetec.kashen.widget;

import android.view.View;

import com.beltetec.kashen.BaseActivity;

public abstract class TitleBar {
    
    public interface TitleBarListener{
        
        public void onLeftViewClick(View v);
        
        public void onRightViewClick(View v);
    }
    
    public abstract void initView(BaseActivity context, int barType);
    
    public abstract void setTitle(String title);

}
