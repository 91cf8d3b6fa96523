/*
 * Draws a small badge bitmap on top of the image this ImageView already shows. The constructor
 * loads a default badge, then reads layout attributes for the badge bitmap, corner, size, margins
 * and visibility. onSizeChanged turns those into the rectangle markRect once the view has a size,
 * and onDraw paints the badge into that rectangle after the normal image whenever markVisible is
 * true. setMarkType switches between the VIP badge (type 2) and the leader badge (any other type)
 * and shows the badge only for types 1 and 2. setMarkVisible toggles the badge without changing
 * the bitmap.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.beltetec.kashen.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 加精 V 标识
 */
@SuppressLint("AppCompatCustomView")
@NBSInstrumented
public class LeaderMarkSupportImageView extends ImageView {

    /**
     * Area the badge is drawn into, in view pixels. It is built only in onSizeChanged, so drawMark
     * relies on a size change having happened first.
     */
    private RectF markRect;

    private PorterDuffXfermode xfermode;

    private Paint paint;

    /**
     * Badge image. Every setMarkType call replaces it through loadMarkBitmap, which also overrides
     * a bitmap given through the noticeDrawable attribute.
     */
    private Bitmap markBitmap;

    // 自定义参数
    int position = 3;  // 角标位置
    // 用来控制图片的尺寸: 宽高 / sizeRatio
    private double sizeRatio = 3.5;
    private boolean markVisible = false;  // 角标是否显示
    /**
     * A negative value means the size comes from the view: onSizeChanged sets it to width /
     * sizeRatio, so 140 px wide gives (int)(140 / 3.5) = 40. Once set, it is kept for later size
     * changes.
     */
    private int markWidth = -1; // 标志图片宽度
    /**
     * Same rule as markWidth, using the view height.
     */
    private int markHeight = -1; // 标志图片高度
    /**
     * Margins are measured from the edges of the chosen corner, so each corner uses only two of
     * the four. The center position ignores all four. Unset margins stay 0.
     */
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    /**
     * This is 0 at construction, so the default bitmap is the leader badge until setMarkType(2) is
     * called.
     */
    private int markType = 0;

    public static final int POSITION_TOP_LEFT = 0;//角标位于左上角
    public static final int POSITION_TOP_RIGHT = 1;//角标位于右上角
    public static final int POSITION_BOTTOM_LEFT = 2;//角标位于左下角
    public static final int POSITION_BOTTOM_RIGHT = 3; //角标位于右下角
    public static final int POSITION_CENTER = 4;//角标位于中心


    //此处RetentionPolicy指定了该注解的作用范围,source表示在源码中,不添加到class文件
    @Retention(RetentionPolicy.SOURCE)
    public @interface PositionType {

    }

    public LeaderMarkSupportImageView(Context context) {
        this(context, null);
    }

    public LeaderMarkSupportImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initPaint runs before readAttributes so that a noticeDrawable attribute can replace the
     * default bitmap initPaint loads.
     */
    public LeaderMarkSupportImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 初始化必要组件
        initPaint();

        readAttributes(attrs);
    }


    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        loadMarkBitmap(markType);
    }

    /**
     * Walks only the attributes actually present in the layout (getIndexCount/getIndex), so each
     * field keeps its default unless its attribute is set. Dimension attributes are read as pixel
     * sizes.
     */
    private void readAttributes(AttributeSet attrs) {
        // 代码创建时没有属性集
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.LeaderMarkSupportImageView);
        // 获得属性的个数
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            // 获得的不是属性的偏移量index，而是对应每一个属性的数组下标
            int index = typedArray.getIndex(i);
            switch (index) {
                case R.styleable.LeaderMarkSupportImageView_noticeDrawable:
                    // The drawable attribute replaces the bitmap from initPaint. Its fallback
                    // resource is the VIP mark for type 2 and the leader mark otherwise.
                    if (markType != 2) {
                        int bitmapId = typedArray.getResourceId(index, R.mipmap.icon_bbs_user_leader_mark);
                        markBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), bitmapId);
                    } else if (markType == 2) {
                        int bitmapId = typedArray.getResourceId(index, R.mipmap.icon_bbs_user_vip_mark);
                        markBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), bitmapId);
                    }

                    break;
                case R.styleable.LeaderMarkSupportImageView_noticePosition:
                    //读取角标位置
                    position = typedArray.getInteger(index, position);
                    break;
                case R.styleable.LeaderMarkSupportImageView_noticeWidth:
                    //读取数值
                    markWidth = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_markHeight:
                    markHeight = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_marginLeft:
                    marginLeft = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_marginTop:
                    marginTop = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_marginRight:
                    marginRight = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_marginBottom:
                    marginBottom = typedArray.getLayoutDimension(index, -1);
                    break;
                case R.styleable.LeaderMarkSupportImageView_markVisible:
                    markVisible = typedArray.getBoolean(index, false);
                    break;
            }
        }
        // Returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }

    /**
     * Chooses the resource from the markType field: 2 decodes the VIP badge, any other value
     * decodes the leader badge.
     */
    private void loadMarkBitmap(int type) {
        if (markType == 2) {
            markBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_bbs_user_vip_mark);
        } else {
            markBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.icon_bbs_user_leader_mark);
        }
    }

    /**
     * 指定角标的类型(1为版主角标,2为VIP角标,其他值不显示角标)
     *
     * @param type
     */
    public void setMarkType(int type) {
        markType = type;
        // Only types 1 and 2 show the badge. Any other value hides it but still reloads the leader
        // bitmap, so a later setMarkVisible(true) shows that badge.
        if (markType == 1 || markType == 2) {
            markVisible = true;
        } else {
            markVisible = false;
        }
        loadMarkBitmap(markType);
        // Redraws so the new bitmap and visibility take effect.
        invalidate();
    }

    /**
     * 设置角标是否显示
     *
     * @param visible
     */
    public void setMarkVisible(boolean visible) {
        markVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The badge is painted after super.onDraw so it sits on top of the image.
        if (markVisible) {
            drawMark(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        if (markWidth < 0) {
            markWidth = (int) (w / sizeRatio);
        }
        if (markHeight < 0) {
            markHeight = (int) (h / sizeRatio);
        }

        // 根据位置, 计算画角标图片的范围
        switch (position) {
            case POSITION_TOP_LEFT:
                left = marginLeft;
                top = marginTop;
                right = left + markWidth;
                bottom = top + markHeight;
                break;

            // Right-anchored corners subtract from the width: w = 140, markWidth = 40 and
            // marginRight = 8 give left = 92 and right = 132.
            case POSITION_TOP_RIGHT:
                left = w - markWidth - marginRight;
                top = marginTop;
                right = left + markWidth;
                bottom = top + markHeight;
                break;

            case POSITION_BOTTOM_LEFT:
                left = marginLeft;
                top = h - markHeight - marginBottom;
                right = left + markWidth;
                bottom = top + markHeight;
                break;
            case POSITION_BOTTOM_RIGHT:
                left = w - markWidth - marginRight;
                top = h - markHeight - marginBottom;
                right = left + markWidth;
                bottom = top + markHeight;
                break;
            // Centers the badge using halves rounded down by the shift. An odd size such as 41
            // becomes 2 × 20, so the rectangle is one pixel smaller than markWidth.
            case POSITION_CENTER:
                int widthcenter = w >> 1;
                int markWidthCenter = markWidth >> 1;
                int heightCenter = h >> 1;
                int markHeightCenter = markHeight >> 1;
                top = heightCenter - markHeightCenter;
                right = widthcenter + markWidthCenter;
                bottom = heightCenter + markHeightCenter;
                left = widthcenter - markWidthCenter;
                break;
        }
        // A position outside 0–4 leaves all four edges at 0, so the rectangle is empty and no
        // badge appears.
        markRect = new RectF(left, top, right, bottom);
    }

    private void drawMark(Canvas canvas) {
        // Limiting saveLayer to markRect keeps the off-screen buffer as small as the badge.
        // restoreToCount composites it back and undoes this save along with any nested saves.
        int count = canvas.saveLayer(markRect, paint, Canvas.ALL_SAVE_FLAG);
        paint.setXfermode(xfermode);
        // A null source rect draws the whole bitmap scaled to fill markRect.
        canvas.drawBitmap(markBitmap, null, markRect, paint);
        // Clears the transfer mode so the shared paint is back in its default state for the next
        // draw.
        paint.setXfermode(null);
        canvas.restoreToCount(count);
    }
}
