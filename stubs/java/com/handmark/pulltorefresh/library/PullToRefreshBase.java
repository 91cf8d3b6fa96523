/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library), which no registry
 * serves: a vertical layout holding the refreshable view under a one-line header (and over a
 * footer). Pulling past the top or bottom edge, or setRefreshing() once laid out, calls the refresh listener;
 * onRefreshComplete() hides the header again. Only the members the app calls.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        /** The library's old name for PULL_FROM_START. */
        public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
        /** The library's old name for PULL_FROM_END. */
        public static final Mode PULL_UP_TO_REFRESH = PULL_FROM_END;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** The texts of the header and footer. */
    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);

        void setPullLabel(CharSequence pullLabel);

        void setRefreshingLabel(CharSequence refreshingLabel);

        void setReleaseLabel(CharSequence releaseLabel);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeader;
    private final LoadingLayout mFooter;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mOverScrollEnabled = true;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private float mDownY;
    private boolean mPulling;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new LoadingLayout(context, "下拉刷新");
        mFooter = new LoadingLayout(context, "上拉加载更多");
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first content at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last content at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Children given in a layout go into the refreshable view, as in the library; a list holds
     * none, so a view added to its parent goes beside it, as into the library's list wrapper.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof AdapterView) {
            addBesideRefreshableView(child);
        } else if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /** Puts a view (the list's empty view) below the refreshable view, sharing its space. */
    final void addBesideRefreshableView(View view) {
        super.addView(view, indexOfChild(mRefreshableView) + 1,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
    }

    final void removeBesideRefreshableView(View view) {
        if (view.getParent() == this) {
            removeView(view);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * Shows the header and calls the listener, as a pull from the top would. Before the first layout the
     * library has no header height to scroll through and only shows the header (its listener runs when
     * that scroll ends), so a screen that sets it while it is built starts its own first load.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefresh(true, isLaidOut());
        }
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) mHeader.lastUpdated = label;
                if (includeEnd) mFooter.lastUpdated = label;
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeader.pull = pullLabel;
                if (includeEnd) mFooter.pull = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeader.refreshing = refreshingLabel;
                if (includeEnd) mFooter.refreshing = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeader.release = releaseLabel;
                if (includeEnd) mFooter.release = releaseLabel;
            }
        };
    }

    private void startRefresh(boolean fromStart, boolean callListener) {
        mRefreshing = true;
        LoadingLayout shown = fromStart ? mHeader : mFooter;
        shown.show(shown.refreshing);
        shown.setVisibility(VISIBLE);
        if (!callListener) {
            return;
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (fromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private int pullThreshold() {
        return (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing || mMode == Mode.DISABLED || mMode == Mode.MANUAL_REFRESH_ONLY) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                if ((dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart())
                        || (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd())) {
                    mPulling = Math.abs(dy) > 8;
                }
                break;
            default:
                break;
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mPulling) {
            return false;
        }
        float dy = event.getY() - mDownY;
        LoadingLayout shown = dy > 0 ? mHeader : mFooter;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                shown.show(Math.abs(dy) >= pullThreshold() ? shown.release : shown.pull);
                shown.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
                mPulling = false;
                if (Math.abs(dy) >= pullThreshold()) {
                    startRefresh(dy > 0, true);
                } else {
                    shown.setVisibility(GONE);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                shown.setVisibility(GONE);
                return true;
            default:
                return true;
        }
    }

    /** The one-line header or footer: the label of the pull's state and the last update. */
    private static final class LoadingLayout extends TextView {
        CharSequence pull;
        CharSequence release = "松开刷新";
        CharSequence refreshing = "正在加载...";
        CharSequence lastUpdated;

        LoadingLayout(Context context, CharSequence pull) {
            super(context);
            this.pull = pull;
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(lastUpdated == null ? label : label + "\n" + lastUpdated);
        }
    }
}
