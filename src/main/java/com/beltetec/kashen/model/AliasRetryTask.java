/*
 * Retries a failed alias call by raising the shared alias retry count and resending the callback's
 * alias with that count as the sequence.
 */
package com.beltetec.kashen.model;

class AliasRetryTask implements Runnable {
    final TagAliasCallback callback;
    AliasRetryTask(TagAliasCallback callback){
        this.callback=callback;
    }

    @Override
    public void run() {
        callback.pushManager.aliasRetryCount++;
        callback.pushManager.setJpushAlias(callback.alias, callback.pushManager.aliasRetryCount);
    }
}
