package com.oblatix.petdog.utils.image;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /** Copies the content at uri into a file of the same name in the cache dir. */
    public static File from(Context context, Uri uri) throws IOException {
        // The file is named after the URI's last segment, so two URIs ending alike overwrite each
        // other in the cache dir.
        File file = new File(context.getCacheDir(), uri.getLastPathSegment());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // The stream is copied in 8 KB chunks until read returns -1. Both streams are closed
            // by the try.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }
}
