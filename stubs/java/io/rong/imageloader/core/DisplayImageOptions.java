// Stand-in for the instant-messaging SDK's image loader options (io.rong.imageloader.core.DisplayImageOptions):
// the placeholders, displayer and caching set through its Builder (nothing in this tree loads with them).
package io.rong.imageloader.core;

import io.rong.imageloader.core.display.FadeInBitmapDisplayer;

public class DisplayImageOptions {
    private int imageForEmptyUri, imageOnFail, imageOnLoading;
    private FadeInBitmapDisplayer displayer;
    private boolean cacheInMemory, cacheOnDisk;

    public static class Builder {
        private final DisplayImageOptions options = new DisplayImageOptions();

        public Builder showImageForEmptyUri(int resId) {
            options.imageForEmptyUri = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            options.imageOnFail = resId;
            return this;
        }

        public Builder showImageOnLoading(int resId) {
            options.imageOnLoading = resId;
            return this;
        }

        public Builder displayer(FadeInBitmapDisplayer displayer) {
            options.displayer = displayer;
            return this;
        }

        public Builder cacheInMemory(boolean cacheInMemory) {
            options.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder cacheOnDisk(boolean cacheOnDisk) {
            options.cacheOnDisk = cacheOnDisk;
            return this;
        }

        /**
         * Hands back the same object on every call, unlike the library, which builds a new one
         * each time.
         */
        public DisplayImageOptions build() {
            return options;
        }
    }
}
