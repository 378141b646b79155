// Stand-in for the photo-picking library's CropOptions: the aspect to crop a picked photo to, and
// whether to crop in the app instead of the system's crop activity.
package com.jph.takephoto.model;

import java.io.Serializable;

public class CropOptions implements Serializable {
    public int aspectX, aspectY;
    public boolean withOwnCrop;

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
