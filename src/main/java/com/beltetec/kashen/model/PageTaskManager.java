/*
 * Keeps page URLs in insertion order and opens one per doPageTask call through URLRouteManager. It
 * remembers the URL it opened last, so the next call drops that URL before opening the new head of
 * the list. Callers add URLs and then call doPageTask again for each further page. hasPageTask and
 * removeAllPageTask query and reset the shared list and current URL.
 */
package com.beltetec.kashen.model;

import android.content.Context;
import android.text.TextUtils;

import com.beltetec.kashen.util.LogUtils;

import java.util.ArrayList;

/**
 * Singleton queue of page URLs opened one at a time; the entry opened last stays in the list until
 * the next doPageTask call removes it.
 */
public class PageTaskManager {

    private String tag = "WIKPageTaskManager";
    private ArrayList<String> pageTasks;
    private String currentPageUrl = "";

    private static PageTaskManager instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PageTaskManager getInstance() {
        if (null == instance) {
            instance = new PageTaskManager();
        }
        return instance;
    }

    private PageTaskManager() {
        pageTasks = new ArrayList<String>();
    }

    public void addPageTask(String pageUrl) {
        LogUtils.infoWithTagAlt(tag, "addPageTask() pageUrl = " + pageUrl);
        if (android.text.TextUtils.isEmpty(pageUrl)) {
            return;
        }
        pageTasks.add(pageUrl);
    }

    public void doPageTask(Context context) {
        LogUtils.infoWithTagAlt(tag, "doPageTask()");
        if (context == null || null == pageTasks || pageTasks.isEmpty()) {
            return;
        }

        // Drops the URL opened by the previous call; ArrayList.remove(Object) removes only the
        // first equal entry, so a URL that was added twice stays queued once more.
        if (!TextUtils.isEmpty(currentPageUrl)) {
            removePageTask(currentPageUrl);
        }

        // The removal may have emptied the list, for example when a single queued URL was opened
        // last time; currentPageUrl keeps its old value here, so if that same URL is added again,
        // the next call removes it without opening it.
        if (pageTasks.isEmpty()) {
            return;
        }

        currentPageUrl = pageTasks.get(0);
        URLRouteManager.openUrl(context, currentPageUrl);
    }

    public boolean hasPageTask() {
        LogUtils.infoWithTagAlt(tag, "hasPageTask()");
        return null != pageTasks && !pageTasks.isEmpty();
    }

    public void removeAllPageTask() {
        LogUtils.infoWithTagAlt(tag, "removeAllPageTask()");
        pageTasks.clear();
        currentPageUrl = "";
    }

    public void removePageTask(String pageUrl) {
        LogUtils.infoWithTagAlt(tag, "removePageTask() pageUrl = " + pageUrl);
        if (android.text.TextUtils.isEmpty(pageUrl)) {
            return;
        }
        pageTasks.remove(pageUrl);
    }
}
