package com.sdk.inner.utils.request;

import com.sdk.qanmdlybN.response.Response;

/**
 * The steps of a RequestTask: onStart and onResult run on the main thread, runInBackground on a
 * worker thread.
 */
public interface TaskCallback {
    void onStart();

    Response runInBackground();

    void onProgress(int progress);

    void onResult(Response response);
}
