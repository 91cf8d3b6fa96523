/*
 * Receives JPush tag and alias results for the PushManager that created it, and keeps the original
 * tags and alias for resending. On success, or once the shared count passes five, it resets the
 * count, caches what JPush reported and posts an UPDATE event. Otherwise it schedules a retry task
 * one second later.
 */
package com.beltetec.kashen.model;

import android.os.Handler;

import cn.jpush.android.api.JPushMessage;

import com.beltetec.kashen.WIKJPushMessageReceiver;
import com.beltetec.kashen.model.event.EventEntity;
import com.beltetec.kashen.model.event.EventType;
import com.beltetec.kashen.util.LogUtils;

import java.util.HashMap;
import java.util.Set;

class TagAliasCallback implements WIKJPushMessageReceiver.OperatorCallback {
	final PushManager pushManager;
	final Set tags;
    final String alias;
    TagAliasCallback(PushManager pushManager,Set tags,String alias){
        this.pushManager=pushManager;
        this.tags=tags;
        this.alias=alias;
    }

    @Override
    public void onTagResult(JPushMessage jPushMessage) {
        LogUtils.infoWithTagAlt("WIKPushManager", "onTagOperatorResult() message = " + jPushMessage.toString());
        // A failure at count 5 still retries, because the task raises the count to 6 and the next
        // result then ends the loop here; so at most six retries follow the first call.
        if (jPushMessage.getErrorCode() == 0 || pushManager.tagRetryCount > 5) {
            pushManager.tagRetryCount = 0;
            if (null ==pushManager. tagsMap) {
                pushManager.tagsMap = new HashMap<String, Set<String>>();
            }
            // Tags are cached and announced only on a real success, not when the retries ran out.
            if (null != jPushMessage
                    && jPushMessage.getErrorCode() == 0
                    && null != jPushMessage.getTags()) {
                pushManager.tagsMap.put(PushManager.KEY_JPUSH, jPushMessage.getTags());
                EventManager.post(new EventEntity<String>(PushManager.class,
                        EventType.UPDATE, ""));
            }
        } else {
            if (pushManager.tagRetryCount <= 5) {
                // new Handler() binds to the calling thread's Looper, so this callback needs to
                // run on a thread that has one.
                Handler retryHandler = new Handler();
                retryHandler.postDelayed(new TagRetryTask(this), 1000);
            }
        }
    }

    @Override
    public void onAliasResult(JPushMessage jPushMessage) {
        LogUtils.infoWithTagAlt("WIKPushManager", "onAliasOperatorResult()message = " + jPushMessage.toString());
        if (jPushMessage.getErrorCode() == 0 || pushManager.aliasRetryCount > 5) {
            pushManager.aliasRetryCount = 0;
            if (null == pushManager.aliasMap) {
                pushManager.aliasMap = new HashMap<String, String>();
            }
            // Unlike the tag branch, this caches any alias JPush returns, even when the loop ended
            // on a failure.
            if (null != jPushMessage
                    && jPushMessage.getAlias() != null) {
                pushManager. aliasMap.put(PushManager.KEY_JPUSH, jPushMessage.getAlias());
                EventManager.post(new EventEntity<String>(PushManager.class,
                        EventType.UPDATE, ""));
            }
        } else {
            if (pushManager.aliasRetryCount <= 5) {
                Handler retryHandler = new Handler();
                retryHandler.postDelayed(new AliasRetryTask(this), 1000);
            }
        }
    }
}
