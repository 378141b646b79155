package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.velnetor.rylib.wallet.refresh.ActivityStack;
import com.velnetor.rylib.wallet.widget.TitleBar;

/**
 * Base of the wallet screens: lays out getLayoutId(), then initView, initListener and initData
 * with the intent's extras.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    // 用户id和token: MyWalletActivity reads them from its extras; every later wallet screen uses them
    protected static String userId     = "";
    protected static String thirdToken = "";

    protected Activity context;
    protected TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as an Activity so callbacks can use it where a Context is needed.
        context = this;
        ActivityStack.getInstance().addActivity(this);
        // Order matters: the layout must exist before initView finds its views, and initData may
        // use views and listeners set up before it.
        setContentView(getLayoutId());
        initView();
        initListener();
        // The extras are null when the intent carried none.
        initData(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, so the stack no longer lists this screen once it is
        // destroyed.
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    protected abstract void initData(Bundle bundle);
}
