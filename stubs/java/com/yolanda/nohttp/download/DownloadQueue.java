// Stand-in for the NoHttp library's DownloadQueue: runs the added downloads on a fixed number of
// threads, the rest waiting in turn.
package com.yolanda.nohttp.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService executor;

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread t = new Thread(r, "download");
            t.setDaemon(true);
            return t;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.queued(this, what, listener);
        executor.execute(request::run);
    }
}
