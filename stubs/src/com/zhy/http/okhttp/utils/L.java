// Stand-in for the HTTP helper library com.zhy.http.okhttp (see OkHttpUtils): its log helper.
package com.zhy.http.okhttp.utils;

import android.util.Log;

public class L {
    public static void e(String msg) {
        Log.e("OkHttp", msg);
    }
}
