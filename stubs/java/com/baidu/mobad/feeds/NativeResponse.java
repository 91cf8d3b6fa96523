/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobad), which no registry serves: a feed ad.
 * The stand-in SDK shows no ad, so none exists at run time.
 */
package com.baidu.mobad.feeds;

import android.view.View;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getImageUrl();

    void recordImpression(View view);

    void handleClick(View view);

    /** Whether the ad may still be shown (it has not expired). */
    boolean isAdAvailable(android.content.Context context);
}
