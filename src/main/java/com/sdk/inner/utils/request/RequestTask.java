package com.sdk.inner.utils.request;

import android.os.AsyncTask;

import com.sdk.qanmdlybN.response.Response;

/**
 * Runs a TaskCallback's request off the main thread and hands its Response back on it.
 */
public class RequestTask extends AsyncTask<Void, Integer, Response> {
    private final TaskCallback callback;

    public RequestTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        callback.onStart();
    }

    @Override
    protected Response doInBackground(Void... voids) {
        return callback.runInBackground();
    }

    @Override
    protected void onPostExecute(Response response) {
        callback.onResult(response);
    }
}
