/*
 * Receives the outcome of a Pro16FileUploadThread run: either an error or the server strings for
 * the uploaded files.
 */
package com.oblatix.petdog.protocol.impl;

import java.util.List;

public interface UploadCallback {
    public void onError(Exception e);

    public void onComplete(List<String> serverFileList);
}
