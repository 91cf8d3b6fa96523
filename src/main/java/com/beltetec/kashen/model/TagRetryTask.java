/*
 * Retries a failed tag call by raising the shared tag retry count and resending the callback's
 * tags with that count as the sequence.
 */
package com.beltetec.kashen.model;

class TagRetryTask implements Runnable {
    final TagAliasCallback callback;
    TagRetryTask(TagAliasCallback callback){
        this.callback=callback;
    }

    @Override
    public void run() {
        callback.pushManager.tagRetryCount++;
        callback.pushManager.setJpushTags(callback.tags, callback.pushManager.tagRetryCount);
    }
}
