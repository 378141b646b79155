// Stand-in for the NoHttp library's NoHttp: makes download requests and queues, which fetch with
// the JDK's HttpURLConnection.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

/**
 * This stub needs no set-up, but NoHttp itself must be initialized with a context before it is
 * used.
 */
public class NoHttp {

    /** Nothing to set up: the requests use HttpURLConnection's defaults. */
    public static void initialize(Context context) {
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }
}
