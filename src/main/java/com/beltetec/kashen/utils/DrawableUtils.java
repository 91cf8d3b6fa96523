package com.beltetec.kashen.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.beltetec.kashen.WIKApplication;

/**
 * Selectors and rounded backgrounds built in code. The four states of a selector are given in the
 * order normal, pressed, focused, selected; drawables and colours may be resource ids.
 */
public class DrawableUtils {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_NORMAL = {};

    public static StateListDrawable createDrawableSelect(Drawable normal, Drawable pressed, Drawable focused,
                                                         Drawable selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_SELECTED, selected);
        drawable.addState(STATE_FOCUSED, focused);
        drawable.addState(STATE_PRESSED, pressed);
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    public static StateListDrawable createDrawableSelect(int normal, int pressed, int focused, int selected) {
        return createDrawableSelect(getDrawable(normal), getDrawable(pressed), getDrawable(focused),
                getDrawable(selected));
    }

    public static StateListDrawable createStateListDrawable(int normal, int pressed, int focused, int selected) {
        return createDrawableSelect(normal, pressed, focused, selected);
    }

    public static Drawable createStateDrawable(int normal, int pressed, int focused, int selected) {
        return createDrawableSelect(normal, pressed, focused, selected);
    }

    /** Text colours as "#rrggbb". */
    public static ColorStateList createColorSelect(String normal, String pressed, String focused, String selected) {
        return new ColorStateList(new int[][]{STATE_SELECTED, STATE_FOCUSED, STATE_PRESSED, STATE_NORMAL},
                new int[]{Color.parseColor(selected), Color.parseColor(focused), Color.parseColor(pressed),
                        Color.parseColor(normal)});
    }

    public static ColorStateList createColorStateList(String normal, String pressed, String focused,
                                                      String selected) {
        return createColorSelect(normal, pressed, focused, selected);
    }

    /** A rectangle with the given corner radii (eight values), filled and outlined. */
    public static GradientDrawable createRoundRectDrawable(float[] radii, int strokeWidth, int strokeColor,
                                                           int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        return drawable;
    }

    public static GradientDrawable getCornerDrawable(float[] radii, int strokeWidth, int strokeColor, int fillColor) {
        return createRoundRectDrawable(radii, strokeWidth, strokeColor, fillColor);
    }

    private static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(WIKApplication.getInstance(), resId);
    }
}
