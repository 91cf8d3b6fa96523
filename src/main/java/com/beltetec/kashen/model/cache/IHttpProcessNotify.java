/*
 * Callback contract used by HttpNetWork to report download progress, a saved file, or a failure
 * for a URL.
 */
package com.beltetec.kashen.model.cache;

import java.io.File;

public interface IHttpProcessNotify {

    public void onProcessChange(String url, long total, long current);
    
    public void onSuccess(String url, File file);
    
    public void onFailed(String url, Exception exception, String exMsg);
}
