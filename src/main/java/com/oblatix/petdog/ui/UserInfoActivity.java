/*
 * Shows one user's profile header (name, portrait, gender icon, age) above a pull-to-refresh
 * timeline of that user's entries, loaded page by page. onCreate wires the views first, then
 * initData reads the "userid" extra and starts both the profile request and the first timeline
 * load. The profile response fills targetUserInfo, redraws the header and pushes the name and
 * portrait into RongIM's user cache. Timeline pages use the `time` field as a cursor.
 * refreshingFlag blocks overlapping loads and also freezes the scroll-driven swap between the chat
 * button and the top bar.
 */
package com.oblatix.petdog.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.CityAdapter;
import com.oblatix.petdog.adapter.SignTimelineAdapter;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro19GetUserInfo;
import com.oblatix.petdog.protocol.impl.Pro25SignList;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class UserInfoActivity extends RongBaseActivity {

	private EmojiTextView mUserDisplayName;
	private ImageView mUserPortrait;
	private Button chatBtn;
	public PullToRefreshListView refreshListView;

	/**
	 * Backing list shared with signTimelineAdapter: a fresh load clears it, a load-more appends to
	 * it, and the adapter is notified after either change.
	 */
	public List<UserInfo> userLst = new ArrayList<UserInfo>();
	private String targetUserid;
	private UserInfo targetUserInfo;
	private SignTimelineAdapter signTimelineAdapter;
	/**
	 * Paging cursor in epoch milliseconds: set to now for a fresh load, then moved to the parsed
	 * time of the last entry of each response so the next pull-up continues from there.
	 */
	private long time;
	/**
	 * True from the start of loadData until its success or exception callback; while set, loads
	 * and scroll reactions are skipped.
	 */
	private boolean refreshingFlag = false;
	private View infoLayout;
	private ImageView genderIv;
	private TextView ageTv;
	private View topLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);

		initView();
		initData();
	}

	private void initView() {
		setTitle(R.string.user_details, true);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoActivity.this.finish();
			}
		});

		mUserDisplayName = (EmojiTextView) findViewById(R.id.contact_top);
		mUserPortrait = (ImageView) findViewById(R.id.ac_iv_user_portrait);
		infoLayout = findViewById(R.id.infoLayout);
		topLayout = findViewById(R.id.topLayout);
		genderIv = (ImageView) findViewById(R.id.genderIv);
		ageTv = (TextView) findViewById(R.id.ageTv);

		chatBtn = (Button) findViewById(R.id.chatBtn);
		chatBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chat opens only once the profile response has arrived and
				// BaseApplication.isNameNull returns false.
				if (targetUserInfo != null && !BaseApplication.isNameNull(UserInfoActivity.this)) {
					// The numeric id is turned into the String id RongIM expects, and the profile
					// screen closes so that back leaves the chat past it.
					RongIM.getInstance().startPrivateChat(mContext, "" + targetUserInfo.id, targetUserInfo.name);
					UserInfoActivity.this.finish();
				}
			}
		});
		topLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the user's posts screen is gated by BaseApplication.canLook for the
				// current and target ids.
				if (BaseApplication.canLook(BaseApplication.userid, targetUserid)) {
					Intent intent = new Intent(UserInfoActivity.this, UserShuoshuoActivity.class);
					intent.putExtra("userid", targetUserid);
					// The profile may not have loaded yet, so an empty name is sent rather than
					// dereferencing null.
					intent.putExtra("username", targetUserInfo != null ? targetUserInfo.name : "");
					startActivity(intent);
					UserInfoActivity.this.finish();
				}
			}
		});

		mUserPortrait.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (targetUserInfo != null && !TextUtils.isEmpty(targetUserInfo.logo)) {
					String logoUrl = BaseProtocol.getTruePath(targetUserInfo.logo);
					List<ResourceInfo> urls = new ArrayList<ResourceInfo>();
					// The image browser takes a list, so the single portrait is wrapped as a
					// one-item list opened at index 0.
					urls.add(new ResourceInfo(null, logoUrl, logoUrl));
					GroupFragment.imageBrower(UserInfoActivity.this, 0, urls, "");
				}
			}
		});

		refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
		// The BOTH mode set after the adapter is attached replaces this one until the first
		// response picks a mode from the page size.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads from the current time; pull-up continues from the cursor left
				// by the previous page.
				loadData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData(true);
			}
		});

		signTimelineAdapter = new SignTimelineAdapter(this, userLst);
		refreshListView.setAdapter(signTimelineAdapter);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastScrollY;
			private int mPreviousFirstVisibleItem;
			// Minimum change in the top row's pixel offset that counts as a scroll while the same
			// row stays first.
			private int mScrollThreshold = 30;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			private boolean isSameRow(int firstVisibleItem) {
				return firstVisibleItem == mPreviousFirstVisibleItem;
			}

			// Returns the top edge of the first child view, which goes negative as that row
			// scrolls off; 0 when there is no child.
			private int getTopItemScrollY() {
				int topItemScrollY = 0;
				if (refreshListView != null && refreshListView.getChildAt(0) != null) {
					View topChild = refreshListView.getChildAt(0);
					topItemScrollY = topChild.getTop();
				}
				return topItemScrollY;
			}

			// 隐藏导航栏
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With an empty list there is no direction to detect.
				if (totalItemCount == 0)
					return;
				// Same first row: direction comes from the pixel offset. Example: last offset 0,
				// new offset -40 gives a delta of 40 > 30, and last > new, so onScrollUp. The
				// offset is stored even when the delta is small, so steps of 30 pixels or less
				// never trigger anything.
				if (isSameRow(firstVisibleItem)) {
					int newScrollY = getTopItemScrollY();
					boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
					if (isSignificantDelta) {
						if (mLastScrollY > newScrollY) {
							onScrollUp();
						} else {
							onScrollDown();
						}
					}
					mLastScrollY = newScrollY;
				} else {
					// First row changed: direction comes from the row index alone, and the offset
					// baseline is reset for the new row.
					if (firstVisibleItem > mPreviousFirstVisibleItem) {
						onScrollUp();
					} else {
						onScrollDown();
					}
					mLastScrollY = getTopItemScrollY();
					mPreviousFirstVisibleItem = firstVisibleItem;
				}
			}
		});

	}

	/**
	 * Scrolling further into the list hides the chat button and shows the top bar; onScrollDown
	 * does the reverse.
	 */
	public void onScrollUp() {
		if (refreshingFlag)
			return;// 正在刷新，不作处理
		if (chatBtn.getVisibility() != View.GONE)
			chatBtn.setVisibility(View.GONE);
		if (topLayout.getVisibility() != View.VISIBLE)
			topLayout.setVisibility(View.VISIBLE);
	}

	public void onScrollDown() {
		if (refreshingFlag)
			return;// 正在刷新，不作处理
		// The chat button is never shown on the user's own profile.
		if (chatBtn.getVisibility() != View.VISIBLE && !isCurUser())
			chatBtn.setVisibility(View.VISIBLE);
		if (topLayout.getVisibility() != View.GONE)
			topLayout.setVisibility(View.GONE);
	}

	/**
	 * False when no user is logged in or when targetUserid is null, since equals(null) returns
	 * false.
	 */
	private boolean isCurUser() {
		return BaseApplication.userid != null && BaseApplication.userid.equals(targetUserid);
	}

	private void initData() {
		targetUserid = getIntent().getStringExtra("userid");

		refreshUserInfo();
		loadData(false);

		// Hides the chat button at once for the user's own profile, before the profile response
		// arrives.
		if (isCurUser())
			chatBtn.setVisibility(View.GONE);

	}

	private void refreshUI() {
		if (targetUserInfo != null) {
			// A missing or non-numeric gender leaves 0, which setUserInfo draws as the female
			// icon.
			int gender = 0;
			try {
				gender = Integer.parseInt(targetUserInfo.gender);
			} catch (Exception e) {
			}
			setUserInfo(gender, CityAdapter.getAge(targetUserInfo.birthdate));
			mUserDisplayName.setText(targetUserInfo.name);
			// The portrait is fetched only when a logo path exists; otherwise the layout's default
			// image stays.
			if (!TextUtils.isEmpty(targetUserInfo.logo)) {
				Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(targetUserInfo.logo))
						.into(mUserPortrait);
			}
			// If is current user, don't show the "Chat Button"
			if (BaseApplication.curUserInfo == null || targetUserid.equals("" + BaseApplication.curUserInfo.id))
				chatBtn.setVisibility(View.GONE);
			else
				chatBtn.setVisibility(View.VISIBLE);
		}
	}

	public void refreshUserInfo() {
		// Without a target id no profile is requested and the header keeps its layout defaults.
		if (TextUtils.isEmpty(targetUserid))
			return;
		BaseProtocol pro = new Pro19GetUserInfo();
		pro.req.userid = targetUserid;
		NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
			@Override
			public void onEndWhileMainThread(BaseProtocol basePro) {
				Pro19GetUserInfo.ProGetUserInfoResp resp = (Pro19GetUserInfo.ProGetUserInfoResp) basePro.resp;
				targetUserInfo = new UserInfo(resp.userid, resp.logo, resp.name, resp.gender, resp.birthdate,
						resp.contactinfo, resp.phone, resp.token);
				refreshUI();
				// Refreshing RongIM's cache lets chat screens show the fresh name and portrait;
				// with no logo the portrait Uri is null.
				RongIM.getInstance().refreshUserInfoCache(new io.rong.imlib.model.UserInfo("" + targetUserInfo.id,
						targetUserInfo.name, TextUtils.isEmpty(targetUserInfo.logo) ? null : Uri
								.parse(BaseProtocol.getTruePath(targetUserInfo.logo))));
			}
		});
	}

	/**
	 * Gender 0 selects the female icon and background, and any other value selects the male ones;
	 * age 0 shows as blank text.
	 */
	private void setUserInfo(int gender, int age) {
		int genderId, genderBgId;
		if (gender == 0) {
			genderId = R.drawable.ic_user_famale;
			genderBgId = R.drawable.bg_gender_famal;
		} else {
			genderId = R.drawable.ic_user_male;
			genderBgId = R.drawable.bg_gender_male;
		}
		infoLayout.setBackgroundResource(genderBgId);
		genderIv.setImageResource(genderId);
		ageTv.setText(age == 0 ? "" : Integer.toString(age));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void loadData(final boolean isLoadMore) {
		// A load already in flight makes this call a no-op rather than queueing it.
		if (refreshingFlag)
			return;
		refreshingFlag = true;
		// Only a fresh load resets the cursor, so a load-more reuses the time taken from the last
		// page.
		if (!isLoadMore)
			time = System.currentTimeMillis();
		BaseProtocol pro = new Pro25SignList(time);
		pro.req.userid = targetUserid;

		pro.refreshListView = refreshListView;
		NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
			@Override
			public void onEndWhileMainThread(BaseProtocol pro) {
				// The refresh indicator is stopped and the flag cleared first, so the next pull
				// works even if later steps throw.
				refreshListView.onRefreshComplete();
				refreshingFlag = false;

				Pro25SignList.Pro25SignListResp resp = (Pro25SignList.Pro25SignListResp) pro.resp;

				// 根据返回的数据量，设置刷新模式
				if (resp.data == null || resp.data.size() < 10) {
					// Fewer than 10 items, or no data, is taken as the last page and pull-up is
					// disabled. Example: 7 items gives PULL_FROM_START, 10 gives BOTH.
					refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}

				// A fresh load replaces the list; a load-more keeps the earlier rows.
				if (!isLoadMore)
					userLst.clear();
				if (resp.data != null)
					userLst.addAll(resp.data);
				signTimelineAdapter.notifyDataSetChanged();

				// get next page times
				try {
					// The next cursor is the last entry's time parsed with BaseApplication.sdf.
					// Null or empty data or an unparsable string throws here, and the cursor falls
					// back to now.
					String str = resp.data.get(resp.data.size() - 1).time;
					Date date = BaseApplication.sdf.parse(str);
					time = date.getTime();
				} catch (Exception e) {
					e.printStackTrace();
					time = System.currentTimeMillis();
				}
				if (!isLoadMore)
					refreshListView.setSelection(0);
			}

			@Override
			public void onExceptionWhileMainThread(BaseProtocol pro) {
				super.onExceptionWhileMainThread(pro);
				// On failure the list, cursor and mode are left as they were; only the flag is
				// cleared so that another load can start.
				refreshingFlag = false;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	static int count = 0;

	Random random = new Random();

	String text = "\u4f2a\u4e34\u671d\u6b66\u6c0f\u8005\uff0c\u6027\u975e\u548c\u987a\uff0c\u5730\u5b9e\u5bd2\u5fae\u3002\u6614\u5145\u592a\u5b97\u4e0b\u9648\uff0c\u66fe\u4ee5\u66f4\u8863\u5165\u4f8d\u3002\u6d0e\u4e4e\u665a\u8282\uff0c \u79fd\u4e71\u6625\u5bab\u3002\u6f5c\u9690\u5148\u5e1d\u4e4b\u79c1\uff0c\u9634\u56fe\u540e\u623f\u4e4b\u5b16\u3002\u5165\u95e8\u89c1\u5ac9\uff0c\u86fe\u7709\u4e0d\u80af\u8ba9\u4eba\uff1b\u63a9\u8896\u5de5\u8c17\uff0c\u72d0\u5a9a\u504f\u80fd\u60d1\u4e3b\u3002\u8df5\u5143\u540e\u4e8e\u7fda\u7fdf\uff0c\u9677\u543e\u541b\u4e8e\u805a\u9e80\u3002\u52a0\u4ee5\u867a\u8734\u4e3a\u5fc3\uff0c\u8c7a\u72fc\u6210\u6027\u3002\u8fd1\u72ce\u90aa\u50fb\uff0c\u6b8b\u5bb3\u5fe0\u826f\u3002\u6740\u59ca\u5c60\u5144\uff0c\u5f11\u541b\u9e29\u6bcd\u3002\u795e\u4eba\u4e4b\u6240\u5171\u5ac9\uff0c \u5929\u5730\u4e4b\u6240\u4e0d\u5bb9\u3002\u72b9\u590d\u5305\u85cf\u7978\u5fc3\uff0c\u7aa5\u7a83\u795e\u5668\u3002\u541b\u4e4b\u7231\u5b50\uff0c\u5e7d\u4e4b\u4e8e\u522b\u5bab\uff1b\u8d3c\u4e4b\u5b97\u76df\uff0c\u59d4\u4e4b\u4ee5\u91cd\u4efb\u3002\u545c\u547c\uff01\u970d\u5b50\u5b5f\u4e4b\u4e0d\u4f5c\uff0c\u6731\u865a\u4faf\u4e4b\u5df2\u4ea1\u3002\u71d5\u5544\u7687\u5b59\uff0c\u77e5\u6c49\u795a\u4e4b\u5c06\u5c3d\uff1b\u9f99\u6f26\u5e1d\u540e\uff0c\u8bc6\u590f\u5ead\u4e4b\u907d\u8870\u3002\n\u656c\u4e1a\u7687\u5510\u65e7\u81e3\uff0c\u516c\u4faf\u51a2\u5b50\u3002\u5949\u5148\u5e1d\u4e4b\u6210\u4e1a\uff0c\u8377\u672c\u671d\u4e4b\u539a\u6069\u3002\u5b8b\u5fae\u5b50\u4e4b\u5174\u60b2\uff0c\u826f\u6709\u4ee5\u4e5f\uff1b\u8881\u541b\u5c71\u4e4b\u6d41\u6d95\uff0c\u5c82\u5f92\u7136\u54c9\uff01\u662f\u7528\u6c14\u6124\u98ce\u4e91\uff0c\u5fd7\u5b89\u793e\u7a37\u3002\u56e0\u5929\u4e0b\u4e4b\u5931\u671b\uff0c\u987a\u5b87\u5185\u4e4b\u63a8\u5fc3\u3002\u7230\u4e3e\u4e49\u65d7\uff0c\u4ee5\u6e05\u5996\u5b7d\u3002\n\u5357\u8fde\u767e\u8d8a\uff0c\u5317\u5c3d\u4e09\u6cb3\uff1b\u94c1\u9a91\u6210\u7fa4\uff0c\u7389\u8f74\u76f8\u63a5\u3002\u6d77\u9675\u7ea2\u7c9f\uff0c\u4ed3\u50a8\u4e4b\u79ef\u9761\u7a77\uff1b\u6c5f\u6d66\u9ec4\u65d7\uff0c \u5321\u590d\u4e4b\u529f\u4f55\u8fdc\uff01\u73ed\u58f0\u52a8\u800c\u5317\u98ce\u8d77\uff0c\u5251\u6c14\u51b2\u800c\u5357\u6597\u5e73\u3002\u5591\u545c\u5219\u5c71\u5cb3\u5d29\u9893\uff0c\u53f1\u5412\u5219\u98ce\u4e91\u53d8\u8272\u3002 \u4ee5\u6b64\u5236\u654c\uff0c\u4f55\u654c\u4e0d\u6467\uff1f\u4ee5\u6b64\u56fe\u529f\uff0c\u4f55\u529f\u4e0d\u514b\uff1f\n\u516c\u7b49\u6216\u5c45\u6c49\u5730\uff0c\u6216\u53f6\u5468\u4eb2\u3002\u6216\u81ba\u91cd\u5bc4\u4e8e\u8bdd\u8a00\uff0c\u6216\u53d7\u987e\u547d\u4e8e\u5ba3\u5ba4\u3002\u8a00\u72b9\u5728\u8033\uff0c\u5fe0\u5c82\u5fd8\u5fc3\u3002\u4e00\u6294\u4e4b\u571f\u672a\u5e72\uff0c\u516d\u5c3a\u4e4b\u5b64\u4f55\u6258\uff1f\u5018\u80fd\u8f6c\u7978\u4e3a\u798f\uff0c\u9001\u5f80\u4e8b\u5c45\uff0c\u5171\u7acb\u52e4\u738b\u4e4b\u52cb\uff0c \u65e0\u5e9f\u5927\u541b\u4e4b\u547d\uff0c\u51e1\u8bf8\u7235\u8d4f\uff0c\u540c\u6307\u5c71\u6cb3\u3002\u82e5\u5176\u7737\u604b\u7a77\u57ce\uff0c\u5f98\u5f8a\u6b67\u8def\uff0c\u5750\u6627\u5148\u51e0\u4e4b\u5146\uff0c\u5fc5\u8d3b\u540e\u81f3\u4e4b\u8bdb\u3002\u8bf7\u770b\u4eca\u65e5\u4e4b\u57df\u4e2d\uff0c\u7adf\u662f\u8c01\u5bb6\u4e4b\u5929\u4e0b\uff01\n\u79fb\u6a84\u5dde\u90e1\uff0c\u54b8\u4f7f\u77e5\u95fb\u3002";
}
