/*
 * Shows dog listings in a two-column staggered grid, loaded page by page from the location-based
 * dog list request with listing type 1. A pull-down reload starts from the beginning, and
 * load-more continues after the id of the last dog shown. refresh sends a request only when no
 * request is in flight, location permission is granted and the current address id is known. Each
 * response is filtered, then either replaces the list or is appended to it. A 2-second timer then
 * clears the in-flight flag and the pull indicator. While idle, vertical scrolls of more than 20
 * pixels hide or show a view in the pet fragment.
 */
package com.oblatix.petdog.ui.fragment;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.impl.Pro26DogList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 领养
 */
public class AdoptFragment extends BaseFragment {
	/**
	 * Set to the most recent instance whose view was initialised.
	 */
	public static AdoptFragment instance;
	public PullLoadMoreRecyclerView recyclerView = null;
	private DogAdapter mAdapter = null;
	private List<DogInfo> dogList = new ArrayList<DogInfo>();
	/**
	 * Paging cursor sent with each request; 0 means start from the first page, otherwise it holds
	 * the id of the last dog in the list.
	 */
	private int dogid = 0;
	/**
	 * True from the moment a request is sent until the countdown timer finishes; it blocks
	 * overlapping requests and pauses the scroll-driven show and hide.
	 */
	private boolean refreshingFlag = false;
	// 界面显示后触发刷新
	private boolean initFlag = false;

	@Override
	public void initView(View view) {
		instance = this;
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

		recyclerView.getRecyclerView().addOnScrollListener(
				new RecyclerView.OnScrollListener() {

					// Measured per onScrolled callback in pixels: dy = 25 hides the view, dy = -25
					// shows it, and dy = 10 or -10 does nothing.
					int mScrollThreshold = 20;

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);

						boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
						if (isSignificantDelta) {
							if (dy > 0) {
								onScrollUp();
							} else {
								onScrollDown();
							}
						}
					}
				});
	}

	public void onScrollUp() {
		if (!refreshingFlag && MainActivity.getPetFragment() != null) {
			MainActivity.getPetFragment().hideDogTv();
		}
	}

	public void onScrollDown() {
		if (!refreshingFlag && MainActivity.getPetFragment() != null) {
			MainActivity.getPetFragment().showDogTv();
		}

	}

	public void delayRefresh() {
		if (!initFlag) {
			// initFlag is set as soon as the runnable is posted, so later calls never post a
			// second initial load, even before the first one runs.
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
		// A pull that arrives while a request is running only stops its own spinner; the running
		// request keeps the flag.
		if (refreshingFlag) {
			recyclerView.setPullLoadMoreCompleted();
		} else {
			refreshingFlag = true;
			if (!PermissionUtil.locationValid(getActivity())) {
				// The flag and the pull are cleared here because no request is sent, so no
				// completion callback will clear them later.
				refreshingFlag = false;
				recyclerView.setPullLoadMoreCompleted();
				PermissionUtil.requestLocationPermission(
						getActivity(),
						3);
			} else if (BaseApplication.addressInfo != null
					&& BaseApplication.addressInfo.id != null) {
				// A full reload resets the cursor so the server returns the first page.
				if (!loadMoreFlag)
					dogid = 0;

				Integer regionId = null;
				if (BaseApplication.addressInfo != null
						&& BaseApplication.addressInfo.id != null) {
					// Integer division drops the last two digits of the address id, for example
					// 440106 / 100 * 100 = 440100.
					regionId = (BaseApplication.addressInfo.id.intValue() / 100) * 100;
				}
				BaseProtocol pro = new Pro26DogList(regionId, "" + dogid, 1);
				NetworkUtil.getInstance().requestASyncDialogFg(pro,
						new PostAdapter() {
							@SuppressWarnings("unchecked")
							@Override
							public void onEndWhileMainThread(
									BaseProtocol req) {
								// The timer is started before the response is read, so the flag
								// and the spinner clear 2 seconds later in any case.
								onRefreshComplete();
								Pro26DogList.Pro26DogListResp resp = (Pro26DogList.Pro26DogListResp) req.resp;
								// A page of at least 10 items keeps load-more enabled; a shorter
								// or null page turns it off as the end of the data.
								if (resp.data != null
										&& resp.data.size() >= 10) {
									recyclerView
											.setPushRefreshEnable(true);
								} else {
									recyclerView
											.setPushRefreshEnable(false);
								}
								if (!loadMoreFlag) {
									dogList.clear();
								}

								if (resp.data != null)
									dogList.addAll(filterInvalidDoginfo(resp.data));
								mAdapter.notifyDataSetChanged();
								try {
									// The next cursor is the last item's id. An empty list
									// (get(-1)) or a non-numeric id throws, and the cursor falls
									// back to 0.
									dogid = Integer
											.parseInt(dogList
													.get(dogList
															.size() - 1).id);
								} catch (Exception e) {
									e.printStackTrace();
									dogid = 0;
								}
							}

							@Override
							public void onExceptionWhileMainThread(
									BaseProtocol pro) {
								super.onExceptionWhileMainThread(pro);
								// Failed requests also go through the timer, so the flag does not
								// stay set after an error.
								onRefreshComplete();
							}
						});

			}else{
				// The location is not known yet, so the flag and the pull are cleared and the user
				// can pull again later.
				refreshingFlag = false;
				recyclerView.setPullLoadMoreCompleted();
				ToastUtils.getInstance().showMsg("正在定位...");
			}
		}
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.buy_fragment;
	}

	/**
	 * Removes, through the iterator and in place, each dog with no resources or whose first
	 * resource has zero width or height. It returns the same list object it was given.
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
		countDownTimer.start();
	}

	/**
	 * A single shared timer; onFinish runs 2000 ms after start() and clears the spinner and the
	 * in-flight flag together, while onTick does nothing.
	 */
	public CountDownTimer countDownTimer = new CountDownTimer(2000, 2000) {
		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			recyclerView.setPullLoadMoreCompleted();
			refreshingFlag = false;
		}
	};

}
