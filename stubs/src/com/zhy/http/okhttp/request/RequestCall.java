// Stand-in for the HTTP helper library com.zhy.http.okhttp (see OkHttpUtils): one call of a request.
package com.zhy.http.okhttp.request;

import android.os.Handler;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestCall {
    private final Request.Builder builder;
    private long readTimeOut, connTimeOut, writeTimeOut;
    private Call call;

    public RequestCall(Request.Builder builder) {
        this.builder = builder;
    }

    public RequestCall readTimeOut(long millis) {
        readTimeOut = millis;
        return this;
    }

    public RequestCall connTimeOut(long millis) {
        connTimeOut = millis;
        return this;
    }

    public RequestCall writeTimeOut(long millis) {
        writeTimeOut = millis;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient().clone();
        if (readTimeOut > 0) client.setReadTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (connTimeOut > 0) client.setConnectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) client.setWriteTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        final Request request = builder.build();
        callback.onBefore(request);
        final Call current = client.newCall(request);
        call = current;
        current.enqueue(new com.squareup.okhttp.Callback() {
            @Override
            public void onFailure(Request failed, IOException e) {
                delivery.post(() -> callback.onError(failed, e));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + request.urlString());
                    }
                    T result = callback.parseNetworkResponse(response);
                    // Only onResponse or onError follows on the main thread; the library also
                    // calls the callback's onAfter once either has run, and this stub has no such
                    // hook.
                    delivery.post(() -> {
                        // A call canceled while its result waited for the main thread fails instead.
                        if (current.isCanceled()) callback.onError(request, new IOException("Canceled"));
                        else callback.onResponse(result);
                    });
                } catch (Exception e) {
                    delivery.post(() -> callback.onError(request, e));
                } finally {
                    try {
                        response.body().close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    public void cancel() {
        if (call != null) call.cancel();
    }
}
