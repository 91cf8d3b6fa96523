/*
 * Builds a row from an inflated layout with a title TextView and a content TextView, filled once
 * from XML attributes by initData and changed later through the setters. Every accessor uses the
 * two TextView fields that initData finds, so those calls expect the layout to supply both views.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;

public class NormalSelectView extends LinearLayout {
    
    private Context context;
    private TextView tv_select_title;
    private TextView tv_select_text;
    
    private View contentView;
    
    public NormalSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData(context, attrs);
    }

    private void initData(Context context, AttributeSet attrs) {
        // With this view passed as root, inflate attaches the layout's children here and returns
        // this view itself, so the lookups below search its new children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.normal_select_textview, this);
        
        if(contentView != null){
            tv_select_title = (TextView) contentView.findViewById(R.id.tv_select_title);
            tv_select_text = (TextView) contentView.findViewById(R.id.tv_select_text);
            
            // Attributes are read by position in the NormalSelectView styleable, so reordering its
            // entries changes which value each index below returns.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.NormalSelectView);
            CharSequence title = a.getText(0);

            CharSequence content = a.getText(1);
            
            // When the attribute is absent, the color falls back to the app_black_title resource.
            int textColor = a.getColor(5, context.getResources().getColor(R.color.app_black_title));
            
            if(tv_select_title != null){
                tv_select_title.setText(title);
            }
            
            if(tv_select_text != null){
                tv_select_text.setText(content);
            }
            
            // A resolved value of 0, which is fully transparent, is skipped and the layout's own
            // text color stays.
            if(textColor != 0){
                tv_select_text.setTextColor(textColor);
            }

            // The TypedArray goes back to the pool here, so nothing may be read from it after this
            // call.
            a.recycle();
            
        }
    }
    
    public void setTitleText(String title){
        tv_select_title.setText(title);
    }
    
    public String getTitlText(){
        return tv_select_title.getText().toString();
    }
    
    public void setContentText(String content){
        tv_select_text.setText(content);
    }
    
    public String getContentText(){
        return tv_select_text.getText().toString();
    }
    
    public void setContentTextColor(int color){
        tv_select_text.setTextColor(color);
    }
    public void setCompoundDrawablesLeft(int resource){
        Drawable drawable = context.getResources().getDrawable(resource); 
        // setCompoundDrawables draws with the drawable's current bounds, so they are set first to
        // its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
        // The other three sides are passed as null, so this clears any drawable that another of
        // these setters placed earlier; the top, right and bottom versions behave the same way.
        tv_select_text.setCompoundDrawables(drawable, null, null, null);
    }
    
    public void setCompoundDrawablesRight(int resource){
        Drawable drawable = context.getResources().getDrawable(resource); 
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
        tv_select_text.setCompoundDrawables(null, null, drawable, null);
    }
    public void setCompoundDrawablesTop(int resource){
        Drawable drawable = context.getResources().getDrawable(resource); 
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
        tv_select_text.setCompoundDrawables(null, drawable, null, null);
    }
    public void setCompoundDrawablesBottom(int resource){
        Drawable drawable = context.getResources().getDrawable(resource); 
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); 
        tv_select_text.setCompoundDrawables(null, null, null, drawable);
    }
    
   
}
