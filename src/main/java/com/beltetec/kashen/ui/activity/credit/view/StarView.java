/*
 * Draws a horizontal row of star images whose size, images, spacing, count and initial score come
 * from XML attributes. After inflation, setStarNum builds starNum tappable stars and lights the
 * first currentChoose of them. When clickable, a tap lights every star up to and including the
 * tapped one, then reports its zero-based position. setStarNumWithClickImage builds a fully lit
 * row with no tap handling. Size and image setters only affect stars built by a later setStarNum
 * or setStarNumWithClickImage call.
 */
package com.beltetec.kashen.ui.activity.credit.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.LogUtils;

public class StarView extends LinearLayout {
    
    private String                  logTag                = "StarView";
    
    /**
     * Width and height go straight into LayoutParams, so they are in pixels. XML values are
     * converted to pixels by getDimension.
     */
    private int                     imageWidth            = 18;
    
    private int                     imageHeight           = 18;
    

    private int                     defaultImageId        = R.mipmap.icon_user_comment_level_normal;
    
    private int                     clickImageId          = R.mipmap.icon_user_comment_level_selected;
    
    /**
     * 星星间隔
     */
    private int                     starMargin            = 5;
    
    /**
     * star的个数
     */
    private int                     starNum               = 5;
	
	
	
	/**
	 * 当前选择分数
	 */
	private int                     currentChoose         = 0;

	private boolean clickable = true;

	private StarItemClickListener	starItemClickListener;

    /**
     * Both constructors take an AttributeSet, so the view is built from XML; init reads the
     * attributes before onFinishInflate builds the stars.
     */
    public StarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context, attrs);
    }
    
    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.StarView, 0, 0);
        // Only attributes actually set in XML are iterated, so every other field keeps its
        // default.
        int length = typedArray.getIndexCount();
        
        // 按 R.styleable.StarView 中的属性下标读取
        for (int i = 0; i < length; i++) {
            int attr = typedArray.getIndex(i);
            // getIndex returns a position within R.styleable.StarView, so these case numbers
            // depend on the attribute order of that declaration. Reordering it changes which field
            // each value lands in.
            switch (attr) {
                case 3:
                    // getDimension returns float pixels, and the cast drops the fraction.
                    imageWidth = (int) typedArray.getDimension(attr, imageWidth);
                    break;
                case 2:
                    imageHeight = (int) typedArray.getDimension(attr, imageHeight);
                    break;
                case 1:
                    defaultImageId = typedArray.getResourceId(attr, defaultImageId);
                    break;
                case 0:
                    clickImageId = typedArray.getResourceId(attr, clickImageId);
                    break;
                case 6:
                    starNum = typedArray.getInt(attr, starNum);
                    break;
                case 4:
                    starMargin = (int) typedArray.getDimension(attr, starMargin);
                    break;
                case 5:
                    currentChoose = typedArray.getInt(attr, currentChoose);
                    break;
                default:
                    break;
            }
        }
        // Recycling returns the TypedArray to the framework; it must not be read after this.
        typedArray.recycle();
    }
    
    private void resetImages() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child is assumed to be an ImageView, which holds while children are added only
            // by the two star-building methods.
            ImageView imageview = (ImageView) getChildAt(i);
            imageview.setImageResource(defaultImageId);
        }
    }
    
    /**
     * position is the zero-based child index. Tapping the third star (position 2) lights 3 stars
     * and passes 2 to the listener.
     */
    private void bindClickListener(final ImageView imageView, final int position) {
        if (imageView != null) {
            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                	NBSActionInstrumentation.onClickEventEnter(v, this);
                	if (clickable) {
                		resetImages();
                		// This repaints only; the currentChoose field is not updated, so a later
                		// setStarNum relights the earlier score instead of the tapped one.
                		setCurrentChoose(position + 1);
                		if (starItemClickListener != null) {
                			starItemClickListener.onStarItemClick(imageView, position);
                		}
                	}
                	NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
    
    public interface StarItemClickListener {
    	public void onStarItemClick(View view, int star); 
    }
    
    public void setStarNumWithClickImage(int num) {
        // A count of zero or less only logs a warning; the views are still cleared and no stars
        // are added.
        if (num <= 0) {
            try {
                throw new Exception("设置的数据不能小于等于零");
            } catch (Exception e) {
                LogUtils.warnWithTag(logTag, "setStarNum()," + e.toString());
            }
        }
        // Every star shows clickImageId and gets no click listener, so taps on this row do
        // nothing.
        removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            params.leftMargin = starMargin;
            params.rightMargin = starMargin;
            imageView.setLayoutParams(params);
            addView(imageView);
            imageView.setImageResource(clickImageId);
        }
    }
    
    public int getClickImageId() {
        return clickImageId;
    }

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public StarItemClickListener getStarItemClickListener() {
		return starItemClickListener;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The stars are built here, after init has read the XML attributes, so the attribute
        // values decide their size, images and count.
        setStarNum(starNum);
    }

    public void setClickImageId(int clickImageId) {
        this.clickImageId = clickImageId;
    }

	/**
	 * 点亮星星
	 * 
	 * @param star
	 */
    public void setCurrentChoose(int star) {
    	// This is gated by the same flag as taps, so with clickable false it changes nothing. It
    	// loops over starNum, capped at the child count.
    	if (clickable) {
    		// setStarNum does not change the starNum field. Building 7 stars while starNum is 5
    		// leaves stars 6 and 7 at the default image, while building 3 limits the loop to 3
    		// children.
    		for (int i = 0; i < Math.min(starNum, getChildCount()); i++) {
    			// star is a count: star 3 lights indices 0 to 2, 0 lights none, and any value at
    			// or above the loop limit lights all.
    			if (i < star) {
    				((ImageView)getChildAt(i)).setImageResource(clickImageId);
    			} else {
    				((ImageView)getChildAt(i)).setImageResource(defaultImageId);
    			}
    		}
    	}
	}

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /**
     * The new size applies only when stars are next rebuilt; existing stars keep their
     * LayoutParams.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
    
    public void setStarNum(int num) {
        if (num <= 0) {
            try {
                throw new Exception("设置的数据不能小于等于零");
            } catch (Exception e) {
                LogUtils.warnWithTag(logTag, "setStarNum()," + e.toString());
            }
        }
        removeAllViews();
        for (int i = 0; i < num; i++) {
            ImageView imageView = new ImageView(getContext());
            LayoutParams params = new LayoutParams(imageWidth, imageHeight);
            params.leftMargin = starMargin;
            params.rightMargin = starMargin;
            imageView.setLayoutParams(params);
            addView(imageView);
            imageView.setImageResource(defaultImageId);
            bindClickListener(imageView, i);
        }
        // Lights the stored score on the fresh stars. With clickable false this does nothing, and
        // every star stays at the default image.
        setCurrentChoose(currentChoose);
    }
    
	/**
	 * false blocks both taps and setCurrentChoose, which freezes the displayed score.
	 */
	public void setisClick(boolean isClick) {
		this.clickable = isClick;
	}
	
	public void setmStarItemClickListener(StarItemClickListener mStarItemClickListener) {
		this.starItemClickListener = mStarItemClickListener;
	}
}
