/*
 * Tracks media downloads by URL: takes file names and types from URLs, maps them to local paths
 * under Constant.DIR_PATH, and runs downloads through the shared NoHttp downloadQueue. addDownload
 * works on a new thread, restarts a tracked request only if it was canceled, skips files whose
 * local size already matches the server size, and cancels the oldest tracked entry once MAX_COUNT
 * are tracked. DownloadCallback stores the total size in sizeMap, posts DownloadEvent progress on
 * the default EventBus, and drops the entry from dataList when the download finishes, fails or is
 * canceled.
 */
package com.oblatix.petdog.utils;

import android.text.TextUtils;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownloadUtil {
    /**
     * One entry per tracked URL, oldest first; loops and removals over it hold lock, because
     * iterating a synchronized list needs outside locking.
     */
    private static List<ProgressData> dataList = Collections.synchronizedList(new ArrayList<ProgressData>());
    /**
     * Limit on tracked entries; reaching it makes addDownload cancel the entry at index 0.
     */
    public static final int MAX_COUNT = 6;

    public static String getFilename(String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url)) {
            ret = url.trim();
            if (url.startsWith("http")) {
                int endIndex = url.lastIndexOf("?");
                String tmpUrl;
                if (endIndex < 0) tmpUrl = url;
                else
                    tmpUrl = url.substring(0, endIndex);

                int startIndex = tmpUrl.lastIndexOf("/");
                try {
                    ret = tmpUrl.substring(startIndex + 1);
                } catch (Exception e) {
                    System.out.println("错误的下载URL: " + url);
                }
            } else if (url.contains("/")) {
                int index = url.lastIndexOf("/");
                ret = url.substring(index + 1);
            }
        }
        return ret;
    }

    public static boolean isVideoOrGif(String url) {
        boolean result = false;
        String name = getFilename(url);
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".mp4")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".gif")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * True for names ending in .mp4, .gif, .jpg, .jpeg, .png or .bmp, in any letter case, and
     * false when no name can be taken.
     */
    public static boolean isResourceUrl(String url) {
        boolean result = false;
        String name = getFilename(url);
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".mp4")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".gif")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".jpg")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".jpeg")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".png")) {
                result = true;
            } else if (name.toLowerCase().endsWith(".bmp")) {
                result = true;
            }
        }
        return result;
    }

    public static boolean isVideo(String url) {
        boolean result = false;
        String name = getFilename(url);
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".mp4")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isGIF(String url) {
        boolean result = false;
        String name = getFilename(url);
        if (!TextUtils.isEmpty(name)) {
            if (name.toLowerCase().endsWith(".gif")) {
                result = true;
            }
        }

        return result;
    }

    /**
     * Only http URLs are mapped into the download directory; anything else is taken to be a local
     * path already and is returned unchanged. A null url throws NullPointerException.
     */
    public static String getSavedFilePath(String url) {
        return url.startsWith("http") ? Constant.DIR_PATH + getFilename(url) : url;
    }

    public static class ProgressData {
        private String url;
        private DownloadRequest downloadRequest;

        public ProgressData(String url, DownloadRequest downloadRequest) {
            this.url = url;
            this.downloadRequest = downloadRequest;
        }
    }

    private static Object lock = new Object();

    /**
     * Returns the first entry whose url matches exactly, or null.
     */
    private static ProgressData containUrl(String url) {
        synchronized (lock) {
            for (ProgressData data : dataList) {
                if (data.url.equals(url)) {
                    return data;
                }
            }
        }
        return null;
    }

    private static void removeDownloadByUrl(String url) {
        synchronized (lock) {
            Iterator<ProgressData> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                ProgressData data = iterator.next();
                if (data.url.equals(url)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Runs on a new thread because getURLFileSize opens a network connection, which Android does
     * not allow on the main thread.
     */
    public static void addDownload(final String url) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressData data = containUrl(url);
                // A tracked URL is never queued twice: a canceled request is restarted and a
                // running one is left alone.
                if (data != null) {
                    if (data.downloadRequest.isCanceled()) {
                        data.downloadRequest.start();
                    }
                    return;
                }

                DownloadCallback callback = new DownloadCallback(url);
                File f = new File(getSavedFilePath(url));
                // A local file as long as the server's reported size counts as finished; onFinish
                // only removes the url from dataList, so no progress event is posted here. A size
                // of -1 can never match.
                if (f.exists() && f.length() == getURLFileSize(url)) {
                    callback.onFinish(0, f.getAbsolutePath());
                    return;
                }

                // Keeps the number of tracked entries within MAX_COUNT by canceling the oldest one
                // first.
                if (dataList.size() >= MAX_COUNT) {
                    delDownload(0);
                }

                // Creating, tracking and queueing happen under one lock, so clear() and
                // delDownload never see a request that is queued but not yet in dataList.
                synchronized (lock) {
                    DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, Constant.DIR_PATH, getFilename(url),
                            true, true);
                    ProgressData d = new ProgressData(url, downloadRequest);
                    dataList.add(d);

                    downloadQueue.add(0, downloadRequest, callback);
                }
            }
        });
        t.start();
    }

    /**
     * Cancels every tracked request, deletes its partial or finished file, and empties the list.
     */
    public static void clear() {
        synchronized (lock) {
            for (ProgressData data : dataList) {
                data.downloadRequest.cancel();
                File f = new File(getSavedFilePath(data.url));
                if (f.exists()) {
                    f.delete();
                }
            }
            dataList.clear();
        }
    }

    private static synchronized void delDownload(int index) {
        synchronized (lock) {
            ProgressData data = dataList.get(index);
            if (data != null) {
                data.downloadRequest.cancel();
                dataList.remove(index);
            }
        }
    }

    /**
     * Total size per URL, from getURLFileSize or from onStart; getProgress reads it and gets 0
     * while it is missing.
     */
    private static Map<String, Integer> sizeMap = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * Returns the cached size if there is one; otherwise it asks the server, caches only positive
     * lengths, and returns -1 when the connection fails.
     */
    public static int getURLFileSize(String urlStr) {
        HttpURLConnection conn = null;
        try {
            Integer contentLen = sizeMap.get(urlStr);
            if (contentLen != null) return contentLen;

            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();

            // Asks for the raw bytes, so the Content-Length matches the length of the file on disk
            // rather than a compressed body.
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setConnectTimeout(6000);
            conn.connect();
            contentLen = conn.getContentLength();
            if (contentLen > 0)
                sizeMap.put(urlStr, contentLen);
            return contentLen;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return -1;
    }

    /**
     * Percent of the server size already written locally; for example, 512000 of 1024000 bytes
     * gives 50.
     */
    public static int getProgress(String url) {
        int progress;
        File f = new File(getSavedFilePath(url));
        if (!f.exists()) return 0;

        Integer serverLen = sizeMap.get(url);
        if (serverLen == null || serverLen < 1) return 0;

        progress = (int) (f.length() * 100.0 / serverLen);
        // A value outside 0 to 100, such as from a stale file larger than the new size, is
        // reported as 0.
        if (progress < 0 || progress > 100) {
            progress = 0;
        }
        return progress;
    }

    /**
     * One instance per URL, so every event it gets is mapped back to that URL whatever value what
     * has.
     */
    private static class DownloadCallback implements DownloadListener {
        private String url;

        public DownloadCallback(String url) {
            this.url = url;
        }

        @Override
        public void onStart(int what, boolean isResume, long beforeLength, Headers headers, long allCount) {
            // Records the total so getProgress works while the download runs; on a resumed
            // download beforeLength 250 of allCount 1000 posts 25.
            sizeMap.put(url, (int) allCount);
            // An allCount of 0 (no length reported) counts as no progress yet.
            int progress = allCount > 0 ? (int) (100 * beforeLength / allCount) : 0;
            updateProgress(url, progress);
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            // Dropping the entry lets a later addDownload for the same URL start a new request.
            removeDownloadByUrl(url);
        }

        @Override
        public void onProgress(int what, int progress, long fileCount) {
            updateProgress(url, progress);
        }

        private void updateProgress(String url, int progress) {
            // Subscribers tell downloads apart by the event's Url field.
            EventBus.getDefault().post(new DownloadEvent(url, progress));
        }

        @Override
        public void onFinish(int what, String filePath) {
            removeDownloadByUrl(this.url);
        }

        @Override
        public void onCancel(int what) {
            removeDownloadByUrl(this.url);
        }
    }

    /**
     * Posted on the default EventBus for each progress update, carrying the URL and its percent.
     */
    public static class DownloadEvent {
        public String Url;
        public int progress;

        public DownloadEvent(String Url, int progress) {
            this.Url = Url;
            this.progress = progress;
        }
    }

    /**
     * Shared by every download; addDownload adds each request to it with what 0, and its argument
     * is 3.
     */
    public static DownloadQueue downloadQueue = NoHttp.newDownloadQueue(3);
}
