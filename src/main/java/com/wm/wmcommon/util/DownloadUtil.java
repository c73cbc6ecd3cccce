/*
 * Downloads a file with OkHttp off the main thread and writes it under the public Download
 * directory, reporting progress, success or failure through a listener. The request is queued
 * asynchronously. Every listener call is posted to a Handler on the main looper, so listeners may
 * touch views. The one shared instance holds a single client and a single Handler.
 */
package com.wm.wmcommon.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到下载目录下的子目录，进度与结果在主线程回调
 */
public class DownloadUtil {
    private static DownloadUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static DownloadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    /**
     * Saves to Download/dirName/dirName_version.apk.
     */
    public void download(String url, final String dirName, final int version, final OnDownloadListener listener) {
        // enqueue returns at once; the callback runs later on an OkHttp worker thread.
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-success status or a missing body is reported as a failure before anything
                // is written to disk.
                if (!response.isSuccessful() || body == null) {
                    failed(listener);
                    return;
                }
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), dirName);
                final File file = new File(dir, dirName + "_" + version + ".apk");
                // OkHttp returns -1 when the length is unknown, which keeps the progress below at
                // 0.
                long total = body.contentLength();
                try (InputStream in = body.byteStream()) {
                    // The folder is created when needed. If it neither exists nor can be made, the
                    // IOException takes the same failure path as any read or write error.
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Whole percent of bytes done. For example, 16384 of 65536 bytes gives
                            // 25. The multiply happens before the divide so integer division does
                            // not round down to 0, and done is a long so the product does not
                            // overflow.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            // A callback is posted only when the whole percent changes, so
                            // progress arrives about once per percent rather than once per 8 KB
                            // chunk.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    // Posted only after the output stream has closed, so the file is complete when
                    // the listener receives its path.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (IOException e) {
                    failed(listener);
                }
            }
        });
    }

    /**
     * Every failure path ends here, so onDownloadFailed also runs on the main thread.
     */
    private void failed(final OnDownloadListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed();
            }
        });
    }
}
