// Stand-in for the photo-picking library's CompressConfig: the longest side in px and the size in
// bytes that a compressed copy keeps within (0: no limit).
package com.jph.takephoto.model;

import java.io.Serializable;

public class CompressConfig implements Serializable {
    /**
     * Zero by default here, unlike the library's.
     */
    public int maxPixel, maxSize;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
