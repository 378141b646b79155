/*
 * Lists posts for the TrainDogActivity's current type, in pages. loadData(false) resets to page 1
 * and sets the stamp to the current time in seconds; loadData(true) asks for the next page with
 * the stamp taken from the last loaded item. The main-thread callback replaces or extends beanList
 * and sets the pull mode. The host activity must be a TrainDogActivity, because its type is read
 * through a cast.
 */
package com.oblatix.petdog.ui.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.oblatix.petdog.R;
import com.oblatix.petdog.TrainDogActivity;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.impl.Pro02ShuoshuoList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.CommentData;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionFragment extends GroupFragment {
	public static SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd hh:mm:ss SSS");
	public View rootView;
	/**
	 * A synchronized map that keeps its entries in insertion order.
	 */
	public Map<Integer, List<RecyclerBean>> commentDataMap = Collections
			.synchronizedMap(new LinkedHashMap<Integer, List<RecyclerBean>>());

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_question;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		topBarLLayout.setVisibility(View.GONE);
		// Clearing the list when the view is built means a recreated view starts empty until
		// loadData fills it.
		beanList.clear();
		groupAdapter.notifyDataSetChanged();
	}

	/**
	 * Seconds since the epoch, sent with each request to anchor the pages.
	 */
	private long stamp = 0l;

	@Override
	public void loadData(final boolean isLoadMore) {
		if (!isLoadMore) {
			stamp = System.currentTimeMillis() / 1000;
		}
		BaseProtocol req;
		// For example, page 3 becomes 4 on load-more, and any refresh goes back to 1.
		page = isLoadMore ? page + 1 : 1;
		AddressInfo addrInfo = BaseApplication.addressInfo;
		req = new Pro02ShuoshuoList(addrInfo == null ? null : addrInfo.id, 4,
				((TrainDogActivity) getActivity()).type, page, stamp);
		req.refreshListView = refreshListView;
		NetworkUtil.getInstance().requestASyncDialogFg(req,
				new PostAdapter() {
					@Override
					public void onEndWhileMainThread(BaseProtocol req) {
						// The pull indicator is stopped first, so it also stops on the empty-page
						// return below.
						refreshListView.onRefreshComplete();
						Pro02ShuoshuoList.ProShuoshuoListResp resp = (Pro02ShuoshuoList.ProShuoshuoListResp) req.resp;
						// An empty page switches to PULL_FROM_START and returns with the list untouched, so
						// a refresh with no data keeps the old items.
						if (resp.data != null && resp.data.size() >= 1) {
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							if (resp.data == null || resp.data.size() < 1) {
								return;
							}
						}
						// A refresh replaces the list and a load-more appends to it.
						if (!isLoadMore) {
							beanList.clear();
						}
						beanList.addAll(resp.data);
						groupAdapter.notifyDataSetChanged();
						try {
							refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							// The stamp comes from the last item's time parsed by CommentData.sdf;
							// a parse of 1,700,000,000,123 ms gives 1,700,000,000, and any failure
							// falls back to the current time.
							String time = beanList.get(beanList.size() - 1).time;
							Date date = CommentData.sdf.parse(time);
							stamp = date.getTime() / 1000;
						} catch (Exception e) {
							e.printStackTrace();
							stamp = System.currentTimeMillis() / 1000;
						}
					}
				});
	}
}
