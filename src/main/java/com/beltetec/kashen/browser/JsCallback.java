/*
 * Lets a native handler push results to a page's callback, several times through onProgress, then
 * finally through onSuccess or complete.
 */
package com.beltetec.kashen.browser;

public interface JsCallback<T> {
    /**
     * 进度信息回调，需要向js反馈多次结果时使用此方法；使用此方法并不影响complete方法使用
     */
    public void onProgress(T p);

    /**
     * 返回回调函数调用本回调即触发Js回调函数且没有更多的信息回传
     */
    public void onSuccess(T t);

    /**
     * 返回回调,函数调用本回调即触发js回调函数
     */
    public void complete();
}
