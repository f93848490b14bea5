/*
 * Downloads a new APK, shows its progress in a dialog, checks the file and hands it to the system
 * installer. showDownloadDialog builds the dialog and its progress views, then starts
 * donwloadNowAPK. That method issues a GET whose FileCallBack2 writes the file, updates those
 * views and, on success, calls checkApkInfo, which installs only if both the package-name and
 * signature checks pass. alertDialog, the progress views and requestCall are shared fields; the
 * callbacks and both error dialogs use the ones set by showDownloadDialog.
 */
package com.almeza.jxjy.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almeza.jxjy.permission.VersionFileProvider;
import com.almeza.jxjy.util.ConstantsUtil;
import com.almeza.jxjy.util.Operator;
import com.almeza.jxjy.util.SafetyUtils;
import com.almeza.jxjy.util.Utils;
import com.almeza.jxjy_phone.R;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

public class UpdateManager {
    private Context mContext;
    /**
     * Ends in a slash in both constructor branches, so it is joined to saveFileName by plain
     * concatenation.
     */
    private String savePath = "";
    private String saveFileName = "contiueEducation.apk";
    private AlertDialog alertDialog;
    private Dialog errorDialog;
    private TextView totalDownSize;
    private TextView currentDownSize;
    private TextView progressPcent;
    private ProgressBar mProgress;
    private int progress;
    /**
     * Free bytes sampled once in onBefore, then compared with the full download size on every
     * progress update.
     */
    private long freeSize = 0;
    /**
     * Null until a download starts; cancelDown uses it to abort the running request.
     */
    private RequestCall requestCall;

    public UpdateManager(Context context) {
        this.mContext = context;
        if (Utils.ExistSDCard()) {
            savePath = JPhoneApplication.getInstance().getUpdateApkDir();
        } else {
            savePath = Utils.getPhoneCardPath() + "/" + mContext.getPackageName() + "/";
        }
    }


    void showErrorDialog(Boolean isFocus) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("警告");
        builder.setMessage("存储空间不足，无法更新应用,请清理缓存后再试。");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Pressing OK closes this warning and also the download dialog behind it, which
                // showDownloadDialog created.
                alertDialog.dismiss();
            }
        });

        builder.setCancelable(false);
        errorDialog = builder.create();
        errorDialog.show();
    }

    void showErrorInfo(String errInfo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("安全警告");
        builder.setMessage(errInfo);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                alertDialog.dismiss();
            }
        });

        builder.setCancelable(false);
        errorDialog = builder.create();
        errorDialog.show();
    }


    void cancelDown() {
        if (requestCall != null) requestCall.cancel();
    }

    public void showDownloadDialog(boolean isFocus) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("下载中...");

        //设置更新的内容
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.fragment_update_apk, null);
        //进度条
        mProgress = v.findViewById(R.id.progress);
        progressPcent = v.findViewById(R.id.progressPcent);
        totalDownSize = v.findViewById(R.id.totalDownSize);
        currentDownSize = v.findViewById(R.id.currentDownSize);
        // A forced update gets no cancel button, and setCancelable(false) below blocks the back
        // key, so the user cannot leave the dialog.
        if (!isFocus) {
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelDown();
                }
            });
        }

        alertDialog = builder.create();
        // Zero spacing lets the inflated layout fill the dialog edge to edge.
        alertDialog.setView(v, 0, 0, 0, 0);
        alertDialog.setCancelable(false);
        alertDialog.show();

        try {
            // The download starts only after the progress views are looked up, so progress
            // callbacks find them set.
            donwloadNowAPK(isFocus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    long readSDCard(String path) {
        StatFs fs = new StatFs(path);
        long bs = fs.getBlockSize();
        // Available blocks times block size gives the free bytes. bs is a long, so the product
        // does not overflow int; for example, 1,000,000 blocks of 4096 bytes give 4,096,000,000.
        return fs.getAvailableBlocks() * bs;
    }

    long getFreeSize() {
        long freeSize = 0;
        // The SD card is measured when present, otherwise phone storage, the same choice the
        // constructor makes for savePath.
        if (Utils.ExistSDCard()) {
            freeSize = readSDCard(Utils.getNormalSDCardPath());
        } else {
            freeSize = readSDCard(Utils.getPhoneCardPath());
        }
        return freeSize;
    }

    public void donwloadNowAPK(final Boolean isFocus) {
        final String apkUrl = Operator.DOWN_APK_URL;
        // Only URLs containing a fixed host fragment are fetched. Any other URL, null included,
        // shows a security warning and nothing is downloaded.
        if (apkUrl != null && apkUrl.contains("aliyuncs.com")) {
            requestCall = OkHttpUtils.get()
                    .addHeader(ConstantsUtil.Referer_Key, "http://*.referrer.example*")
                    .url(apkUrl)
                    .build();
            // Read, connect and write timeouts are all 8000 ms.
            requestCall.readTimeOut(8000).connTimeOut(8000).writeTimeOut(8000)
                    .execute(new FileCallBack2(savePath, saveFileName) {

                        @Override
                        public void onBefore(Request request) {
                            freeSize = getFreeSize();
                            super.onBefore(request);
                        }

                        @Override
                        public void inProgress(float progress, long total) {
                            // If free space does not exceed the whole download size, the request
                            // is cancelled and the storage warning shown. Otherwise, with progress
                            // 0.25 of a 20 MB total, the views show 20 MB, 5 MB and 25%, and the
                            // bar is set to 25 on a 0 to 100 scale.
                            if (freeSize <= total) {
                                cancelDown();
                                showErrorDialog(isFocus);
                            } else {
                                totalDownSize.setText(Formatter.formatFileSize(mContext, total) + "");
                                currentDownSize.setText(Formatter.formatFileSize(mContext, (long) (total * progress)) + "");
                                progressPcent.setText(((int) (progress * 100)) + "%");
                                mProgress.setProgress((int) (progress * 100));
                            }

                        }

                        @Override
                        public void onError(Request request, Exception e) {

                            // On failure the dialog closes and the request is cancelled, with no
                            // message to the user.
                            alertDialog.dismiss();
                            cancelDown();
                        }

                        @Override
                        public void onResponse(final File file) {
                            alertDialog.cancel();
                            // The path is rebuilt from the same savePath and saveFileName that
                            // FileCallBack2 wrote to.
                            checkApkInfo(mContext, savePath + saveFileName);
                        }
                    });
        } else {
            showErrorInfo("检测到下载地址非官方提供的安全地址，请查杀手机病毒并从官方指定渠道重新下载！");
        }
    }


    private void installApk(String apkFilePath) {
        File apkFile = new File(apkFilePath);
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android N on, a content URI from the provider replaces the file URI, and the grant
        // flags let the installer read it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.setDataAndType(VersionFileProvider.getUriForFile(mContext, "com.almeza.jxjy_phone.versionProvider", apkFile), "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // On older releases NEW_TASK is set, because startActivity needs it when mContext is
            // not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private void checkApkInfo(Context mContext, String filePath) {

        // The signature is checked only after the package name matches. Each failed check shows
        // its own warning, and the file is not installed.
        if (SafetyUtils.checkPagakgeName(mContext, filePath)) {
            if (SafetyUtils.checkPagakgeSign(mContext, filePath)) {
                installApk(filePath);
            } else {
                showErrorInfo("检测到安装程序已被非法修改，请查杀手机病毒并从官方指定渠道重新下载！");
            }
        } else {
            showErrorInfo("检测到安装程序已被非法替换，请查杀手机病毒并从官方指定渠道重新下载！");
        }
    }

    public String getVersionName() {
        PackageManager packageManager = mContext.getPackageManager();
        PackageInfo packageInfo;
        // Stays "0.0" if the package lookup throws.
        String version = "0.0";
        try {
            packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            version = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return version;
    }
}
