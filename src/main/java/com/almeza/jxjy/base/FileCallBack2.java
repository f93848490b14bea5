/*
 * Streams an HTTP response body into a file under a given directory and name, and reports progress
 * as it goes. The HTTP library calls parseNetworkResponse, which hands off to saveFile. saveFile
 * copies the body in 2048-byte chunks and, after each chunk, posts the running fraction through
 * the library's delivery executor to the subclass's inProgress. The finished File becomes the
 * parsed result passed on to the callback.
 */
package com.almeza.jxjy.base;

import com.squareup.okhttp.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.utils.L;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class FileCallBack2 extends Callback<File> {
    private String destFileDir;
    private String destFileName;

    public FileCallBack2(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws IOException {
        return saveFile(response);
    }

    public File saveFile(Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            // contentLength is -1 when the server sends no length, and the fraction given to
            // inProgress is then negative.
            final long total = response.body().contentLength();
            long sum = 0;
            L.e(total + "");
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // mkdirs creates any missing parents too; its result is ignored, so a failure
                // shows up only when the FileOutputStream opens.
                dir.mkdirs();
            }
            final File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                // The Runnable needs an effectively final copy because sum keeps growing. For
                // example, with total 10240, after the third full 2048-byte read finalSum is 6144
                // and progress is 0.6.
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalSum * 1.0f / total, total);
                    }
                });
            }
            fos.flush();
            return file;
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
            }

            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * Called once per chunk read, on the delivery executor, with progress as a fraction of total
     * from 0 to 1.
     */
    public abstract void inProgress(float progress, long total);


}
