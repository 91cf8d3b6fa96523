package com.beltetec.wikplatformsupport.photos.async;

import android.os.AsyncTask;

/**
 * Background work on photos, run on the shared thread pool (THREAD_POOL_EXECUTOR).
 */
public abstract class MediaAsync<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
