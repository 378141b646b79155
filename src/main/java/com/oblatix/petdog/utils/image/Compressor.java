/*
 * Reads only the source's bounds first and works out a target size that fits the configured
 * maximum without enlarging. It then decodes with a power-of-two sample size close to that target,
 * scales to the target exactly, and compresses the result into the destination folder. Settings
 * are fixed through Builder before compressToFile is called. Without them the defaults are 612 x
 * 816, JPEG, quality 80 and an images folder in the app cache.
 */
package com.oblatix.petdog.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Scales a picture down to fit maxWidth x maxHeight and writes it, in the given format and
 * quality, into the destination folder under the source's name.
 */
public class Compressor {
    private int maxWidth = 612;
    private int maxHeight = 816;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int quality = 80;
    private String destinationDirectoryPath;

    private Compressor(Context context) {
        destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "images";
    }

    /** The compressed file, or null when the source is no picture or cannot be written. */
    public File compressToFile(File imageFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        // A file that cannot be decoded leaves the bounds at zero or below.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int width = options.outWidth, height = options.outHeight;
        // The smaller ratio keeps the aspect ratio, and capping at 1 never enlarges. With the
        // defaults, a 4000 x 3000 photo gets scale 612/4000 = 0.153, so w = 612 and h = 459.
        float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        int w = Math.max(1, Math.round(width * scale));
        int h = Math.max(1, Math.round(height * scale));
        // decode at the largest power-of-two reduction that still leaves at least w x h, then scale exactly
        int sample = 1;
        // For that photo, 2000 x 1500 and 1000 x 750 still cover 612 x 459 but 500 x 375 would
        // not, so sample ends at 4 and the decode is 1000 x 750 before exact scaling.
        while (width / (sample * 2) >= w && height / (sample * 2) >= h) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        String name = imageFile.getName();
        // An index above 0 keeps names that start with a dot, such as .jpg, whole, while photo.png
        // becomes photo.
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        String ext = compressFormat == Bitmap.CompressFormat.JPEG ? "jpg" : compressFormat == Bitmap.CompressFormat.PNG ? "png" : "webp";
        File dir = new File(destinationDirectoryPath);
        dir.mkdirs();
        // Sources with the same base name write the same output file, the later replacing the
        // earlier.
        File out = new File(dir, name + "." + ext);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(compressFormat, quality, os);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    public static class Builder {
        private final Compressor compressor;

        public Builder(Context context) {
            compressor = new Compressor(context);
        }

        public Builder setMaxWidth(int maxWidth) {
            compressor.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            compressor.maxHeight = maxHeight;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            compressor.compressFormat = compressFormat;
            return this;
        }

        public Builder setQuality(int quality) {
            compressor.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String destinationDirectoryPath) {
            compressor.destinationDirectoryPath = destinationDirectoryPath;
            return this;
        }

        public Compressor build() {
            return compressor;
        }
    }
}
