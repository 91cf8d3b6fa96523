/*
 * Takes raw touch events, reports whether a scale is in progress, and passes recognised gestures
 * to an OnGestureListener.
 */
package com.beltetec.wikplatformsupport.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
