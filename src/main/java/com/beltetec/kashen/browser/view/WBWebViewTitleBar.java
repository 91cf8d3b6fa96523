/*
 * Builds a web view title bar by inflating a fixed layout into this RelativeLayout and keeping
 * references to its left, close, share, title, right text, right icon and more views. Every
 * constructor runs initViews, which sends each button's click to the matching TitleBarListener
 * method. It starts with the title and every button hidden. Callers then show parts through the
 * setters: the title and the right text or icon become visible only when set, and resetRightView
 * hides the right side again. Clicks do nothing until setTitleBarListener is called.
 */
package com.beltetec.kashen.browser.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetec.kashen.R;
import com.beltetec.kashen.util.ImageLoader;
import com.beltetec.kashen.util.Logger;

/**
 * 标题栏
 */
public class WBWebViewTitleBar extends RelativeLayout {

    /**
     * Receives the title bar's clicks. Each method gets the tapped view, so the right text and
     * right icon handlers can read the tag stored by setTitleBarRightText or setTitleBarRightIcon.
     */
    public interface TitleBarListener {

        void onLeftClick(View view);

        void onCloseClick(View view);

        void onShareClick(View view);

        void onRightTextClick(View view);

        void onRightIconClick(View view);

        void onMoreClick(View view);

    }

    /**
     * Log tag for the Logger calls in resetRightView and setTitleBarRightText.
     */
    private String TAG = "WBWebViewTitleBar";

    /**
     * Kept from the constructor and passed to ImageLoader when the right icon is loaded.
     */
    private Context context;

    /**
     * Inflating with this view as the parent returns the parent itself, so this is the title bar,
     * and the lookups below search its newly added children.
     */
    private View rootView;

    // 左侧视图
    private LinearLayout leftContainer;
    private ImageView leftImage;
    private ImageView closeImage;


    // 右侧视图
    private LinearLayout rightContainer;
    private ImageView shareImage;//分享图标

    private TextView rightText;//右侧视图文字
    private ImageView rightIcon;//右侧视图图标
    private ImageView rightMoreImage;

    private TextView titleText;//标题

    private View titleLine;//标题线

    // 标题栏事件监听
    private TitleBarListener titleBarListener;

    public WBWebViewTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public WBWebViewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    public WBWebViewTitleBar(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout must hold every id looked up below. A missing id yields null, and the
        // listener setup that follows would then throw.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_wb_webview_titlebar, this);


        leftContainer = (LinearLayout) rootView.findViewById(R.id.llTitleBarLeftView);
        leftImage = (ImageView) rootView.findViewById(R.id.imgTitleBarLeft);
        closeImage = (ImageView) rootView.findViewById(R.id.imvTitleBarClose);
        rightContainer = (LinearLayout) rootView.findViewById(R.id.llTitleBarRightView);
        shareImage = (ImageView) rootView.findViewById(R.id.imvTitleBarShare);
        rightText = (TextView) rootView.findViewById(R.id.tvTitleBarRightText);
        rightIcon = (ImageView) rootView.findViewById(R.id.imvTitleBarRightIcon);
        rightMoreImage = (ImageView) rootView.findViewById(R.id.imvTitleBarRightMore);
        titleText = (TextView) rootView.findViewById(R.id.tvTitleBarTitle);
        titleLine = rootView.findViewById(R.id.viewTitleBarLine);


        // 标题左侧视图点击事件
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check drops clicks made before setTitleBarListener. The same guard is
                // repeated for every button below.
                if (null != titleBarListener) {
                    titleBarListener.onLeftClick(v);
                }
            }
        });

        // 关闭按钮点击事件
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != titleBarListener) {
                    titleBarListener.onCloseClick(v);
                }
            }
        });

        shareImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != titleBarListener) {
                    titleBarListener.onShareClick(v);
                }
            }
        });

        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != titleBarListener) {
                    titleBarListener.onRightTextClick(v);
                }
            }
        });

        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != titleBarListener) {
                    titleBarListener.onRightIconClick(v);
                }
            }
        });

        rightMoreImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != titleBarListener) {
                    titleBarListener.onMoreClick(v);
                }
            }
        });

        // 初始数据
        titleText.setSelected(true);

        // Every part starts hidden. setTitleBarTitle, setTitleBarLeftImageView and the enable
        // setters show them later.
        titleText.setVisibility(GONE);
        leftImage.setVisibility(GONE);
        closeImage.setVisibility(GONE);

        shareImage.setVisibility(GONE);

        // resetRightView also hides the more button, so it stays hidden until setMoreEnable(true).
        resetRightView();
    }

    /**
     * Returns the more button view itself. Visibility changes made through it also change what
     * getMoreEnableState reports.
     */
    public ImageView getMoreImageView() {
        return rightMoreImage;
    }


    public void setCloseEnable(boolean isEnable) {
        if (isEnable) {
            closeImage.setVisibility(VISIBLE);
        } else {
            closeImage.setVisibility(GONE);
        }
    }

    public void setMoreEnable(boolean isEnable) {
        if (isEnable) {
            rightMoreImage.setVisibility(VISIBLE);
        } else {
            rightMoreImage.setVisibility(GONE);
        }
    }

    public void setShareEnable(boolean isEnable) {
        if (isEnable) {
            shareImage.setVisibility(VISIBLE);
        } else {
            shareImage.setVisibility(GONE);
        }
    }

    /**
     * Derived from the view's visibility rather than a stored flag, so it reflects setMoreEnable,
     * resetRightView and direct changes alike.
     */
    public boolean getMoreEnableState() {
        return rightMoreImage.getVisibility() == VISIBLE;
    }

    /**
     * Only positive resource ids are applied. 0 or a negative id leaves the current image and
     * visibility unchanged, so this method can show the left button but never hide it.
     */
    public void setTitleBarLeftImageView(int imgSrcIdResId) {
        if (imgSrcIdResId > 0) {
            final Drawable drawableRes = getResources().getDrawable(imgSrcIdResId);
            leftImage.setImageDrawable(drawableRes);
            leftImage.setVisibility(VISIBLE);
        }
    }

    /**
     * Replaces any earlier listener. Passing null makes every button click do nothing.
     */
    public void setTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    /**
     * 设置标题
     *
     * @param titleResId
     */
    public void setTitleBarTitle(int titleResId) {
        // A positive id is resolved to its string. Any other value, such as 0, still shows the
        // title, but with empty text.
        if (titleResId > 0) {
            setTitleBarTitle(getContext().getResources().getString(titleResId));
        } else {
            setTitleBarTitle("");
        }
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleBarTitle(String title) {
        // The title is always made visible, even for null or empty text, which is shown as an
        // empty string.
        if (titleText.getVisibility() != VISIBLE) {
            titleText.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            titleText.setText("");
        } else {
            titleText.setText(title);
        }
    }

    public void hideTitleLine() {
        // INVISIBLE keeps the line's space in the layout, unlike GONE.
        titleLine.setVisibility(INVISIBLE);
    }

    public void resetRightView() {
        Logger.d(TAG, "setTitleBarRightViewReset() ");
        // Only the right icon, right text and more button are hidden. The share button, and the
        // text, tags and images already set, are left as they are.
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightMoreImage.setVisibility(GONE);
    }

    /**
     * 设置右侧文字
     *
     * @param rightContent
     */
    public void setTitleBarRightText(String rightContent, String tag) {
        Logger.d(TAG, "setTitleBarRightTextView() rightContent = " + rightContent + ", tag = " + tag);

        // The text is shown first and hidden again when the content is empty. So null or empty
        // content leaves the view gone, with its old text and tag kept.
        if (rightText.getVisibility() != VISIBLE) {
            rightText.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(rightContent)) {
            rightText.setVisibility(GONE);
        } else {
            // The tag travels with the view, so onRightTextClick can read it back from the view it
            // receives.
            rightText.setTag(tag);
            rightText.setText(rightContent);
        }
    }

    public void setTitleBarRightIcon(String imgSrcId, String tag) {
        // Follows the same pattern as the right text. A null or empty source hides the icon;
        // otherwise ImageLoader loads the image from the string, and the tag is stored for
        // onRightIconClick.
        if (rightIcon.getVisibility() != VISIBLE) {
            rightIcon.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(imgSrcId)) {
            rightIcon.setVisibility(GONE);
        } else {
            ImageLoader.display(context, rightIcon, imgSrcId);
            rightIcon.setTag(tag);
            rightIcon.setVisibility(VISIBLE);
        }
    }

}
