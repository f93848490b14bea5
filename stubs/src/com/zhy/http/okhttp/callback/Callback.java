// Stand-in for the HTTP helper library com.zhy.http.okhttp (see OkHttpUtils): the result callback.
package com.zhy.http.okhttp.callback;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * onBefore, onResponse and onError run on the main thread; parseNetworkResponse runs on the worker
 * thread with the successful response.
 */
public abstract class Callback<T> {
    public void onBefore(Request request) {
    }

    public abstract T parseNetworkResponse(Response response) throws IOException;

    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
