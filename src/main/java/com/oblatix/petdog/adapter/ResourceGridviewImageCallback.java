/*
 * Picasso callback that reloads the same url into the same ImageView after a failure, waiting 500
 * ms each time, for at most two retries. The retry count goes back to zero on success or when it
 * gives up, so a later failure gets two retries again.
 */
package com.oblatix.petdog.adapter;

import android.os.Handler;
import android.widget.ImageView;

import com.oblatix.petdog.ui.BaseApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ResourceGridviewImageCallback implements Callback {

    private int mRetryAttempts = 0;
    private ImageView imageview;
    private String url;

    public ResourceGridviewImageCallback(ImageView imageview, String url) {
        this.imageview = imageview;
        this.url = url;
    }

    @Override
    public void onError() {
        if (mRetryAttempts < 2) {
            mRetryAttempts++;
            // The retry passes this callback, so a failed retry is retried again, twice at most.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Picasso.with(BaseApplication.getInstance()).load(url).into(imageview, ResourceGridviewImageCallback.this);
                }
            }, 500);
        } else {
            mRetryAttempts = 0;
        }
    }

    @Override
    public void onSuccess() {
        mRetryAttempts = 0;
    }
}
