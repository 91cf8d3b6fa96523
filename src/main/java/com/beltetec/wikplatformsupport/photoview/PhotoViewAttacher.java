package com.beltetec.wikplatformsupport.photoview;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives an ImageView pinch zoom (1x to 3x), dragging while zoomed, and taps on the photo.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {

    public interface OnPhotoTapListener {
        /** x and y are the tap's place in the view, as fractions of its width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final GestureDetector scaleDragDetector;
    private final android.view.GestureDetector tapDetector;
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(final ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        scaleDragDetector = new ScaleDragDetector(imageView.getContext());
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(imageView.getContext(),
                new android.view.GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (onPhotoTapListener != null && imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                            onPhotoTapListener.onPhotoTap(imageView, e.getX() / imageView.getWidth(),
                                    e.getY() / imageView.getHeight());
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        imageView.performLongClick();
                    }
                });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        if (v.getParent() != null) {
            // While zoomed the photo keeps the finger; at 1x a pager around it may take swipes.
            v.getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE || scaleDragDetector.isScaling());
        }
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (scale > MIN_SCALE) {
            matrix.postTranslate(dx, dy);
            apply();
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        float factor = next / scale;
        scale = next;
        if (scale == MIN_SCALE) {
            matrix.reset();
        } else {
            matrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    private void apply() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix base = new Matrix();
        if (imageView.getDrawable() != null && imageView.getWidth() > 0) {
            float dw = imageView.getDrawable().getIntrinsicWidth();
            float dh = imageView.getDrawable().getIntrinsicHeight();
            if (dw > 0 && dh > 0) {
                float fit = Math.min(imageView.getWidth() / dw, imageView.getHeight() / dh);
                base.setScale(fit, fit);
                base.postTranslate((imageView.getWidth() - dw * fit) / 2, (imageView.getHeight() - dh * fit) / 2);
            }
        }
        base.postConcat(matrix);
        imageView.setImageMatrix(base);
    }
}
