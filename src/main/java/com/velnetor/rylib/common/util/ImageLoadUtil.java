/*
 * Loads an image from a URL into an ImageView with Picasso, through one lazily created shared
 * instance that holds no state; the load runs asynchronously and uses the view's own context.
 */
package com.velnetor.rylib.common.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoadUtil {
    private static ImageLoadUtil instance;

    private ImageLoadUtil() {
    }

    public static synchronized ImageLoadUtil getInstance() {
        if (instance == null) {
            instance = new ImageLoadUtil();
        }
        return instance;
    }

    public void loadImage(ImageView imageView, String url) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}
