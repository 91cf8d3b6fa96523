/*
 * Stand-in for the Pangle (bytedance openadsdk) ad SDK, which no registry serves: it shows no ad;
 * every load reports that no ad is available, so the app goes on without one.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
