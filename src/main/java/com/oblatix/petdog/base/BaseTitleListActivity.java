/*
 * Base for titled screens built around a pull-to-refresh list. initView runs the parent setup,
 * then finds the list and its status layout, so the content layout must provide the ids
 * refreshListview and listview_status. Pulling down calls loadData(false) and pulling up calls
 * loadData(true). Subclasses implement loadData and decide how to fetch each page.
 */
package com.oblatix.petdog.base;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;

public abstract class BaseTitleListActivity extends BaseTitleActivity implements View.OnClickListener {
    protected LinearLayout listviewStatusLayout;
    protected PullToRefreshListView refreshListView;
    /**
     * Starts at 1 with pageSize 10. Nothing in this class changes either value, so subclasses must
     * advance or reset them inside loadData.
     */
    protected int page = 1;
    protected int pageSize = 10;
    protected Activity activity;

    public abstract void loadData(boolean isLoadMore);

    @Override
    public void initView() {
        super.initView();

        activity = this;
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listviewStatusLayout = (LinearLayout) findViewById(R.id.listview_status);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });
    }


}
