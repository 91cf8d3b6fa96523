/*
 * Mutable settings for the permission screen with chaining setters; permissionLayout defaults to
 * 0, isDarkFont to false and colorRes to the platform transparent color.
 */
package com.u51.android.permission;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;

public class UIConfig {
    public int permissionLayout = 0;
    public boolean isDarkFont;
    public int colorRes = android.R.color.transparent;

    public UIConfig colorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public UIConfig isDarkFont(boolean isDarkFont) {
        this.isDarkFont = isDarkFont;
        return this;
    }

    public UIConfig permissionLayout(@LayoutRes int permissionLayout) {
        this.permissionLayout = permissionLayout;
        return this;
    }
}
