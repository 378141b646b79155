/*
 * Base screen that registers itself with BaseApplication for its lifetime, sets the subclass
 * layout and binds the shared title bar views. Then it lets the subclass build its widgets and
 * clicks, in that order. A tap on the back area goes to doBackClick; any other view using this
 * activity as its listener goes to widgetClick.
 */
package com.oblatix.petdog.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.BaseApplication;

/**
 * Base for screens whose layout includes the title bar (title_bar: back, title, right text, right button).
 */
public abstract class BaseTitleActivity extends FragmentActivity implements View.OnClickListener {
    protected TextView titleText, rightText;
    public ImageButton rightBtn;
    protected LinearLayout backBtn;

    public abstract int getContentViewID();

    public abstract void initWidget();

    public abstract void initWidgetClick();

    public abstract void widgetClick(View v);

    public abstract void doBackClick();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.addActivity(this);
        setContentView(getContentViewID());
        // Runs after setContentView because findViewById needs the layout, and before initWidget
        // so subclasses can already use the title views.
        initView();
        initWidget();
        initWidgetClick();
    }

    public void initView() {
        titleText = (TextView) findViewById(R.id.activity_title_text);
        rightText = (TextView) findViewById(R.id.activity_right_text);
        rightBtn = (ImageButton) findViewById(R.id.activity_right_btn);
        backBtn = (LinearLayout) findViewById(R.id.activity_back_btn);
        // Only the back area is wired here, and a layout without activity_back_btn throws at this
        // line; other views reach widgetClick only if the subclass sets this activity as their
        // listener.
        backBtn.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void hideBack() {
        backBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            doBackClick();
        } else {
            widgetClick(v);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addActivity in onCreate, so the registry holds only screens not yet
        // destroyed.
        BaseApplication.removeActivity(this);
        super.onDestroy();
    }
}
