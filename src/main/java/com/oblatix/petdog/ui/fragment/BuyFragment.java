/*
 * Shows dog listings in a two-column staggered grid with the same request, filtering and paging as
 * the adoption list, but with listing type 2. It has no in-flight flag and no scroll handling.
 * Completion stops the pull spinner with a runnable posted 2 seconds later. delayRefresh triggers
 * the first load once, 600 ms after it is first called.
 */
package com.oblatix.petdog.ui.fragment;

import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.impl.Pro26DogList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 购买
 */
public class BuyFragment extends BaseFragment {
	public PullLoadMoreRecyclerView recyclerView = null;
	private DogAdapter mAdapter = null;
	private List<DogInfo> dogList = new ArrayList<DogInfo>();
	// 界面显示后触发刷新
	private boolean initFlag = false;
	/**
	 * Paging cursor: 0 requests the first page, otherwise it holds the id of the last dog shown.
	 */
	private int dogid = 0;

	@Override
	public void initView(View view) {
		recyclerView = (PullLoadMoreRecyclerView) view
				.findViewById(R.id.pullLoadMoreRecyclerView);
		recyclerView.setStaggeredGridLayout(2);
		mAdapter = new DogAdapter(getActivity(), dogList);
		recyclerView.setAdapter(mAdapter);
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				refresh(false);
			}

			@Override
			public void onLoadMore() {
				refresh(true);
			}
		});
	}

	public void delayRefresh() {
		if (!initFlag) {
			BaseApplication.mHander.postDelayed(new Runnable() {
				@Override
				public void run() {
					refresh(false);
				}
			}, 600L);
			initFlag = true;
		}

	}

	public void refresh(final boolean loadMoreFlag) {
		// No in-flight check is made here, so every call that passes the permission and address
		// checks sends its own request.
		if (!PermissionUtil.locationValid(getActivity())) {
			// no request is sent, so the pull is ended here
			recyclerView.setPullLoadMoreCompleted();
			PermissionUtil.requestLocationPermission(
					getActivity(),
					3);
		} else if (BaseApplication.addressInfo != null
				&& BaseApplication.addressInfo.id != null) {
			if (!loadMoreFlag)
				dogid = 0;

			Integer regionId = null;
			if (BaseApplication.addressInfo != null
					&& BaseApplication.addressInfo.id != null) {
				// Region is the address id with its last two digits zeroed, for example 310115
				// becomes 310100.
				regionId = (BaseApplication.addressInfo.id.intValue() / 100) * 100;
			}
			BaseProtocol pro = new Pro26DogList(regionId, "" + dogid, 2);
			NetworkUtil.getInstance().requestASyncDialogFg(pro,
					new PostAdapter() {
						@SuppressWarnings("unchecked")
						@Override
						public void onEndWhileMainThread(BaseProtocol req) {
							onRefreshComplete();
							Pro26DogList.Pro26DogListResp resp = (Pro26DogList.Pro26DogListResp) req.resp;
							// Ten or more results keep load-more enabled; fewer, or null, disable
							// it.
							if (resp.data != null && resp.data.size() >= 10) {
								recyclerView.setPushRefreshEnable(true);
							} else {
								recyclerView.setPushRefreshEnable(false);
							}
							if (!loadMoreFlag) {
								dogList.clear();
							}

							if (resp.data != null)
								dogList.addAll(filterInvalidDoginfo(resp.data));
							mAdapter.notifyDataSetChanged();
							// An empty list or a non-numeric id throws here, and the cursor is
							// reset to 0.
							try {
								dogid = Integer.parseInt(dogList.get(dogList
										.size() - 1).id);
							} catch (Exception e) {
								e.printStackTrace();
								dogid = 0;
							}
						}

						@Override
						public void onExceptionWhileMainThread(BaseProtocol pro) {
							super.onExceptionWhileMainThread(pro);
							onRefreshComplete();
						}
					});

		}else{
			// The address is not known yet; the spinner is stopped so the user can pull again.
			recyclerView.setPullLoadMoreCompleted();
			ToastUtils.getInstance().showMsg("正在定位...");
		}
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.buy_fragment;
	}

	/**
	 * Drops, in place, each dog lacking a first resource with nonzero width and height, and
	 * returns the same list.
	 */
	public List<DogInfo> filterInvalidDoginfo(List<DogInfo> dogList) {
		Iterator<DogInfo> it = dogList.iterator();
		while (it.hasNext()) {
			DogInfo info = it.next();
			if (info.resourceinfos == null || info.resourceinfos.size() < 1
					|| info.resourceinfos.get(0).width == 0
					|| info.resourceinfos.get(0).height == 0) {
				it.remove();
			}
		}
		return dogList;
	}

	private void onRefreshComplete() {
		// Each completion posts its own 2000 ms runnable; nothing else is reset.
		BaseApplication.mHander.postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerView.setPullLoadMoreCompleted();
			}
		}, 2000);
	}

}
