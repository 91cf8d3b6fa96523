/*
 * Footer row that inflates footer_view into itself and shows a text message plus a bottom spacer
 * that starts hidden. Callers set the text with setContent and toggle the spacer with
 * setBlankVisible.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.beltetec.kashen.R;

public class FootView extends LinearLayout{

    private TextView contentView;
    private View blankView;

    public FootView(Context context) {
        super(context);
        // Every constructor inflates the layout, and setContent and setBlankVisible need it to
        // have run.
        initView();
    }

    public FootView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FootView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly, so the returned view
        // is this layout and the lookups search its new children.
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.footer_view, this);
        contentView = (TextView) view.findViewById(R.id.tvFootView);
        blankView = view.findViewById(R.id.viewBottomBlank);
        // Hidden by default; only setBlankVisible(true) shows it.
        blankView.setVisibility(GONE);
    }

    public void setContent(String str){
        contentView.setText(str);
    }

    public void setBlankVisible(boolean isShow){
            if (isShow){
                blankView.setVisibility(VISIBLE);
            }else {
                blankView.setVisibility(GONE);
            }
    }
}
