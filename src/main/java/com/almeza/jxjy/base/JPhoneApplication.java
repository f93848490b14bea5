/*
 * Holds process-wide state: a static singleton, the current user and user type, downloaded APK
 * metadata, and the folder for update downloads. onCreate creates almeza/download/ on external
 * storage and records its path before publishing the instance. Until then getInstance returns null
 * and getUpdateApkDir returns an empty string.
 */
package com.almeza.jxjy.base;

import android.app.Application;
import android.os.Environment;

import com.almeza.jxjy.bean.Apks;
import com.almeza.jxjy.bean.Users;

import java.io.File;

public class JPhoneApplication extends Application {

    private static JPhoneApplication instance;
    private static String apkPath = "";
    private Apks apk = null;
    public static Users user;
    public static int userType;

    @Override
    public void onCreate() {
        super.onCreate();
        iniCacheFolder();
        instance = this;
    }

    public void setApksInfo(Apks apks) {
        // apk is read and written through the static instance, so every JPhoneApplication
        // reference sees the same value once onCreate has set instance.
        this.instance.apk = apks;
    }

    public Apks getApksInfo() {
        return this.instance.apk;
    }


    public static synchronized JPhoneApplication getInstance() {
        return instance;
    }

    public String getUpdateApkDir() {
        return apkPath;
    }

    private void iniCacheFolder() {
        // mkdir makes only one level, so almeza/ must exist before almeza/download/ is made.
        String rootCacheDir = Environment.getExternalStorageDirectory().getPath() + "/almeza/";
        File cacheDir = new File(rootCacheDir);
        if (!cacheDir.exists())
            cacheDir.mkdir();

        // apkPath gets the same value in both branches, so it holds the path whether the folder
        // already existed or mkdir was just attempted.
        String apkDir = rootCacheDir + "download/";
        File _apkDir = new File(apkDir);
        if (!_apkDir.exists()) {
            _apkDir.mkdir();
            apkPath = apkDir;
        } else {
            apkPath = apkDir;
        }

    }
}
