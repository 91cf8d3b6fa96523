/*
 * Stand-in for SmartRefreshLayout 1.x: what the layout hands its header on initialisation.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
