/*
 * Abstract base that adds a pull-to-refresh list, a list container and a first-load status layout
 * to a titled fragment. Pull-down calls loadData(false) and pull-up calls loadData(true), so
 * subclasses implement paging in that one method.
 */
package com.oblatix.petdog.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleFragment;

/**
 * 带有title和list的基础Fragment
 */
public abstract class BaseTitleListFragment extends BaseTitleFragment {

	protected FrameLayout fl_t;
	/**
	 * listview
	 */
	protected LinearLayout listviewLLayout;
	/**
	 * 第一次加载失败的View
	 */
	protected LinearLayout listviewStatusLayout;
	public PullToRefreshListView refreshListView;

	/**
	 * Page counter that starts at 1 for subclasses to advance; this class never changes it.
	 */
	protected int page = 1;

	@Override
	public void initView(View view) {
		super.initView(view);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.refreshListview);
		fl_t = (FrameLayout) view.findViewById(R.id.fl_t);
		listviewStatusLayout = (LinearLayout) view.findViewById(R.id.listview_status);
		listviewLLayout = (LinearLayout) view.findViewById(R.id.listviewLLayout);
		// Only pulling from the end is enabled at first, so only loadData(true) can fire until the
		// mode is changed.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}
		});
	}

	public abstract void loadData(boolean isLoadMore);

}
