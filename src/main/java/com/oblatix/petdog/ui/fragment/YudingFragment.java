/*
 * Loads one dog from the server and shows its type, memo, price, parents' ancestry, parent media
 * thumbnails and up to three media items in a grid, inside a pull-to-refresh scroll view.
 * refresh() sends the request, and its main-thread callback fills the views and stores dogInfo.
 * onClick reads dogInfo to open the address window, and the EventBus handler reads it to route
 * download progress to the father, mother and grid progress views. Video or GIF resources are
 * queued with DownloadUtil when displayed. The fragment is registered with EventBus from onCreate
 * to onDestroy.
 */
package com.oblatix.petdog.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.impl.Pro07OneDog;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.CustomShowDialog;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.utils.adapter.ViewHolder;
import com.oblatix.petdog.view.ProgressPieView;
import com.oblatix.petdog.view.ProgressPieViewUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YudingFragment extends BaseFragment implements View.OnClickListener {

	private PullToRefreshScrollView scrollview;
	private TextView requestTv;
	private AddressWindow addressWindow;
	/**
	 * Cleared and refilled on each response that carries data, holding at most three items; an
	 * item's index is also its grid position for updateProgress.
	 */
	private List<ResourceInfo> resourcesLst = new ArrayList<ResourceInfo>();
	private ResourceGridviewAdapter adapter = null;
	/**
	 * Null until the first response with data arrives; onClick and onEventMainThread both check
	 * for this before using it.
	 */
	private DogInfo dogInfo = null;
	private TextView typenameTv;
	private TextView memoTv;
	private TextView priceTv;
	private TextView fatherAncestryTv;
	private TextView motherAncestryTv;
	private ImageView fatherResourceIv;
	private RelativeLayout fatherResourceRLayout;
	private RelativeLayout motherResourceRLayout;
	private ImageView motherResourceIv;
	private GridView dogResGridview;
	private ProgressPieView motherResourceProgressView;
	private ProgressPieView fatherResourceProgressView;

	@Override
	public void initView(View rootView) {
		requestTv = (TextView) rootView.findViewById(R.id.requestTv);
		scrollview = (PullToRefreshScrollView) rootView.findViewById(R.id.yudingScrollview);
		typenameTv = (TextView) rootView.findViewById(R.id.typenameTv);
		memoTv = (TextView) rootView.findViewById(R.id.memoTv);
		priceTv = (TextView) rootView.findViewById(R.id.priceTv);
		motherResourceRLayout = (RelativeLayout) rootView.findViewById(R.id.motherResourceRLayout);
		fatherResourceRLayout = (RelativeLayout) rootView.findViewById(R.id.fatherResourceRLayout);
		fatherAncestryTv = (TextView) rootView.findViewById(R.id.fatherAncestryTv);
		motherAncestryTv = (TextView) rootView.findViewById(R.id.motherAncestryTv);
		fatherResourceIv = (ImageView) rootView.findViewById(R.id.fatherResourceIv);
		motherResourceIv = (ImageView) rootView.findViewById(R.id.motherResourceIv);
		motherResourceProgressView = (ProgressPieView) rootView.findViewById(R.id.motherResourceProgressView);
		fatherResourceProgressView = (ProgressPieView) rootView.findViewById(R.id.fatherResourceProgressView);
		ProgressPieViewUtil.initProgressPieView(fatherResourceProgressView);
		ProgressPieViewUtil.initProgressPieView(motherResourceProgressView);
		dogResGridview = (GridView) rootView.findViewById(R.id.dogResGridview);
		requestTv.setOnClickListener(this);

		// Starts the first load as soon as the views are bound, before the pull listener is
		// attached.
		refresh();

		scrollview.getLoadingLayoutProxy().setPullLabel("");
		scrollview.getLoadingLayoutProxy().setRefreshingLabel("正在载入...");
		scrollview.getLoadingLayoutProxy().setReleaseLabel("");
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refresh();
				// Restarts AdoptFragment's countdown by cancelling and starting its timer, but
				// only when that static instance exists.
				if(AdoptFragment.instance != null)
				{
					AdoptFragment.instance.countDownTimer.cancel();
					AdoptFragment.instance.countDownTimer.start();
				}
				// Ends the pull animation without waiting for the request callback, so the
				// indicator closes while the data may still be loading.
				scrollview.onRefreshComplete();
			}
		});
	}

	@Override
	public int getFragmentLayoutId() {
		return R.layout.yuding_fragment;
	}
	
	public void refresh()
	{
		final BaseProtocol req = new Pro07OneDog(2, null);
		NetworkUtil.getInstance().requestASyncDialogFg(req,
				new PostAdapter() {
					@SuppressWarnings("static-access")
					@Override
					public void onEndWhileMainThread(BaseProtocol req) {
						// A null response or null data returns early, leaving the previous views
						// and dogInfo as they were.
						Pro07OneDog.ProOneDogResp resp = (Pro07OneDog.ProOneDogResp) req.resp;
						if (resp == null || resp.data == null) {
							return;
						}
						dogInfo = resp.data;
						BaseProtocol.setText(typenameTv, "犬种", dogInfo.typename);
						memoTv.setText("说明: " + dogInfo.memo);
						priceTv.setText("全款: ￥" + dogInfo.price);
						
						fatherAncestryTv.setText("父血统: " + dogInfo.fatherAncestry);
						motherAncestryTv.setText("母血统: " + dogInfo.motherAncestry);
						
						//父亲资源 和 缩略图
						if(TextUtils.isEmpty(dogInfo.fatherResource))
						{
							fatherResourceRLayout.setVisibility(View.GONE);
						}
						else
						{
							fatherResourceRLayout.setVisibility(View.VISIBLE);
							// The ResourceInfo is stored as the layout's tag so the click listener
							// reads it back from the clicked view and opens the browser on a
							// one-item list at index 0.
							String url = BaseProtocol.getTruePath(dogInfo.fatherResource);
							ResourceInfo info = new ResourceInfo("", dogInfo.fatherResource, dogInfo.fatherResourceThumbnail);
							fatherResourceRLayout.setTag(info);
							fatherResourceRLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									List<ResourceInfo> resLst = new ArrayList<ResourceInfo>();
									ResourceInfo info =  (ResourceInfo) v.getTag();
									resLst.add(info);
									
									GroupFragment.imageBrower(getActivity(),0, resLst, null);
								}
							});
							// For video or GIF, the pie starts at DownloadUtil's current progress
							// for this URL and the download is queued; later progress arrives
							// through onEventMainThread.
							if(DownloadUtil.isVideoOrGif(url))
							{
								fatherResourceProgressView.setVisibility(View.VISIBLE);
								fatherResourceProgressView.setProgress(DownloadUtil.getProgress(url));
								DownloadUtil.addDownload(url);
							}
							else{
								fatherResourceProgressView.setVisibility(View.GONE);
							}
							// The thumbnail field, not the resource itself, is what Picasso loads
							// into the image view.
							Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(dogInfo.fatherResourceThumbnail))
							.centerCrop().fit().into(fatherResourceIv);
						}
						
						//母亲资源  和 缩略图
						String motherResource = BaseProtocol.getTruePath(dogInfo.motherResource);
						if(TextUtils.isEmpty(motherResource))
						{
							motherResourceRLayout.setVisibility(View.GONE);
						}
						else
						{
							motherResourceRLayout.setVisibility(View.VISIBLE);
							String url = BaseProtocol.getTruePath(dogInfo.motherResource);
							ResourceInfo info = new ResourceInfo("", dogInfo.motherResource, dogInfo.motherResourceThumbnail);
							motherResourceRLayout.setTag(info);
							motherResourceRLayout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									List<ResourceInfo> resLst = new ArrayList<ResourceInfo>();
									ResourceInfo info =  (ResourceInfo) v.getTag();
									resLst.add(info);
									
									GroupFragment.imageBrower(getActivity(),0, resLst, null);
								}
							});
							// Same handling as the father branch: the current progress is shown
							// and the download queued only for video or GIF.
							if(DownloadUtil.isVideoOrGif(url))
							{
								motherResourceProgressView.setVisibility(View.VISIBLE);
								motherResourceProgressView.setProgress(DownloadUtil.getProgress(url));
								DownloadUtil.addDownload(url);
							}
							else{
								motherResourceProgressView.setVisibility(View.GONE);
							}
							Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(dogInfo.motherResourceThumbnail))
							.centerCrop().fit().into(motherResourceIv);
						}
						
						// An address window still open from an earlier click is closed whenever a
						// response with data arrives.
						if(addressWindow != null && addressWindow.isShowing())
						{
							addressWindow.dismiss();
						}
						resourcesLst.clear();
						if(dogInfo.resourceinfos != null)
						{
							// One to three items are copied whole; four or more are cut to
							// subList(0, 3), so five items keep indices 0, 1 and 2. A null or
							// empty list leaves resourcesLst empty.
							if( dogInfo.resourceinfos.size() >0 && dogInfo.resourceinfos.size() <4 )
							{
								resourcesLst.addAll(dogInfo.resourceinfos);
							}
							else if(dogInfo.resourceinfos.size() >= 4)
							{
								resourcesLst.addAll(dogInfo.resourceinfos.subList(0, 3));
							}
						}
						// Since resourcesLst holds at most three items, size 1 gives one column, 2
						// gives two columns and 3 gives three columns.
						int size = resourcesLst.size();
						if(size  == 0)
						{
							dogResGridview.setVisibility(View.GONE);
						}
						else
						{
							if (size == 1) {
								dogResGridview.setVisibility(View.VISIBLE);
								dogResGridview.setNumColumns(1);
							} else if (size == 2 || size == 4 || size == 6 || size == 8) {
								dogResGridview.setVisibility(View.VISIBLE);
								dogResGridview.setNumColumns(2);
							} else {
								dogResGridview.setVisibility(View.VISIBLE);
								dogResGridview.setNumColumns(3);
							}
							// A new adapter is built over resourcesLst on each refresh, using the
							// pet show item layout whose holder carries the rpb_video progress
							// view.
							adapter = new ResourceGridviewAdapter(getActivity(), resourcesLst, R.layout.petsale_pet_show_item,null);
							dogResGridview.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							
							// Queues a download for each grid item whose true path is a video or
							// GIF, so its progress can reach updateProgress by event.
							for (int i = 0; i < resourcesLst.size(); i++) {
								String url = BaseProtocol.getTruePath(resourcesLst.get(i).path);
								if(DownloadUtil.isVideoOrGif(url))
								{
									DownloadUtil.addDownload(url);
								}
							}
						}
						
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.requestTv:
			// A tap before any dog has loaded only shows an error toast.
			if(dogInfo == null)
			{
				ToastUtils.getInstance().showError("没有狗狗信息");
				return;
			}
			// When this application flag is set, the pay dialog is shown and hasNeedPayOrder is
			// called instead of opening the address window.
			if(BaseApplication.nowAllowedOrderFlag)
			{
				String message = "您有未支付的订单，需要先支付之前的订单才能申请领养新的狗狗."+"如果要关闭订单，请联系客服 0755-00000000";
				CustomShowDialog.ShowNeedPayDialog(getActivity(), message);
				BaseApplication.hasNeedPayOrder();
				return;
			}
			// The window is created once and reused; each tap resets it with initDefault, then
			// passes the current dogInfo before showing it centred over the scroll view.
			if(addressWindow == null)
			{
				addressWindow = new AddressWindow(getActivity());
			}
			addressWindow.initDefault();
			addressWindow.setDogInfo(dogInfo);
			addressWindow.showAtLocation(scrollview, Gravity.CENTER, 0, 0); 
			break;

		default:
			break;
		}
	}
	
	public boolean isAddressShowing()
	{
		// Reports false when the window has never been created.
		if(addressWindow == null) return false;
		return addressWindow.isShowing();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration here and unregistration in onDestroy keep events flowing for the fragment's
		// whole life, even while its view is hidden, which is why the handler checks isVisible.
		EventBus.getDefault().register(this);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	//EventBus	
	public void onEventMainThread(DownloadUtil.DownloadEvent event)
	{
		// Download events that arrive while the fragment is hidden, or before its dog is loaded,
		// are ignored. The progress views are refreshed from DownloadUtil.getProgress on the next
		// refresh.
		if(isVisible() && dogInfo != null){
			// Each event URL is compared with the father, mother and every grid item path, so one
			// event updates every view whose path resolves to that URL.
			String fatherUrl = BaseProtocol.getTruePath(dogInfo.fatherResource );
			if(event.Url.equals(fatherUrl)){
				fatherResourceProgressView.setProgress(event.progress);
			}
			String motherUrl = BaseProtocol.getTruePath(dogInfo.motherResource );
			if(event.Url.equals(motherUrl)){
				motherResourceProgressView.setProgress(event.progress);
			}
			// The index in resourcesLst is passed as the grid position, matching the order the
			// adapter received the list.
			if(resourcesLst.size() >= 1)
			{
				for (int i = 0; i < resourcesLst.size(); i++) {
					if(event.Url.equals(BaseProtocol.getTruePath(resourcesLst.get(i).path)))
					{
						updateProgress(i, event.progress);
					}
				}
			}
		}
	}
		//更新进度条
	public void updateProgress(int imagePos, int progress)
		{
			// getChildAt counts the grid's laid-out child views, so a position with no child view
			// yet is skipped and its progress is not shown until a later event.
			if(dogResGridview.getChildAt(imagePos) != null)
			{
				Object tag = dogResGridview.getChildAt(imagePos).getTag();
				if(tag != null)
				{
					// The tag is taken to be the adapter's ViewHolder, from which the item's
					// rpb_video pie view is looked up and set.
					ViewHolder holder = (ViewHolder) tag;
					ProgressPieView progressView = holder.getView(R.id.rpb_video);
					progressView.setProgress(progress);
				}
			}
		}
}
