/*
 * Wraps each screen's layout in a vertical LinearLayout whose first row is a head bar built in
 * code. The bar holds a back button that finishes the activity, a title that takes the remaining
 * width, and a right button left blank for subclasses to set up through getHeadRightButton. The
 * title setters and the button getter work only after setContentView(int) has run, because that is
 * where the head views are created.
 */
package com.oblatix.petdog.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the IM-side screens: a head bar (left button, title, right button) built in code above
 * the content given to setContentView(int).
 */
public abstract class RongBaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Button mBtnLeft;
    private Button mBtnRight;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each call builds a new head bar, so the button and title fields point at the views from
        // the latest call.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout head = new LinearLayout(this);
        head.setGravity(Gravity.CENTER_VERTICAL);
        mBtnLeft = new Button(this);
        mBtnLeft.setText("返回");
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = new TextView(this);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mBtnRight = new Button(this);
        head.addView(mBtnLeft);
        // Width 0 with weight 1 lets the title fill the space between the two buttons.
        head.addView(mTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        head.addView(mBtnRight);
        root.addView(head);
        // Attaching the inflated layout to root places it below the head bar.
        getLayoutInflater().inflate(layoutResID, root);
        super.setContentView(root);
    }

    /** flag shows (true) or hides (false) the left button. */
    public void setTitle(int resId, boolean flag) {
        mTitle.setText(resId);
        mBtnLeft.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public Button getHeadRightButton() {
        return mBtnRight;
    }
}
