/*
 * A three-step font size picker: a SeekBar that always snaps to 0, 50 or 100, plus three labels
 * that jump to those positions. Each band of progress maps to SIZE_SMALL, SIZE_MEDIUM or
 * SIZE_LARGE, the matching label is selected, and the listener is told only when the level
 * actually changes. The starting level is read from ConfigManager under "key_thread_font_size",
 * defaulting to medium; this view only reads that setting and never writes it.
 */
package com.beltetec.kashen.ui.activity.bbs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.data.ConfigManager;

public class BBSSetFontsizeView extends FrameLayout {
	
	public static final String SIZE_SMALL = "9";
	public static final String SIZE_MEDIUM = "10";
	public static final String SIZE_LARGE = "11";

	/**
	 * Holds one of the SIZE constants, or whatever string was stored in the config if it matched
	 * none.
	 */
	private String fontsizeLevel;
	/**
	 * May be null; it is attached after construction, so the initial positioning in initView is
	 * never reported.
	 */
	private FontsizeChangedListener listener;
			
	public BBSSetFontsizeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BBSSetFontsizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BBSSetFontsizeView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    
    /**
     * 初始化视图
     */
    public void initView() {
    	View view = LayoutInflater.from(getContext()).inflate(R.layout.view_bbs_fontsize_set_layout, null);
        final SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbarFontsizeView);
        final TextView minText = (TextView) view.findViewById(R.id.tvFontsizeViewMin);
        final TextView stableText = (TextView) view.findViewById(R.id.tvFontsizeViewStable);
        final TextView maxText = (TextView) view.findViewById(R.id.tvFontsizeViewMax);
        
        minText.setOnClickListener(new OnClickListener(){      
            @Override
            public void onClick(View v) {
                seekBar.setProgress(0);
            }
        });
        stableText.setOnClickListener(new OnClickListener(){      
            @Override
            public void onClick(View v) {
                seekBar.setProgress(50);
            }
        });
        maxText.setOnClickListener(new OnClickListener(){      
            @Override
            public void onClick(View v) {
                seekBar.setProgress(100);
            }
        });

        // seekbar定位
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Bands: 0 to 33 is small, 34 to 67 medium, 68 to 100 large; dragging to 40 snaps
                // to 50 and reports "10". Each setProgress call re-enters this method with the
                // snapped value, which falls in the same band, so the equality check stops a
                // second report.
                if (progress <= 33) {
                    // Uses the outer seekBar captured from initView, which is the same bar as the
                    // parameter.
                    seekBar.setProgress(0);
                    if (fontsizeLevel == null || !fontsizeLevel.equals(SIZE_SMALL)) {
	                    fontsizeLevel = SIZE_SMALL;
	                    minText.setSelected(true);
	                    stableText.setSelected(false);
	                    maxText.setSelected(false);
	                    if (listener != null) {
		                    listener.onFontsizeChanged(fontsizeLevel);
		                }
                    }
                } else if (progress > 33 && progress <= 67) {
                    seekBar.setProgress(50);
                    if (fontsizeLevel == null || !fontsizeLevel.equals(SIZE_MEDIUM)) {
	                    fontsizeLevel = SIZE_MEDIUM;
	                    minText.setSelected(false);
	                    stableText.setSelected(true);
	                    maxText.setSelected(false);
	                    if (listener != null) {
		                    listener.onFontsizeChanged(fontsizeLevel);
		                }
                    }
                } else if (progress > 67 && progress <= 100) {
                    seekBar.setProgress(100);
                    if (fontsizeLevel == null || !fontsizeLevel.equals(SIZE_LARGE)) {
	                    fontsizeLevel = SIZE_LARGE;
	                    minText.setSelected(false);
	                    stableText.setSelected(false);
	                    maxText.setSelected(true);
	                    if (listener != null) {
		                    listener.onFontsizeChanged(fontsizeLevel);
		                }
                    }
                }
            }
        });
        Drawable fontIcon = getResources().getDrawable(R.drawable.bbs_thread_detail_fontsize_icon);
        fontIcon.setBounds(0, 0, 10, 10);
        addView(view);
        
        //默认状态
		String size = ConfigManager.getInstance().getString("key_thread_font_size", SIZE_MEDIUM);
		// The level is set before setProgress, so the progress change this triggers sees no change
		// and notifies nobody; an unknown stored value calls no setProgress at all.
		fontsizeLevel = size;
		if (size.equals(SIZE_SMALL)) {
			seekBar.setProgress(0);
		} else if (size.equals(SIZE_MEDIUM)) {
			seekBar.setProgress(50);
		} else if (size.equals(SIZE_LARGE)) {
			seekBar.setProgress(100);
		}
    }

    /**
     * 监听器回调
     */
    public interface FontsizeChangedListener {
        /**
         * Receives the new SIZE constant string.
         */
        public void onFontsizeChanged(String fontsize);
    }
    
    public String getFontsizeLevel() {
    	return fontsizeLevel;
    }


    public void setOnFontsizeChangedListener(FontsizeChangedListener listener) {
        this.listener = listener;
    }
}
