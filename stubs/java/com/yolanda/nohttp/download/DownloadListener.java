// Stand-in for the NoHttp library's DownloadListener: told of a download's start, progress (in
// percent), end, failure or cancelling, on the download's own thread.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

/**
 * NoHttp itself delivers these callbacks on the main thread; this stub calls them on its download
 * thread.
 */
public interface DownloadListener {
    void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount);

    void onProgress(int what, int progress, long fileCount);

    void onFinish(int what, String filePath);

    void onDownloadError(int what, Exception exception);

    void onCancel(int what);
}
