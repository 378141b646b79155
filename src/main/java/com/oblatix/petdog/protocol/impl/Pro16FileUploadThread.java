/*
 * Uploads a list of local files one at a time on a background thread, while a cancellable progress
 * dialog on the main thread shows how far it has got. Each server result is cached in a static map
 * keyed by local path, so a file that any instance has already uploaded is not sent again. If
 * every file succeeds, the results go to onComplete. If a file still has no result after its
 * attempts, the run ends with onError. If the user dismisses the dialog, the run ends with neither
 * callback.
 */
package com.oblatix.petdog.protocol.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.oblatix.petdog.protocol.NetworkUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Pro16FileUploadThread extends Thread {

    /**
     * Shared by every instance and never cleared here; it maps a local path to the server string
     * returned for it.
     */
    private static Map<String, String> fileMap = new HashMap();
    private ProgressDialog progressDialog;
    private Activity act;
    private List<String> fileList;
    private int total = 0;
    private int cur = 0;
    /**
     * Reset to 2 before each file, so a file is sent at most twice.
     */
    private int tryCount = 2;
    private UploadCallback callback;
    List<String> serverFileList = new ArrayList<String>();
    /**
     * Set by the dialog's dismiss listener or by the error path; once it is true, the finally
     * block skips onComplete.
     */
    private boolean dismissFlag = false;

    public Pro16FileUploadThread(List<String> fileList,Activity act,UploadCallback callback) {
        this.fileList = fileList;
        this.act = act;
        this.callback = callback;
        // Reverses the caller's own list in place, so [a, b, c] is uploaded as c, b, a and the
        // caller also sees the reversed order.
        Collections.reverse(fileList);
    }

    @Override
    public void run() {
        // A null or empty list gets no dialog and no callback.
        if (fileList == null || fileList.size() < 1) {
            return;
        }
        String serverstate = null;
        try {
            total = fileList.size();
            // The dialog is created on the main thread as indeterminate and cancelable, so the
            // user can cancel it, and the listener records that in dismissFlag.
            NetworkUtil.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = ProgressDialog.show(act, null, "正在上传...", true, true);
                    }
                    progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismissFlag = true;
                        }
                    });
                }
            });
            for (int i = 0; i < total; i++) {
                // cur counts from 1 for display, so three files show 1/3, 2/3 and 3/3.
                cur = i + 1;
                NetworkUtil.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String ms = "正在上传..."+cur+"/"+total;
                        progressDialog.setMessage(ms);
                    }
                });
                try {
                    // A cached, non-empty result fails the while test, so no upload is attempted
                    // for that file.
                    serverstate = fileMap.get(fileList.get(i));
                    tryCount = 2;
                    while (TextUtils.isEmpty(serverstate) && tryCount > 0) {
                        serverstate = Pro16FileUpload.doUpload(fileList.get(i));
                        tryCount--;
                        // A dismissal is noticed only after an upload attempt returns; the return
                        // then passes through finally, which sees the flag and reports nothing.
                        if (dismissFlag) {
                            return;
                        }
                    }

                } catch (Exception e) {
                    // The failure is swallowed here and serverstate stays empty, so the check
                    // below turns it into an IOException.
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(serverstate)) {
                    // this file could not be uploaded: the upload fails, as onError reports
                    throw new IOException("upload failed: " + fileList.get(i));
                }
                // Reached only with a non-empty result, so onComplete gets one server string per
                // file.
                serverFileList.add(serverstate);
                fileMap.put(fileList.get(i), serverstate);
            }

        } catch (final Exception e) {
            // the error is the answer: no completion follows it
            dismissFlag = true;
            NetworkUtil.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } finally {
            // once the dialog was dismissed by the user, or an error was reported, stop silently
            if (dismissFlag) {
                return;
            }
            NetworkUtil.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    if (callback != null) {
                        callback.onComplete(serverFileList);
                    }
                }
            });
        }
        super.run();
    }
}
