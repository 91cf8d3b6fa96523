/*
 * Frame that stacks an ImageView and a ProgressBar, both filling it, with the progress bar hidden,
 * so it shows only the image that setImageView supplies. Both constructors build these children in
 * code through initViews.
 */
package com.beltetec.kashen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class RefreshButton extends FrameLayout {
    private ImageView imageView;
    private ProgressBar progressBar;
    private boolean refreshable = true;

    public RefreshButton(Context context) {
        super(context);
        this.initViews();
    }

    private void initViews() {
        // The children are created in code rather than inflated and are added in this order, so
        // the progress bar is drawn over the image whenever it is visible.
        this.imageView = new ImageView(this.getContext());
        this.progressBar = new ProgressBar(this.getContext());
        this.addView(this.imageView);
        this.addView(this.progressBar);
        // One params object is set on both children, so the image and the progress bar fill and
        // overlap the frame.
        LayoutParams fl = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.imageView.setLayoutParams(fl);
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.progressBar.setLayoutParams(fl);
        this.progressBar.setVisibility(View.GONE);
    }

    public RefreshButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public void setRefreshing(boolean refreshing) {
    }

    public void setImageView(int imageId) {
        // Ids of zero or below are ignored, and the current image stays.
        if (imageId > 0) {
            this.setImageView(this.getResources().getDrawable(imageId));
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }

    public void setImageView(Drawable drawable) {
        if (this.imageView != null) {
            this.imageView.setImageDrawable(drawable);
        }

    }
}
