/*
 * Shows one dog fetched from the server and lets the user open an adoption form for it in an
 * address popup. initView binds the views and calls refresh; pulling the scroll view calls refresh
 * again and restarts AdoptFragment's countdown timer. refresh sends a Pro07OneDog request, and its
 * callback fills the text fields, the father and mother media tiles and a grid of up to three
 * resources, queueing video or gif downloads. Download progress comes back through EventBus to
 * onEventMainThread, which matches each event to a tile or grid cell by URL. dogInfo holds the
 * last loaded dog; it is shared by the callback, the click handler and the event handler.
 */
package com.oblatix.petdog.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.oblatix.petdog.view.NoScrollGridView;
import com.oblatix.petdog.view.ProgressPieView;
import com.oblatix.petdog.view.ProgressPieViewUtil;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener, but only the request button is wired to it.
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener {

    private TextView requestTv;
    private PullToRefreshScrollView scrollview;
    /**
     * Created on the first request click and reused after that; refresh dismisses it if it is
     * showing.
     */
    private AddressWindow addressWindow;
    /**
     * Null until the first response with data, and left unchanged when a later response is empty,
     * because the callback returns early.
     */
    private DogInfo dogInfo;
    private NoScrollGridView dogResGridview;
    /**
     * Cleared and refilled on every refresh with at most three items; the same list is handed to
     * each new adapter and scanned by the download event handler.
     */
    private List<ResourceInfo> resourcesLst = new ArrayList<ResourceInfo>();
    private ResourceGridviewAdapter adapter = null;

    private TextView typenameTv;
    private TextView genderTv;
    private TextView ageTv;
    private TextView colorTv;
    private TextView vaccineTv;
    private TextView dewormingTv;
    private TextView memoTv;
    private TextView priceTv;
    private TextView fatherAncestryTv;
    private TextView motherAncestryTv;
    private RelativeLayout fatherResourceRLayout;
    private RelativeLayout motherResourceRLayout;
    private ImageView fatherResourceIv;
    private ImageView motherResourceIv;
    private ProgressPieView motherResourceProgressView;
    private ProgressPieView fatherResourceProgressView;

    @Override
    public void initView(View view) {
        dogResGridview = (NoScrollGridView) view.findViewById(R.id.dogResGridview);
        requestTv = (TextView) view.findViewById(R.id.requestTv);
        scrollview = (PullToRefreshScrollView) view.findViewById(R.id.shopScrollview);
        typenameTv = (TextView) view.findViewById(R.id.typenameTv);
        genderTv = (TextView) view.findViewById(R.id.genderTv);
        ageTv = (TextView) view.findViewById(R.id.ageTv);
        colorTv = (TextView) view.findViewById(R.id.colorTv);
        vaccineTv = (TextView) view.findViewById(R.id.vaccineTv);
        dewormingTv = (TextView) view.findViewById(R.id.dewormingTv);
        memoTv = (TextView) view.findViewById(R.id.memoTv);
        priceTv = (TextView) view.findViewById(R.id.priceTv);
        motherResourceRLayout = (RelativeLayout) view.findViewById(R.id.motherResourceRLayout);
        fatherResourceRLayout = (RelativeLayout) view.findViewById(R.id.fatherResourceRLayout);
        fatherAncestryTv = (TextView) view.findViewById(R.id.fatherAncestryTv);
        motherAncestryTv = (TextView) view.findViewById(R.id.motherAncestryTv);
        fatherResourceIv = (ImageView) view.findViewById(R.id.fatherResourceIv);
        motherResourceIv = (ImageView) view.findViewById(R.id.motherResourceIv);
        motherResourceProgressView = (ProgressPieView) view.findViewById(R.id.motherResourceProgressView);
        fatherResourceProgressView = (ProgressPieView) view.findViewById(R.id.fatherResourceProgressView);
        // Sets up both progress pies here, before any data arrives.
        ProgressPieViewUtil.initProgressPieView(fatherResourceProgressView);
        ProgressPieViewUtil.initProgressPieView(motherResourceProgressView);
        requestTv.setOnClickListener(this);
        refresh();

        // Empty pull and release labels leave only the loading text visible while refreshing.
        scrollview.getLoadingLayoutProxy().setPullLabel("");
        scrollview.getLoadingLayoutProxy().setRefreshingLabel("正在载入...");// 刷新时
        scrollview.getLoadingLayoutProxy().setReleaseLabel("");// 下来达到一定距离时，显示的提示

        scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refresh();
                // AdoptFragment.instance is static and may be null when that fragment does not
                // exist, so the timer is only restarted when it is set.
                if (AdoptFragment.instance != null) {
                    AdoptFragment.instance.countDownTimer.cancel();
                    AdoptFragment.instance.countDownTimer.start();
                }
                // Ends the pull gesture at once; the request is asynchronous and fills the views
                // later in its callback.
                scrollview.onRefreshComplete();
            }
        });
    }

    public void refresh() {
        BaseProtocol req = new Pro07OneDog(1, null);
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
            @Override
            public void onEndWhileMainThread(BaseProtocol req) {
                // The response is read from req.resp after the request finishes; the callback
                // updates views directly.
                Pro07OneDog.ProOneDogResp resp = (Pro07OneDog.ProOneDogResp) req.resp;
                // A missing response or missing data keeps the previous dog on screen.
                if (resp == null || resp.data == null) {
                    return;
                }
                dogInfo = resp.data;
                BaseProtocol.setText(typenameTv, "犬种", dogInfo.typename);
                BaseProtocol.setText(genderTv, "性别", BaseProtocol.getGenderText(dogInfo.gender));
                // Age is shown as a count of days, for example 45 becomes "45天".
                BaseProtocol.setText(ageTv, "年龄", dogInfo.age + "天");
                BaseProtocol.setText(colorTv, "颜色", dogInfo.color);
                vaccineTv.setText("疫苗: " + dogInfo.vaccine);
                dewormingTv.setText("驱虫: " + dogInfo.deworming);
                memoTv.setText("说明: " + dogInfo.memo);
                priceTv.setText("全款: ￥" + dogInfo.price);
                fatherAncestryTv.setText("父血统: " + dogInfo.fatherAncestry);
                motherAncestryTv.setText("母血统: " + dogInfo.motherAncestry);
                // 下载视频和gif
                if (TextUtils.isEmpty(dogInfo.fatherResource)) {
                    fatherResourceRLayout.setVisibility(View.GONE);
                } else {
                    fatherResourceRLayout.setVisibility(View.VISIBLE);
                    String url = BaseProtocol.getTruePath(dogInfo.fatherResource);
                    // The tile's tag holds the raw path and thumbnail, with an empty first
                    // argument; the click handler reads it back.
                    ResourceInfo info = new ResourceInfo("", dogInfo.fatherResource, dogInfo.fatherResourceThumbnail);
                    fatherResourceRLayout.setTag(info);
                    // 添加浏览事件
                    fatherResourceRLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ResourceInfo> resLst = new ArrayList<ResourceInfo>();
                            // Reads the tag instead of the captured object, so a click always
                            // opens whatever the latest refresh stored.
                            ResourceInfo info = (ResourceInfo) v.getTag();
                            resLst.add(info);
                            // Opens the browser on a one-item list at index 0.
                            GroupFragment.imageBrower(getActivity(), 0, resLst, null);
                        }
                    });
                    // Only video or gif paths get a progress pie and a queued download. The pie
                    // starts at the value DownloadUtil already reports, so a refresh during a
                    // download keeps its progress.
                    if (DownloadUtil.isVideoOrGif(url)) {
                        fatherResourceProgressView.setVisibility(View.VISIBLE);
                        fatherResourceProgressView.setProgress(DownloadUtil.getProgress(url));
                        DownloadUtil.addDownload(url);
                    } else {
                        fatherResourceProgressView.setVisibility(View.GONE);
                    }
                    // The thumbnail is loaded through Picasso with the application context and
                    // cropped to fill the tile.
                    Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(dogInfo.fatherResourceThumbnail)).centerCrop().fit().into(fatherResourceIv);
                }
                // Unlike the father branch, this test uses the resolved path rather than the raw
                // field.
                if (TextUtils.isEmpty(BaseProtocol.getTruePath(dogInfo.motherResource))) {
                    motherResourceRLayout.setVisibility(View.GONE);
                } else {
                    motherResourceRLayout.setVisibility(View.VISIBLE);
                    String url = BaseProtocol.getTruePath(dogInfo.motherResource);
                    ResourceInfo info = new ResourceInfo("", dogInfo.motherResource, dogInfo.motherResourceThumbnail);
                    motherResourceRLayout.setTag(info);
                    // 添加浏览事件
                    motherResourceRLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<ResourceInfo> resLst = new ArrayList<ResourceInfo>();
                            ResourceInfo info = (ResourceInfo) v.getTag();
                            resLst.add(info);
                            GroupFragment.imageBrower(getActivity(), 0, resLst, null);
                        }
                    });
                    if (DownloadUtil.isVideoOrGif(url)) {
                        motherResourceProgressView.setVisibility(View.VISIBLE);
                        motherResourceProgressView.setProgress(DownloadUtil.getProgress(url));
                        DownloadUtil.addDownload(url);
                    } else {
                        motherResourceProgressView.setVisibility(View.GONE);
                    }
                    Picasso.with(BaseApplication.getInstance()).load(BaseProtocol.getTruePath(dogInfo.motherResourceThumbnail)).centerCrop().fit().into(motherResourceIv);
                }
                // 如果地址窗口在显示，则关闭。
                if (addressWindow != null && addressWindow.isShowing()) {
                    addressWindow.dismiss();
                }
                // 初始化图片GRIDVIEW
                resourcesLst.clear();
                if (dogInfo.resourceinfos != null) {
                    // Caps the grid at three items. For example, 0 items adds nothing, 2 adds
                    // both, 3 adds all three through the first branch, and 5 adds only subList(0,
                    // 3), the first three.
                    if (dogInfo.resourceinfos.size() > 0 && dogInfo.resourceinfos.size() < 4) {
                        resourcesLst.addAll(dogInfo.resourceinfos);
                    } else if (dogInfo.resourceinfos.size() >= 4) {
                        resourcesLst.addAll(dogInfo.resourceinfos.subList(0, 3));
                    }
                }
                int size = resourcesLst.size();
                if (size == 0) {
                    dogResGridview.setVisibility(View.GONE);
                } else {
                    // With at most three items, the column count ends up equal to the item count:
                    // 1→1, 2→2, 3→3.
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

                    // A new adapter is built on each refresh over the shared list, so the grid
                    // cells are recreated from scratch.
                    adapter = new ResourceGridviewAdapter(getActivity(), resourcesLst, R.layout.petsale_pet_show_item, null);
                    dogResGridview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    // 下载视频和gif
                    for (int j = 0; j < resourcesLst.size(); j++) {
                        String url = BaseProtocol.getTruePath(resourcesLst.get(j).path);
                        if (DownloadUtil.isVideoOrGif(url)) {
                            DownloadUtil.addDownload(url);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.shop_fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.requestTv:
                // Without a loaded dog, the form cannot be filled, so only an error toast appears.
                if (dogInfo == null) {
                    ToastUtils.getInstance().showError("没有狗狗信息");
                } else if (BaseApplication.nowAllowedOrderFlag) {
                    CustomShowDialog.ShowNeedPayDialog(getActivity(), "您有未支付的订单，需要先支付之前的订单才能申请领养新的狗狗.如果要关闭订单，请联系客服 000-55501234");
                    BaseApplication.hasNeedPayOrder();
                } else {
                    if (addressWindow == null) {
                        addressWindow = new AddressWindow(getActivity());
                    }
                    // Resets the reused window before giving it the current dog, then centers it
                    // over the scroll view.
                    addressWindow.initDefault();
                    addressWindow.setDogInfo(dogInfo);
                    addressWindow.showAtLocation(scrollview, Gravity.CENTER, 0, 0);
                }
                break;
        }
    }

    public boolean isAddressShowing() {
        // Returns false when the window has never been created.
        return addressWindow == null ? false : addressWindow.isShowing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before the superclass runs, so download events reach onEventMainThread until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(DownloadUtil.DownloadEvent event) {
        // 判断窗口是否可见
        if(!isVisible()){
            return;
        }
        // Any exception while matching, such as dogInfo still being null, is printed and the event
        // is ignored.
        try {
            // 父亲资源
            String fatherUrl = BaseProtocol.getTruePath(dogInfo.fatherResource);
            // Compares against the same resolved path that refresh queued, so the event's URL must
            // match it exactly.
            if (event.Url.equals(fatherUrl)) {
                fatherResourceProgressView.setProgress(event.progress);
            }
            // 母亲资源
            String motherUrl = BaseProtocol.getTruePath(dogInfo.motherResource);
            if (event.Url.equals(motherUrl)) {
                motherResourceProgressView.setProgress(event.progress);
            }

            // Every grid index whose resolved path equals the event URL is updated, so duplicate
            // paths all advance together.
            if (resourcesLst.size() >= 1) {
                for (int j = 0; j < resourcesLst.size(); j++) {
                    if (event.Url.equals(BaseProtocol.getTruePath(resourcesLst.get(j).path))) {
                        updateProgress(j, event.progress);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateProgress(int imagePos, int progress) {
        // getChildAt returns null when no child exists at that index, and then the update is
        // skipped.
        View itemView = dogResGridview.getChildAt(imagePos);
        if (itemView != null) {
            Object tag = dogResGridview.getChildAt(imagePos).getTag();
            if (tag != null) {
                // The tag is expected to be the ViewHolder the adapter attached, holding the
                // cell's rpb_video progress view.
                ProgressPieView progressView = ((ViewHolder) tag).getView(R.id.rpb_video);
                progressView.setProgress(progress);
            }
        }
    }
}
