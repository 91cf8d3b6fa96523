package com.beltetec.kashen.model;

import android.app.Activity;
import android.content.Context;

import com.beltetec.kashen.entity.bbs.BBSThreadEntity;
import com.beltetec.kashen.entity.common.AdsEntity;
import com.beltetec.kashen.entity.qa.QuestionEntity;
import com.beltetec.kashen.model.like.LoginUserDbUtils;
import com.beltetec.kashen.util.Logger;

/**
 * The app's event tracking: records page views (activities and fragments shown and left) and
 * events. No analytics service can be had here, so each record goes to the log.
 */
public class EventTracker {
    private static final String TAG = "EventTracker";
    private static EventTracker instance;

    private EventTracker() {
    }

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void resumeActivity(Activity activity) {
        Logger.d(TAG, "page start " + activity.getClass().getName());
    }

    public void pauseActivity(Activity activity) {
        Logger.d(TAG, "page end " + activity.getClass().getName());
    }

    public void resumeFragment(Context context, String page) {
        Logger.d(TAG, "page start " + page);
    }

    public void pauseFragment(Context context, String page) {
        Logger.d(TAG, "page end " + page);
    }

    /** An event of a page (the class that reports it), e.g. a button's name. */
    public void onEvent(Context context, Class<?> page, String event) {
        Logger.d(TAG, "event " + page.getName() + " " + event);
    }

    public void onEvent(Context context, Class<?> page, String event, String label) {
        Logger.d(TAG, "event " + page.getName() + " " + event + " " + label);
    }

    /** A page seen, with what was looked at on it. */
    public void trackPageView(Context context, Class<?> page, String label) {
        onEvent(context, page, "pageView", label);
    }

    /** A thread acted on, by its id. */
    public void trackThreadEvent(Context context, String threadId, String event) {
        Logger.d(TAG, "thread " + threadId + " " + event);
    }

    /** An ad shown. */
    public void trackAdsShow(Context context, AdsEntity ads) {
        Logger.d(TAG, "ads show " + (ads == null ? "" : ads.getId()));
    }

    /** An ad exposed in a list. */
    public void trackAdsExposure(Context context, AdsEntity ads) {
        Logger.d(TAG, "ads exposure " + (ads == null ? "" : ads.getId()));
    }
    /** A page that reports events from now on. */
    public void register(Activity activity) {
        Logger.d(TAG, "register " + activity.getClass().getName());
    }

    /** A thread's details seen: tracked, and the thread counts as read. */
    public void onThreadDetailView(Context context, BBSThreadEntity thread) {
        if (thread == null) {
            return;
        }
        trackThreadEvent(context, thread.getTid(), "detailView");
        LoginUserDbUtils.getInstance().onBBSThreadRead(thread.getTid());
    }

    /** A question shown, by its id and title. */
    public void trackQuestion(Context context, QuestionEntity question) {
        Logger.d(TAG, "question " + (question == null ? "" : question.getId() + " " + question.getTitle()));
    }

    /** A share to a platform ("1" Weibo, "2" WeChat, "3" Moments) of a kind of media. */
    public void onShareEvent(Context context, String platform, String mediaType, String title, String content,
                             String imageUrl, String url) {
        Logger.d(TAG, "share " + platform + " " + mediaType + " " + title + " " + url);
    }
}
