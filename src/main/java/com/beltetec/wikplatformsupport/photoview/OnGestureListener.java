/*
 * Receives drag deltas, fling start points with their velocities, and scale factors about a focus
 * point.
 */
package com.beltetec.wikplatformsupport.photoview;

/**
 * 手势监听器接口
 */
public interface OnGestureListener {
    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
