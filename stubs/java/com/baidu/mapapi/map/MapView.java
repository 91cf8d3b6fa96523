/*
 * Stand-in for the Baidu map SDK: a plain map surface with no tiles. Markers are drawn at their
 * offset from the map's centre (one pixel for a hundred-thousandth of a degree); a tap on a marker
 * or on the map goes to the map's listeners.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private static final double DEGREES_PER_PIXEL = 0.00001;
    private static final int MARKER_SIZE = 48;
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    float x(LatLng point) {
        return (float) (getWidth() / 2.0 + (point.longitude - map.center.longitude) / DEGREES_PER_PIXEL);
    }

    float y(LatLng point) {
        return (float) (getHeight() / 2.0 - (point.latitude - map.center.latitude) / DEGREES_PER_PIXEL);
    }

    void layoutInfoWindow() {
        InfoWindow window = map.infoWindow;
        if (window != null) {
            window.view.setTranslationX(x(window.position) - window.view.getWidth() / 2f);
            window.view.setTranslationY(y(window.position) - window.view.getHeight() - MARKER_SIZE + window.yOffset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutInfoWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float x = x(marker.getPosition());
                float y = y(marker.getPosition());
                Drawable icon = marker.icon == null ? null : getContext().getResources().getDrawable(marker.icon.resourceId);
                if (icon != null) {
                    icon.setBounds((int) x - MARKER_SIZE / 2, (int) y - MARKER_SIZE, (int) x + MARKER_SIZE / 2, (int) y);
                    icon.draw(canvas);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y - MARKER_SIZE / 2f, MARKER_SIZE / 4f, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (Overlay overlay : map.overlays) {
                if (overlay instanceof Marker && map.markerClickListener != null) {
                    Marker marker = (Marker) overlay;
                    float x = x(marker.getPosition());
                    float y = y(marker.getPosition());
                    if (Math.abs(event.getX() - x) <= MARKER_SIZE / 2f && event.getY() <= y && event.getY() >= y - MARKER_SIZE) {
                        map.markerClickListener.onMarkerClick(marker);
                        return true;
                    }
                }
            }
            if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(new LatLng(map.center.latitude - (event.getY() - getHeight() / 2.0) * DEGREES_PER_PIXEL,
                        map.center.longitude + (event.getX() - getWidth() / 2.0) * DEGREES_PER_PIXEL));
            }
        }
        return true;
    }

    @Override
    public void addView(View child) {
        super.addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
