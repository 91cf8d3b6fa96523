/*
 * Rotates short notices through a ViewFlipper, with an optional underline under each one and a
 * click callback that reports the notice's index. Content comes either as a map, whose key set
 * becomes the notice list, or as one long string that is cut into chunks sized to the view's width
 * once layout has run. startFlipping rebuilds the children from noticeList, and from then on each
 * in-animation end advances currentIndex and writes the next notice into a child slot. Style
 * values come from XML attributes read once in the constructor. The map, the list and the index
 * are shared by the setters, the split code and the animation callback.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.AnimRes;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.beltetec.kashen.R;
import com.beltetec.kashen.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class WIKMarqueeView extends ViewFlipper {

    private static final int ALIGN_LEFT = 0;
    private static final int ALIGN_CENTER = 1;
    private static final int ALIGN_RIGHT = 2;
    
    private static final int DIRECTION_BOTTOM = 0;
    private static final int DIRECTION_TOP = 1;
    private static final int DIRECTION_RIGHT = 2;
    private static final int DIRECTION_LEFT = 3;
    
    public interface MarqueeItemClickListener {
    	public void onItemClick(int position, String noticeText, TextView marqueeItemView);
    }
    
    /*发射的时间间隔*/
    private int flipInterval = 3000;
    /*是否启用动画时长*/
    private boolean hasDuration = false;
    /*动画时长*/
    private int duration = 1000;
    /*字体大小*/
    private int textSize = 14;
    /*字体颜色*/
    private int textColor = Color.WHITE;
    /*单行显示*/
    private boolean singleLine = false;
    /*文字的位置*/
    private int gravity = 19;
    /*是否启用动画*/
    private boolean hasAnimation = false;
    /*动画类型*/
    private int animationType = DIRECTION_BOTTOM;
    /*进动画*/
    @AnimRes
    private int inAnimRes = R.anim.anim_marqueeview_bottom_in;
    /*出动画*/
    @AnimRes
    private int outAnimRes = R.anim.anim_marqueeview_top_out;
    
    /**
     * Holds the last map passed in; after a text split it points to a new map whose keys are the
     * chunks, with every value null.
     */
    private HashMap<String, ?> noticeMap = new HashMap<>();
    /**
     * Display order of the notices: the map's key iteration order, or the chunk order after a text
     * split.
     */
    private List<String> noticeList = new ArrayList<>();
    private MarqueeItemClickListener itemClickListener;
    
    /**
     * True between the start and end of an in-animation; a new start while it is set cancels that
     * animation.
     */
    private boolean animating = false;
    /**
     * Index in noticeList of the notice last written into a child; each view is tagged with it so
     * getPosition can report it on click.
     */
    private int currentIndex;
    
    public WIKMarqueeView(Context context) {
        this(context, null);
    }
    
    public WIKMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }
    
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle, defStyleAttr, 0);
        flipInterval = typedArray.getInteger(3, flipInterval);
        // Whether the duration attribute is present decides if setAnimations overrides the
        // animation files' own durations.
        hasDuration = typedArray.hasValue(0);
        duration = typedArray.getInteger(0, duration);
        singleLine = typedArray.getBoolean(4, false);
        if (typedArray.hasValue(6)) {
            // The dimension comes back in pixels, so it is turned into sp, since that is the unit
            // createItemView passes to setTextSize.
            int pxSize = (int) typedArray.getDimension(6, textSize);
            textSize = AppUtils.px2sp(context, pxSize);
        }
        textColor = typedArray.getColor(5, textColor);
        switch (typedArray.getInt(2, ALIGN_LEFT)) {
            case ALIGN_LEFT:
                gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                break;

            case ALIGN_CENTER:
                gravity = Gravity.CENTER;
                break;

            case ALIGN_RIGHT:
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                break;
        }
        //判断是否可以启用动画 && 设置动画
        hasAnimation = typedArray.hasValue(1);
        // The chosen direction only counts when the attribute was set; otherwise the
        // bottom-in/top-out pair is used.
        animationType = typedArray.getInt(1, animationType);
		if (hasAnimation) {
			switch (animationType) {
			case DIRECTION_BOTTOM:
				inAnimRes = R.anim.anim_marqueeview_bottom_in;
				outAnimRes = R.anim.anim_marqueeview_top_out;
				break;
			case DIRECTION_TOP:
				inAnimRes = R.anim.anim_marqueeview_top_in;
				outAnimRes = R.anim.anim_marqueeview_bottom_out;
				break;
			case DIRECTION_RIGHT:
				inAnimRes = R.anim.anim_marqueeview_right_in;
				outAnimRes = R.anim.anim_marqueeview_left_out;
				break;
			case DIRECTION_LEFT:
				inAnimRes = R.anim.anim_marqueeview_left_in;
				outAnimRes = R.anim.anim_marqueeview_right_out;
				break;
			}
		} else {
			// Without an animation attribute the bottom-in/top-out pair is kept.
			inAnimRes = R.anim.anim_marqueeview_bottom_in;
			outAnimRes = R.anim.anim_marqueeview_top_out;
		}
        typedArray.recycle();

        setFlipInterval(flipInterval);
    }
    
    private void postStartFlipping(@AnimRes final int inAnim, @AnimRes final int outAnim) {
        // Runs on the view's message queue so the views are rebuilt after the current layout or
        // click handling has finished.
        post(new Runnable() {
            @Override
            public void run() {
                startFlipping(inAnim, outAnim);
            }
        });
    }
    
    private View createItemView(final String noticeText) {
    	
    	View itemView = null;
    	TextView tvItemView = null;
    	View viewItemLine = null;
    	// Children are reused in a ring of three: while the slot after the displayed child is
    	// empty a new view is inflated, and once all three exist that slot's view is rewritten
    	// with the new text.
    	View preView = getChildAt((getDisplayedChild() + 1) % 3);
    	if (preView == null) {
    		itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_wik_marquee_item_view, null);
    		tvItemView = (TextView) itemView.findViewById(R.id.tvMarqueeItemView);
    		tvItemView.setGravity(gravity);
    		tvItemView.setTextColor(textColor);
    		tvItemView.setTextSize(textSize);
    		tvItemView.setSingleLine(singleLine);
    		tvItemView.setEllipsize(TextUtils.TruncateAt.END);
    		viewItemLine = itemView.findViewById(R.id.viewMarqueeItemViewLine);
    		viewItemLine.setBackgroundColor(textColor);
		} else {
			// A reused view keeps the gravity, color, size and line settings it got when it was
			// inflated; only the text, click handler, underline width and tag change below.
			itemView = preView;
			tvItemView = (TextView) preView.findViewById(R.id.tvMarqueeItemView);
			viewItemLine = preView.findViewById(R.id.viewMarqueeItemViewLine);
		}
        tvItemView.setText(noticeText);
        tvItemView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if (itemClickListener != null) {
					// getPosition reads the tag of the current view at click time, not the index
					// the handler was built for.
					itemClickListener.onItemClick(getPosition(), noticeText, (TextView)v);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});
        
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) viewItemLine.getLayoutParams();
        // The underline gets the measured pixel width of the text and a height of 0.5dp.
        lParams.width = (int) tvItemView.getPaint().measureText(noticeText);
        lParams.height = AppUtils.dip2px(getContext(), 0.5f);  
        viewItemLine.setLayoutParams(lParams);
        
        itemView.setTag(currentIndex);
        
        return itemView;
    }
    
    private void setAnimations(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        Animation inAnim = AnimationUtils.loadAnimation(getContext(), inAnimResId);
        if (hasDuration) inAnim.setDuration(duration);
        setInAnimation(inAnim);
        Animation outAnim = AnimationUtils.loadAnimation(getContext(), outAnimResId);
        if (hasDuration) outAnim.setDuration(duration);
        setOutAnimation(outAnim);
    }
    
    private void startFlipping(@AnimRes int inAnimResId, @AnimRes int outAnimResId) {
		// Clears old children and animation so each call starts again from the first notice.
		removeAllViews();
		clearAnimation();
		
		// The first view is tagged 0, so a click before any flip reports position 0.
		currentIndex = 0;
		addView(createItemView(noticeList.get(0)));
		// Flipping and animations start only when there is more than one notice. A single notice
		// stays static: flipping stops and the animations of earlier notices go.
		if (noticeList.size() > 1) {
			setAnimations(inAnimResId, outAnimResId);
			startFlipping();
		} else {
			stopFlipping();
			setInAnimation(null);
			setOutAnimation(null);
		}
		
		// Only set when there is more than one notice; a single static notice gets no listener.
		if (getInAnimation() != null) {
			getInAnimation().setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					if(animating){
						animation.cancel();
					}

					animating = true;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Wraps to the start: with three notices the index goes 0, 1, 2, 0, and so on.
					currentIndex ++;
					if (currentIndex >= noticeList.size()) {
						currentIndex = 0;
					}
					
					// The next notice is written into the slot after the displayed child, ready
					// for the following flip.
					final View itemView = createItemView(noticeList.get(currentIndex));
					// Only newly inflated views lack a parent; reused views are already children
					// and must not be added twice.
					if (itemView.getParent() == null) {
						addView(itemView);
					}
					animating = false;
				}
			});
		}
	}
    
    private void buildNotices(String text, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
        int textLength = text.length();
        // The view width is converted to dp, and the split needs it to be non-zero, which is why
        // buildNotices runs from a layout callback.
        int maneerLength = AppUtils.px2dip(getContext(), getWidth());
        if (maneerLength == 0) {
            throw new RuntimeException("Please set the width of MarqueeView !");
        }
        // lineLength counts how many characters fit on a line: width in dp divided by text size in
        // sp, for example 300 / 14 = 21.
        int lineLength = maneerLength / textSize;
        HashMap maps = new HashMap<>();
        noticeList.clear();
        if (textLength <= lineLength) {
            maps.put(text, null);
            noticeList.add(text);
        } else {
        	// k is the ceiling of textLength / lineLength; a 50-character text with lineLength 21
        	// gives k = 2 + 1 = 3.
        	int k = textLength / lineLength + (textLength % lineLength == 0 ? 0 : 1);
        	for (int i=0; i<k; i++) {
        		// With the numbers above the chunks are [0,21), [21,42) and [42,50); the last
        		// chunk is cut off at textLength.
        		String subString = text.substring(i * lineLength, ((i + 1) * lineLength <= textLength ? (i + 1) * lineLength : textLength));
        		maps.put(subString, null);
        		noticeList.add(subString);
			}
		}
        // The pieces are shown in order from noticeList. noticeMap takes a new map, so a map that a
        // caller set before is left as it was.
        noticeMap = maps;
        // Flipping starts on the next turn of the message queue, after the chunks are in
        // noticeList.
        postStartFlipping(inAnimResId, outAnimResId);
    }
    
    public HashMap<String, ?> getNoticeHashMap() {
        return noticeMap;
    }
    
    public int getPosition() {
    	// Reads the index tag written by createItemView for the view on screen.
    	return (int) getCurrentView().getTag();
    }
    
    /**
     * 设置显示的内容
     *
     * @param noticeMap
     */
    public void setNoticeMap(HashMap<String, ?> noticeMap) {
        setNoticeMapWithAnim(noticeMap, inAnimRes, outAnimRes);
    }
    
    public void setNoticeMapWithAnim(HashMap<String, ?> noticeMap, @AnimRes int inAnimResId, @AnimRes int outAnimResId) {
    	// An empty map is ignored, and the notices already showing keep running.
    	if (noticeMap.isEmpty()) return;
    	setNoticeHashMap(noticeMap);
    	postStartFlipping(inAnimResId, outAnimResId);
    }
    
    public void setNoticeHashMap(HashMap<String, ?> noticeMap) {
    	this.noticeMap = noticeMap;
    	Set<String> set = noticeMap.keySet();
    	noticeList.clear();
    	// The list follows the map's key order, which for a plain HashMap is not insertion order.
    	noticeList.addAll(set);
    }
    
    public void setOnItemClickListener(MarqueeItemClickListener itemClickListener) {
    	this.itemClickListener = itemClickListener;
    }

    /**
     * 设置显示的内容
     *
     * @param text 显示的内容
     */
    public void setNoticeText(final String text) {
    	setNoticeTextWithAnim(text, inAnimRes, outAnimRes);
    }

    /**
     * 设置显示内容
     *
     * @param text         显示的内容
     * @param inAnimResId  进入动画
     * @param outAnimResId 退出动画
     */
    public void setNoticeTextWithAnim(final String text, @AnimRes final int inAnimResId, @AnimRes final int outAnimResId) {
    	if (TextUtils.isEmpty(text)) {
			return;
		}
    	// The split needs the measured width, so it waits for the next layout pass; the listener
    	// removes itself so it runs only once per call.
    	getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Uses the API that matches the platform level; the older method name was replaced
                // at JELLY_BEAN.
                buildNotices(text, inAnimResId, outAnimResId);
            }
        });
    }
}
