// Stand-in for the NoHttp library's DownloadRequest: fetches a URL into fileFolder/filename with
// HttpURLConnection, writing straight into that file. With isRange a partial file is resumed (a
// Range request); a download from the start replaces an old file when isDeleteOld, and otherwise
// keeps it as the result. cancel() stops it (the partial file stays); start() queues it again.
package com.yolanda.nohttp.download;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Listener calls here come on the queue's download thread, whereas NoHttp delivers them on the
 * main thread, so a listener that touches views has to post to the main thread itself.
 */
public class DownloadRequest {
    private final String url;
    private final File file;
    private final boolean isRange, isDeleteOld;
    private volatile boolean canceled;
    private DownloadQueue queue;
    private int what;
    private DownloadListener listener;

    public DownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.file = new File(fileFolder, filename);
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public void start() {
        canceled = false;
        queue.add(what, this, listener);
    }

    void queued(DownloadQueue queue, int what, DownloadListener listener) {
        this.queue = queue;
        this.what = what;
        this.listener = listener;
    }

    void run() {
        if (canceled) {
            listener.onCancel(what);
            return;
        }
        HttpURLConnection conn = null;
        try {
            long before = isRange && file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (before > 0) conn.setRequestProperty("Range", "bytes=" + before + "-");
            int code = conn.getResponseCode();
            if (code == 416 && before > 0) {
                // nothing left to fetch: the file is whole
                listener.onFinish(what, file.getAbsolutePath());
                return;
            }
            if (code != 200 && code != 206) throw new IOException("HTTP " + code + " for " + url);
            boolean resume = code == 206;
            if (!resume) {
                if (file.exists() && !isDeleteOld) {
                    listener.onFinish(what, file.getAbsolutePath());
                    return;
                }
                before = 0;
            }
            long length = conn.getContentLengthLong();
            long all = length < 0 ? 0 : before + length;
            listener.onStart(what, resume, before, new Headers(conn.getHeaderFields()), all);
            File folder = file.getParentFile();
            if (folder != null) folder.mkdirs();
            long count = before;
            int progress = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, resume)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (canceled) {
                        listener.onCancel(what);
                        return;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    int now = all > 0 ? (int) (count * 100 / all) : 0;
                    if (now != progress) {
                        progress = now;
                        listener.onProgress(what, progress, count);
                    }
                }
            }
            listener.onFinish(what, file.getAbsolutePath());
        } catch (Exception e) {
            listener.onDownloadError(what, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
