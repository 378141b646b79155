// Stand-in for the photo-picking library's TImage: the picked photo's compressed copy.
package com.jph.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The compressed copy's path, or null when compression is not enabled. */
    public String getCompressPath() {
        return compressPath;
    }
}
