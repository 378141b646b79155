/*
 * Shows short centered messages through one shared Toast whose custom view holds a text line and
 * an optional icon. The single instance is built from the application context, so every caller
 * reuses the same Toast, text view and image view. Each show method posts its work to the
 * application's shared handler, which sets the text, shows or hides the icon and shows the toast.
 * Only the timed variant schedules closeTask to cancel the toast; the others remove any such
 * pending cancel first, so an earlier timer cannot cut the new message short.
 */
package com.oblatix.petdog.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;

public class ToastUtils {

    private Toast toast;
    private TextView msgTv;
    private ImageView logoIv;

    private static ToastUtils instance;

    /** The pending close of a timed toast; each new toast takes it off first. */
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };

    /**
     * Creates the instance on the first call and returns that same object afterwards, so the
     * layout is inflated only once.
     */
    public static ToastUtils getInstance() {
        if (instance == null) {
            instance = new ToastUtils(BaseApplication.getInstance());
        }
        return instance;
    }

    private ToastUtils(Context context) {
        // Inflated without a parent because the whole view is handed to the Toast below as its
        // content.
        View toastRoot = LayoutInflater.from(context).inflate(R.layout.toast, null);
        msgTv = (TextView) toastRoot.findViewById(R.id.msgTv);
        logoIv = (ImageView) toastRoot.findViewById(R.id.logoIv);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // Short is the default length; the timed showMsg can cancel the toast sooner through
        // closeTask.
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
    }

    /**
     * 关闭toast
     */
    private void closeToast(int time) {
        if (toast != null) {
            // Negative or larger delays fall back to 2000 ms; for example 5000 becomes 2000, while
            // 1500 is used as given.
            if (time < 0 || time > 2000) {
                time = 2000; // 显示2S
            }
            // The cancel is scheduled on the shared application handler, in place of an earlier
            // pending one, so it closes only this toast.
            BaseApplication.mHander.removeCallbacks(closeTask);
            BaseApplication.mHander.postDelayed(closeTask, time);
        }
    }

    /**
     * 显示toast message
     */
    public void showMsg(final String msg){
        BaseApplication.mHander.post(new Runnable() {
            @Override
            public void run() {
                logoIv.setVisibility(View.GONE);
                msgTv.setText(msg);
                BaseApplication.mHander.removeCallbacks(closeTask);
                toast.show();
            }
        });
    }

    /**
     * 时间控制toast
     */
    public void showMsg(final String msg, final int time) {
        BaseApplication.mHander.post(new Runnable() {
            @Override
            public void run() {
                logoIv.setVisibility(View.GONE);
                msgTv.setText(msg);
                toast.show();
                closeToast(time);
            }
        });

    }

    public void showImage(final String msg, final int resId) {
        BaseApplication.mHander.post(new Runnable() {
            @Override
            public void run() {
                logoIv.setVisibility(View.VISIBLE);
                logoIv.setImageResource(resId);
                msgTv.setText(msg);
                BaseApplication.mHander.removeCallbacks(closeTask);
                toast.show();
            }
        });

    }

    public void showRight(String msg) {
        showImage(msg, R.drawable.right);
    }

    public void showError(String msg) {
        showImage(msg, R.drawable.err);
    }
}
