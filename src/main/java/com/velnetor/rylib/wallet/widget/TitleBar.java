/*
 * Inflates its layout into itself and exposes the back arrow and title. Screens attach their own
 * click listener to the arrow and match it by id iv_back.
 */
package com.velnetor.rylib.wallet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * The wallet screens' title bar: a back arrow (id iv_back) and a title.
 */
public class TitleBar extends FrameLayout {
    private ImageView iv_back;
    private TextView  tv_title;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this with attachToRoot true adds the layout's views as children of this
        // FrameLayout, which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.w_title_bar, this, true);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.title);
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public ImageView getIvBack() {
        return iv_back;
    }
}
