package com.u51.android.statusbarkit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import java.lang.reflect.Field;

/**
 * Measures status, action and navigation bar sizes for an activity. Most results are cached in
 * statics on first use, so later instances reuse them even after rotation or a density change.
 */
class BarConfig {

    public static float sVirtualDensity = -1;
    public static float sVirtualDensityDpi = -1;
    private static final int STATUS_BAR_DEFAULT_HEIGHT_DP = 25;


    private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
    private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
    private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
    private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";

    private static int sActionBarHeight = -1;
    private static int sStatusBarHeight = -1;
    private static int sNavigationBarHeight = -1;
    private static float sSmallestWidthDp = -1;

    private final int mActionBarHeight;
    private final int mStatusBarHeight;
    private final int mNavigationBarHeight;
    private final boolean mInPortrait;
    private final float mSmallestWidthDp;


    public static void setVirtualDensity(float virtualDensity) {
        sVirtualDensity = virtualDensity;
    }

    public static void setVirtualDensityDpi(float virtualDensityDpi) {
        sVirtualDensityDpi = virtualDensityDpi;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public BarConfig(Activity activity) {
        Resources res = activity.getResources();
        mInPortrait = (res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        mSmallestWidthDp = getSmallestWidthDp(activity);
        mStatusBarHeight = getStatusBarHeight(activity);
        mActionBarHeight = getActionBarHeight(activity);
        mNavigationBarHeight = getNavigationBarHeight(activity);
    }

    /**
     * Should a navigation bar appear at the bottom of the screen in the current
     * device configuration? A navigation bar may appear on the right side of
     * the screen in certain configurations.
     *
     * @return True if navigation should appear at the bottom of the screen,
     * False otherwise.
     */
    public boolean isNavigationAtBottom() {
        // A smallest width of 600dp or more, or portrait, means bottom; a smaller screen in
        // landscape is taken to have the bar at the side.
        return (mSmallestWidthDp >= 600 || mInPortrait);
    }

    /**
     * Get the height of the action bar.
     *
     * @return The height of the action bar (in pixels).
     */
    public int getActionBarHeight() {
        return mActionBarHeight;
    }

    /**
     * Get the height of the navigation bar.
     *
     * @return The height of the navigation bar (in pixels).
     */
    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    /**
     * Get the height of the system status bar.
     *
     * @return The height of the status bar (in pixels).
     */
    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("NewApi")
    private float getSmallestWidthDp(Activity activity) {
        // -1 means not yet measured; once set, the value is kept for the life of the process.
        if (sSmallestWidthDp != -1) {
            return sSmallestWidthDp;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Real metrics include the system bars, so this measures the whole screen, not just
            // the app area.
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getRealMetrics(metrics);
        } else {
            activity.getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(metrics);
        }

        // Example: 1080x1920 px at density 3.0 gives 360x640 dp, so the smallest width is 360.
        float widthDp = metrics.widthPixels / metrics.density;
        float heightDp = metrics.heightPixels / metrics.density;
        sSmallestWidthDp = Math.min(widthDp, heightDp);

        return sSmallestWidthDp;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getActionBarHeight(Context context) {
        if (sActionBarHeight != -1) {
            return sActionBarHeight;
        }
        // Cached as 0 before resolving, so below ICE_CREAM_SANDWICH the cache holds 0 and the
        // lookup is not retried.
        sActionBarHeight = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            TypedValue tv = new TypedValue();
            context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            sActionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return sActionBarHeight;
    }

    /**
     * Reads a dimension from the internal system dimen resources by name.
     *
     * @param res the resources
     * @param key the name of the internal dimen field
     * @return the size in pixels, or 0 if it can't be resolved
     */
    private int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            // The field holds a resource id, not a size; it is resolved to pixels below. A missing
            // field or non-positive id leaves 0.
            String heightStr = clazz.getField(key).get(object).toString();
            int height = Integer.parseInt(heightStr);
            //dp--->px
            if (height > 0) {
                result = res.getDimensionPixelSize(height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The result is cached in sStatusBarHeight after the first call.
     */
    private static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight != -1) {
            return sStatusBarHeight;
        }
        Class<?> clazz = null;
        Object object = null;
        Field field = null;
        try {
            clazz = Class.forName("com.android.internal.R$dimen");
            object = clazz.newInstance();
            // Meizu devices try the large variant first and fall back to the standard name if it
            // is absent.
            if (U51DeviceUtils.isMeizu()) {
                try {
                    field = clazz.getField("status_bar_height_large");
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (field == null) {
                field = clazz.getField(STATUS_BAR_HEIGHT_RES_NAME);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        int statusBarHeight = 0;
        // Both stay null if the reflection above failed, which leaves the height at 0.
        if (field != null && object != null) {
            try {
                String heightStr = field.get(object).toString();
                int height = Integer.parseInt(heightStr);
                statusBarHeight = context.getResources().getDimensionPixelSize(height);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        int result = 0;
        // On tablets a height above the default is treated as no status bar
        if (!U51DeviceUtils.isTablet(context) || statusBarHeight <= U51DisplayHelper.dp2px(context, STATUS_BAR_DEFAULT_HEIGHT_DP)) {
            // Accepted only within (0, 50dp]; at density 3.0 the limit is 150 px.
            if (statusBarHeight > 0 && statusBarHeight <= U51DisplayHelper.dp2px(context, 50)) {
                result = statusBarHeight;
            } else if (statusBarHeight == -1) {
                result = U51DisplayHelper.dp2px(context, STATUS_BAR_DEFAULT_HEIGHT_DP);
            } else {
                // Fall back to the default height scaled by the virtual density
                result = (int) (sVirtualDensity * STATUS_BAR_DEFAULT_HEIGHT_DP + 0.5f);
            }
        }

        // A result of 0 is cached as well, so a failed lookup is not retried.
        sStatusBarHeight = result;
        return result;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private int getNavigationBarHeight(Context context) {
        if (sNavigationBarHeight != -1) {
            return sNavigationBarHeight;
        }

        Resources res = context.getResources();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The cast requires the context to be an Activity; the constructor always passes one.
            if (hasNavBar((Activity) context)) {
                String key;
                if (mInPortrait) {
                    key = NAV_BAR_HEIGHT_RES_NAME;
                } else {
                    key = NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
                }
                // not cached, since the key depends on the orientation
                return getInternalDimensionSize(res, key);
            }
        }

        // navigation bar height of 0 is correct on devices with no navigation bar
        sNavigationBarHeight = 0;
        return 0;
    }

    /**
     * Checks whether a navigation bar is present by comparing the real display
     * size with the size available to the app.
     *
     * @param context the activity
     * @return true if a navigation bar is present
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNavBar(Activity context) {
        Display display = context.getWindowManager().getDefaultDisplay();
        // Real size of the screen
        DisplayMetrics temp = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(temp);
        }
        int realHeight = temp.heightPixels;
        int realWidth = temp.widthPixels;
        // Size available to the app
        temp = new DisplayMetrics();
        display.getMetrics(temp);
        int displayHeight = temp.heightPixels;
        int displayWidth = temp.widthPixels;
        // Real height will be larger than height when NavBar is present
        boolean hasNavBarHeight = (realHeight - displayHeight) > 0;
        // Real width will be larger than width when NavBar is present
        boolean hasNavBarWidth = (realWidth - displayWidth) > 0;

        // A difference in either dimension counts, covering a bar at the bottom or at the side.
        return (hasNavBarHeight || hasNavBarWidth);
    }

}
