/*
 * Checks that MainActivity.compressFile turns a large PNG into a smaller JPEG scaled down with its
 * shape kept. A 2400x1800 noise bitmap, made with a fixed seed so the data is the same each run,
 * is written to the cache directory as a PNG. The result's header is decoded to check its type and
 * size. Native graphics mode is used so Bitmap encoding and decoding do real work.
 */
package com.oblatix.petdog.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CompressorTest {

    @Test
    public void bigPictureBecomesSmallerJpegWithinBounds() throws Exception {
        // a 2400x1800 PNG of noise, which PNG cannot shrink much
        int[] pixels = new int[2400 * 1800];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        // Random noise keeps the PNG large, so a smaller output proves the compression did work.
        Bitmap src = Bitmap.createBitmap(pixels, 2400, 1800, Bitmap.Config.ARGB_8888);
        File in = new File(BaseApplication.getInstance().getCacheDir(), "photo.png");
        try (FileOutputStream os = new FileOutputStream(in)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, os);
        }

        // the app's own call: 1024x1024 at most, JPEG quality 90, into Constant.DIR_PATH_IMAGE
        File out = MainActivity.compressFile(in);

        assertNotNull(out);
        assertTrue(out.getName().endsWith(".jpg"));
        assertTrue(out.length() > 0 && out.length() < in.length());
        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the header is read, enough for type and size without decoding the pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getAbsolutePath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(1024, o.outWidth);
        // The longer side 2400 is scaled to 1024, so the shorter side becomes 1800 × 1024 / 2400 =
        // 768, keeping the 4:3 shape.
        assertEquals(768, o.outHeight);
    }
}
