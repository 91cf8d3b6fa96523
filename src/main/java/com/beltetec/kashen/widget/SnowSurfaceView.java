/*
 * Animates falling snow over a transparent view: five lists of twenty flakes, one list per
 * snowflake bitmap, are seeded with random positions across the display, and run moves every flake
 * one step and reposts itself to the handler every 15 ms. Each move asks for a redraw, and draw
 * paints every flake on top of the view's background. The loop starts from the constructor;
 * showSnowDisplay restarts it and stopSnowDisplay removes the pending step. Flakes that pass the
 * right or bottom edge reappear at the top at a random x.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.beltetec.kashen.R;

import java.util.ArrayList;
import java.util.Random;

public class SnowSurfaceView extends View implements Runnable {
    private static Random random = new Random();

    /**
     * Decoded in LoadSnowImage; index 0 holds the l image and index 4 the xxl image.
     */
    private Bitmap[] bitmap_snows = new Bitmap[5];

    /**
     * Taken from the display metrics, not from the view's measured size, so flakes span the whole
     * screen even when the view is smaller.
     */
    private float screenWidth;

    private float screenHeiht;

    private Thread thread;

    /**
     * drawSnow and run read exactly this many entries from each list, so each list must hold at
     * least this many flakes.
     */
    private final int MAX_SONW_SIZE = 20;

    private class Snow {
        Bitmap bitmap;

        float x, y;

        float speed, offset;

        public Snow(Bitmap bitmap, float x, float y, float speed, float offset) {
            this.bitmap = bitmap;
            this.x = x;
            this.y = y;
            this.speed = speed;
            this.offset = offset;
        }
    }

    private ArrayList<Snow> snowflake_xxl;

    private ArrayList<Snow> snowflake_xl;

    private ArrayList<Snow> snowflake_m;

    private ArrayList<Snow> snowflake_s;

    private ArrayList<Snow> snowflake_l;

    public SnowSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        snowflake_xxl = new ArrayList<Snow>();
        snowflake_xl = new ArrayList<Snow>();
        snowflake_m = new ArrayList<Snow>();
        snowflake_s = new ArrayList<Snow>();
        snowflake_l = new ArrayList<Snow>();
        getViewSize(context);
        LoadSnowImage();
        // Seeding reads the screen size and the bitmaps, so it must follow getViewSize and
        // LoadSnowImage; otherwise every flake would start at x 0, y 0 or carry a null bitmap.
        addRandomSnow();
    }

    public SnowSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snowflake_xxl = new ArrayList<Snow>();
        snowflake_xl = new ArrayList<Snow>();
        snowflake_m = new ArrayList<Snow>();
        snowflake_s = new ArrayList<Snow>();
        snowflake_l = new ArrayList<Snow>();
        getViewSize(context);
        LoadSnowImage();
        addRandomSnow();
    }

    public SnowSurfaceView(Context context) {
        super(context);
        snowflake_xxl = new ArrayList<Snow>();
        snowflake_xl = new ArrayList<Snow>();
        snowflake_m = new ArrayList<Snow>();
        snowflake_s = new ArrayList<Snow>();
        snowflake_l = new ArrayList<Snow>();
        getViewSize(context);
        LoadSnowImage();
        addRandomSnow();
    }

    private void getViewSize(Context context) {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        screenHeiht = metric.heightPixels;
        screenWidth = metric.widthPixels;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        // The first step is posted to the handler, so it runs only after the constructor has filled
        // the lists.
        thread = new Thread(this);
        displaySnowAnimationHandler.post(this);
    }

    public void LoadSnowImage() {
        bitmap_snows[0] = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.snowflake_l);
        bitmap_snows[1] = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.snowflake_s);
        bitmap_snows[2] = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.snowflake_m);
        bitmap_snows[3] = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.snowflake_xl);
        bitmap_snows[4] = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.snowflake_xxl);
    }
    
    public void addRandomSnow() {
        for (int i = 0; i < MAX_SONW_SIZE; i++) {
            // offset is 1 - nextFloat() * 2; nextFloat lies in [0, 1), so offset lies in (-1, 1],
            // and 0.75 for example gives -0.5, a slow drift left. Speeds run from 6 for xxl down
            // to 2 for l, so at one step per 15 ms an xxl flake falls about 400 pixels per second.
            snowflake_xxl.add(new Snow(bitmap_snows[4], random.nextFloat() * screenWidth, random.nextFloat()
                    * screenHeiht, 6, 1 - random.nextFloat() * 2));
            snowflake_xl.add(new Snow(bitmap_snows[3], random.nextFloat() * screenWidth, random.nextFloat()
                    * screenHeiht, 5, 1 - random.nextFloat() * 2));
            snowflake_m.add(new Snow(bitmap_snows[2], random.nextFloat() * screenWidth, random.nextFloat()
                    * screenHeiht, 4, 1 - random.nextFloat() * 2));
            snowflake_s.add(new Snow(bitmap_snows[1], random.nextFloat() * screenWidth, random.nextFloat()
                    * screenHeiht, 3, 1 - random.nextFloat() * 2));
            snowflake_l.add(new Snow(bitmap_snows[0], random.nextFloat() * screenWidth, random.nextFloat()
                    * screenHeiht, 2, 1 - random.nextFloat() * 2));
        }
    }

    public void drawSnow(Canvas canvas) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setFilterBitmap(true);
        for (int index = 0; index < MAX_SONW_SIZE; index++) {
            Snow snow = snowflake_xxl.get(index);
            canvas.drawBitmap(snow.bitmap, snow.x, snow.y, p);
            snow = snowflake_xl.get(index);
            canvas.drawBitmap(snow.bitmap, snow.x, snow.y, p);
            snow = snowflake_m.get(index);
            canvas.drawBitmap(snow.bitmap, snow.x, snow.y, p);
            snow = snowflake_s.get(index);
            canvas.drawBitmap(snow.bitmap, snow.x, snow.y, p);
            snow = snowflake_l.get(index);
            canvas.drawBitmap(snow.bitmap, snow.x, snow.y, p);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The background is drawn first, so the flakes appear above it.
        super.draw(canvas);
        drawSnow(canvas);
    }

    @Override
    public void run() {
        synchronized (this) {
            try {
                for (int index = 0; index < MAX_SONW_SIZE; index++) {
                    Snow snow = snowflake_xxl.get(index);
                    SnowDown(snow);
                    snow = snowflake_xl.get(index);
                    SnowDown(snow);
                    snow = snowflake_m.get(index);
                    SnowDown(snow);
                    snow = snowflake_s.get(index);
                    SnowDown(snow);
                    snow = snowflake_l.get(index);
                    SnowDown(snow);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // the next frame is scheduled even if moving the flakes failed
            displaySnowAnimationHandler.postDelayed(this, 15);
        }
    }
    
    /**
     * Built by the field initializer, which runs before any constructor body, so it exists when
     * getViewSize posts to it; with no Looper argument it uses the looper of the thread that
     * creates the view, and run executes there.
     */
    private Handler displaySnowAnimationHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    
    };
    
    private void SnowDown(Snow snow) {
        // The edge check runs before the move, so a flake is drawn one step past the edge before
        // it wraps: with a height of 1920, y 1918 and speed 6 it moves to 1924, and the next step
        // resets y to 0 and moves it to 6. A flake drifting left past x 0 is not checked and wraps
        // only once it passes the bottom.
        if (snow.x > screenWidth || snow.y > screenHeiht) {
            snow.y = 0;
            snow.x = random.nextFloat() * screenWidth;
        }
        snow.x += snow.offset;
        snow.y += snow.speed;
        // postInvalidate rather than invalidate, so the step may run on any thread.
        postInvalidate();
    }
    
    public void showSnowDisplay(){
        // Removing pending steps first keeps a single loop queued; posting without it would run
        // two chains and move the flakes at double rate.
        displaySnowAnimationHandler.removeCallbacks(this);
        displaySnowAnimationHandler.post(this);
    }
    
    public void stopSnowDisplay(){
        displaySnowAnimationHandler.removeCallbacks(this);
    }
    
}
