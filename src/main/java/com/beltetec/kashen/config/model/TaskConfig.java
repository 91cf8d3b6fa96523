package com.beltetec.kashen.config.model;

import java.util.ArrayList;

/**
 * The thread-detail view counts at which an interstitial ad is shown.
 */
public class TaskConfig {

    private final ArrayList<Integer> showCounts;

    public TaskConfig(ArrayList<Integer> showCounts) {
        this.showCounts = showCounts == null ? new ArrayList<Integer>() : showCounts;
    }

    public ArrayList<Integer> getShowCounts() {
        return showCounts;
    }
}
