// Stand-in for the NoHttp library's IOUtils: the file helper the code calls.
package com.yolanda.nohttp.tools;

import java.io.File;

public class IOUtils {

    /** Deletes a file, or a folder with all it holds; true when it is gone. */
    public static boolean delFileOrFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delFileOrFolder(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
