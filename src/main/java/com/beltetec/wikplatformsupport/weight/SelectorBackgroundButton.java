package com.beltetec.wikplatformsupport.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A flat button that darkens while pressed (white, light grey when pressed).
 */
public class SelectorBackgroundButton extends Button {

    public SelectorBackgroundButton(Context context) {
        this(context, null);
    }

    public SelectorBackgroundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null || attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(0xEE, 0xEE, 0xEE)));
            states.addState(new int[]{}, new ColorDrawable(Color.WHITE));
            setBackground(states);
        }
    }
}
