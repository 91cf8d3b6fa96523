package com.beltetec.kashen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A WIKWebView that can be pulled down to refresh and pulled up at the end of the page.
 */
public class PullToRefreshWIKWebView extends PullToRefreshBase<WIKWebView> {

    public PullToRefreshWIKWebView(Context context) {
        super(context);
    }

    public PullToRefreshWIKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WIKWebView createRefreshableView(Context context, AttributeSet attrs) {
        WIKWebView webView = new WIKWebView(context, attrs);
        webView.setId(android.R.id.list);
        return webView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        WIKWebView webView = getRefreshableView();
        float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;
        return webView.getScrollY() >= Math.floor(contentHeight) - webView.getHeight();
    }
}
