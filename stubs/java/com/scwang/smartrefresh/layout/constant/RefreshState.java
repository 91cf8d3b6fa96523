/*
 * Stand-in for SmartRefreshLayout 1.x: the states of a pull.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, PullDownCanceled, PullUpCanceled, ReleaseToRefresh,
    ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
