/*
 * Shows the pet-circle feed as a pull-to-refresh list of posts with a nearby tab and a recommended
 * tab, and offers static helpers that open images and videos in the viewer activities. initView
 * wires up the tabs, the post button and the scroll and long-press listeners. It then restores the
 * list, page, tab and scroll position that onStop saved to shuoshuo.obj, or fetches page 1 if
 * nothing was restored. loadData requests one page with Pro02ShuoshuoList and fills beanList,
 * which GroupAdapter shows; the time of the last post becomes the stamp cursor for the next page.
 * setGroupType switches tabs, and checks location first for the nearby tab.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.GroupAdapter;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.AddressInfo;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.impl.Pro02ShuoshuoList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.PhotoActivity;
import com.oblatix.petdog.ui.VideoActivity;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.utils.CommentData;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.view.CommentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 宠物圈子 首页
 */

public class GroupFragment extends BaseTitleListFragment implements
        View.OnClickListener {
    /**
     * setTitle indexes this array by selectindex, so its order must match the tab numbers used by
     * setGroupType and loadData.
     */
    private static String[] groupArr = { "附近", "推荐", "我的" };
    /**
     * Filled once by the static block below with one bean per entry of groupArr, in the same
     * order.
     */
    private static final List<RecyclerBean> groupBeanLst = new ArrayList<>();
    public GroupAdapter groupAdapter;
    /**
     * The same list object is handed to GroupAdapter, so it is changed in place with clear and
     * addAll, followed by notifyDataSetChanged, and never reassigned.
     */
    public List<RecyclerBean> beanList = new ArrayList<>();
    public View rootView;
    public View topBarLLayout;
    /**
     * First visible row and the top offset of that row, taken when scrolling stops, saved by
     * writeData and applied again by initView; it stays null until the list has been scrolled or
     * restored.
     */
    private ScrollPos scrollPos = null;
    /**
     * Cursor sent with each page request, in seconds: the current time on a refresh, otherwise the
     * time of the last post loaded.
     */
    private long stamp = 0;
    private int startPos = 0;
    private int endPos = 0;
    static {
        for(String name : groupArr){
            RecyclerBean bean = new RecyclerBean();
            bean.title = name;
            groupBeanLst.add(bean);
        }
    }
    public static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd hh:mm:ss SSS");
    @Override
    public int getFragmentLayoutId() {
        return R.layout.group_fragment;
    }

    /**
     * Builds a grid adapter over the media and text of the post at pos in beanList; pos must be a
     * valid index or get throws IndexOutOfBoundsException. The method is synchronized on this
     * fragment.
     */
    public synchronized ResourceGridviewAdapter createAdapter(int pos){
        List<ResourceInfo> imgList = beanList.get(pos).resourceinfos;
        ResourceGridviewAdapter adapter = new ResourceGridviewAdapter(getActivity(), imgList, R.layout.petsale_pet_show_item,  beanList.get(pos).content);
        return adapter;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setTitle(groupArr[selectindex]);
        hideBack();
        // Exact class match: only MainActivity itself, not a subclass, gets the about-me entry;
        // the same test gates the cache file in readData and writeData.
        if (getActivity().getClass() == MainActivity.class) {
            this.showAboutMe((MainActivity) getActivity());
        }
        rootView = view.findViewById(R.id.rl_gmi_back);
        topBarLLayout = view.findViewById(R.id.topBarLLayout);

        iv_dialog.setVisibility(View.VISIBLE);
        if(showTopBarFlag) { topBarLLayout.setVisibility(View.VISIBLE);}
        else{ topBarLLayout.setVisibility(View.GONE);}
        this.ll_dialog.setVisibility(View.GONE);
        this.ll_dialog2.setVisibility(View.VISIBLE);
        // The button is checked before the listener is registered, so this check starts no load.
        shuoshuoRGroup.check(R.id.tuijianRBtn);
        shuoshuoRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.fujinRBtn:
                        // the restored nearby tab, checked again below, is not loaded anew
                        if (selectindex != 0) {
                            setGroupType(0);
                        }
                        break;
                    case R.id.tuijianRBtn:
                        setGroupType(1);
                        break;
                    default:
                        break;
                }
            }
        });
        //发帖子
        rightBtn.setBackgroundResource(R.drawable.xie_selector);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentActivity.startCommentActivity(getActivity(), false, 0, 0, 0);
            }
        });
        listviewLLayout.setBackgroundColor(Color.WHITE);
        // The adapter receives this fragment and the live beanList, so later edits to beanList
        // show after notifyDataSetChanged.
        groupAdapter = new GroupAdapter(getActivity(), beanList, R.layout.group_fragment_item,this);
        this.refreshListView.setAdapter(groupAdapter);

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int scrollState) {
                switch (scrollState) {
                    // Only the idle state records a snapshot, so scrollPos holds where the user
                    // stopped rather than any position passed during the fling.
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        startPos = refreshListView.getFirstVisiblePosition();
                        endPos = refreshListView.getLastVisiblePosition();
                        View firstVisibleItem = refreshListView.getChildAt(0);
                        // getChildAt(0) is null while the list has no children: offset 0 then.
                        int scrolledY = firstVisibleItem == null ? 0 : firstVisibleItem.getTop();
                        scrollPos = new ScrollPos(startPos, scrolledY);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Kept current on every scroll event, separately from the idle snapshot.
                startPos = refreshListView.getFirstVisiblePosition();
                endPos = refreshListView.getLastVisiblePosition();
            }
        });


        refreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Indexes beanList by the row id rather than the position; returning true consumes
                // the long press, so no item click follows it.
                RecyclerBean bean = beanList.get((int) id);
                String content = bean.content;
                if(!TextUtils.isEmpty(content)) {
                    WebActivity.copyText(content);
                }
                return true;
            }
        });


        // Restores beanList, page, selectindex and scrollPos from the cache file; on failure,
        // fields read before the error keep their read values and the rest stay as they were.
        readData();
        // If posts were restored, they are shown without a network request; if none were, the
        // first page is fetched.
        if(beanList.size() > 0){
            if(selectindex == 0) {fujinRBtn.setChecked(true);}
            else if(selectindex == 1) { tuijianRBtn.setChecked(true);}
            // BOTH enables pull-up, so load-more continues from the restored page.
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            groupAdapter.notifyDataSetChanged();
            try {
                // Resumes the cursor from the last cached post: a time that parses to 5,000,123 ms
                // gives a stamp of 5000. A parse failure falls back to the current time.
                String time = beanList.get(beanList.size() -1).time;
                Date date = CommentData.sdf.parse(time);
                this.stamp = date.getTime()/1000;
            } catch (Exception e) {
                e.printStackTrace();
                stamp = System.currentTimeMillis()/1000;
            }
            if(scrollPos != null){
                // Applies the saved row and pixel offset 200 ms after setup, through the shared
                // application handler.
                BaseApplication.mHander.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.setSelectionFromTop(scrollPos.position, scrollPos.scrolledY);
                    }
                }, 200);
            }
        }else{
            loadData(false);
        }
        // Refreshes the notification red tip 300 ms later, whether or not data was restored.
        BaseApplication.mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.updateNotificationRedTip();
            }
        }, 300);

    }

    /**
     * Persisted by writeData and sent to Pro02ShuoshuoList as selectindex + 1, so tab 0 goes out
     * as 1.
     */
    public int selectindex = 1;
    //0附近 1推荐
    public String targetUserid = null;
    /**
     * Saves the feed state to shuoshuo.obj in the app files directory, and only when the host is
     * MainActivity. It writes in the order list, page, selectindex, scrollPos, which readData must
     * follow. Errors, OutOfMemoryError included, are printed, and the stream is still closed.
     */
    private void writeData(){
        if (getActivity().getClass() == MainActivity.class) {
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(new FileOutputStream(new File(BaseApplication.getInstance().getFilesDir(),"shuoshuo.obj")));
                oos.writeObject(beanList);
                oos.writeInt(page);
                oos.writeInt(selectindex);
                oos.writeObject(scrollPos);
                oos.flush();
            } catch (Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            } finally {
                try {
                    if(oos != null) {
                        oos.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Reads shuoshuo.obj in the order writeData writes it. A missing or unreadable file is printed
     * and changes no state. An empty list leaves beanList as it is, but page, selectindex and
     * scrollPos are still read.
     */
    private void readData(){
        if (getActivity().getClass() == MainActivity.class) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(new File(BaseApplication.getInstance().getFilesDir(),"shuoshuo.obj")));
                List<RecyclerBean> lst = (List<RecyclerBean>) ois.readObject();
                if(lst != null && lst.size() > 0) {
                    // Replaces the list, so a second call (the view made again) shows each post once.
                    beanList.clear();
                    beanList.addAll(lst);
                }
                this.page = ois.readInt();
                this.selectindex = ois.readInt();
                scrollPos = (ScrollPos) ois.readObject();
            }catch (Exception e){
                e.printStackTrace();
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            } finally{
                try {
                    if(ois != null) {
                        ois.close();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onStop() {
        // Saves the state each time the fragment stops, so the next initView can restore it.
        writeData();
        super.onStop();
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        // addressInfo may be null, and then no location id is sent.
        AddressInfo addrInfo = BaseApplication.addressInfo;
        BaseProtocol pro = null;
        if(isLoadMore) {
            // Load-more advances the page (sent as curpage) and keeps stamp as the cursor. A
            // refresh resets to page 1 and to the current time in seconds.
            ++page;
        }else{
            page = 1;
        }
        if(!isLoadMore){
            stamp = System.currentTimeMillis()/1000;
        }

        // Arguments: location id or null, tab number selectindex + 1, null, page, stamp. Example:
        // a load-more from page 3 sends page 4 with the stamp of the last shown post.
        pro = new Pro02ShuoshuoList(addrInfo == null ? null : addrInfo.id, selectindex + 1, null, page, stamp);
        pro.req.userid = targetUserid;

        pro.refreshListView = refreshListView;
        NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
            @Override
            public void onEndWhileMainThread(BaseProtocol req) {
                // Ends the pull animation first, before looking at the response.
                refreshListView.onRefreshComplete();
                Pro02ShuoshuoList.ProShuoshuoListResp resp = (Pro02ShuoshuoList.ProShuoshuoListResp) req.resp;

                // A full batch of at least 10 keeps BOTH, which allows loading more. A short or
                // empty batch switches to PULL_FROM_START.
                if(resp.data != null && resp.data.size() >= 10){
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // A refresh replaces the list and a load-more appends to it: 10 shown posts plus a
                // page of 10 give 20 rows, and the mode stays BOTH.
                if(!isLoadMore) {
                    beanList.clear();
                }
                if(resp.data != null){ beanList.addAll(resp.data);}
                groupAdapter.notifyDataSetChanged();
                try {
                    // The new last post sets the cursor for the next page; an empty list makes
                    // get(-1) throw, so stamp falls back to the current time.
                    String time = beanList.get(beanList.size() -1).time;
                    Date date = CommentData.sdf.parse(time);
                    stamp = date.getTime()/1000;
                } catch (Exception e) {
                    e.printStackTrace();
                    stamp = System.currentTimeMillis()/1000;
                }
                if(!isLoadMore) {
                    // After a refresh the list jumps back to the top.
                    refreshListView.setSelection(0);
                }

            }
        });
    }

    /**
     * 讨论组类型
     * @param position
     *            附近0，推荐1，我的2
     */
    public void setGroupType(int position) {

        // Only the nearby tab, 0, depends on location.
        boolean validFlag = PermissionUtil.locationValid(getActivity());
        if(position == 0) {
            if(!validFlag) {
                // Without location permission, asks for it with request code 2 and leaves the tab
                // and the list unchanged.
                PermissionUtil.requestLocationPermission(getActivity(), 2);
                return;
            }

            // The nearby tab also needs a known address id; without one the method returns without
            // loading.
            if (BaseApplication.addressInfo != null && BaseApplication.addressInfo.id != null) {
            } else {
                //need refresh gps
                return;
            }
        }
        // Syncs the radio buttons to the chosen tab, then stores it and reloads from page 1.
        if(position == 0){fujinRBtn.setChecked(true);}
        else if(position == 1){ tuijianRBtn.setChecked(true);}
        selectindex = position;
        loadData(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    /**
     * Opens PhotoActivity at image index position. urls is cast to Serializable for the extra, so
     * the list passed in must be serializable or the cast throws.
     */
    public static void imageBrower(Activity act, int position, List<ResourceInfo> urls, String content) {
        Intent intent = new Intent(act, PhotoActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        intent.putExtra("image_text", content);
        act.startActivity(intent);
    }
    /**
     * Same as above, plus image_local, which imageBrowerFile sets to true for files on the device.
     */
    public static void imageBrower(Activity act, int position, List<ResourceInfo> urls, String content, boolean localFlag) {
        Intent intent = new Intent(act, PhotoActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        intent.putExtra("image_text", content);
        intent.putExtra("image_local", localFlag);
        act.startActivity(intent);
    }
    /**
     * Same as the first overload, plus any serializable object under image_extra; dogBrowser
     * passes its DogInfo here.
     */
    public static void imageBrower(Activity act, int position, List<ResourceInfo> urls, String content, Serializable s) {
        Intent intent = new Intent(act, PhotoActivity.class);
        intent.putExtra("image_urls", (Serializable) urls);
        intent.putExtra("image_index", position);
        intent.putExtra("image_text", content);
        intent.putExtra("image_extra", s);
        act.startActivity(intent);
    }

    /**
     * Starts VideoActivity only when info is non-null and its resolved path is a video; otherwise
     * it does nothing.
     */
    public static void videoBrower(Activity act, ResourceInfo info, String content, boolean localFlag) {
        Intent intent = new Intent(act, VideoActivity.class);
        if(info != null && DownloadUtil.isVideo(BaseProtocol.getTruePath(info.path))){
            intent.putExtra("videl_url", info);
            intent.putExtra("video_text", content);
            intent.putExtra("videl_local", localFlag);
            act.startActivity(intent);
        }

    }
    /**
     * Like the overload above, but attaches s under videl_extra in place of the local flag.
     */
    public static void videoBrower(Activity act, ResourceInfo info, String content, Serializable s) {
        Intent intent = new Intent(act, VideoActivity.class);
        if(info != null && DownloadUtil.isVideo(BaseProtocol.getTruePath(info.path))){
            intent.putExtra("videl_url", info);
            intent.putExtra("video_text", content);
            intent.putExtra("videl_extra", s);
            act.startActivity(intent);
        }

    }
    /**
     * The first resource decides the viewer: a video opens in VideoActivity with the dog attached;
     * otherwise all resources open as images from index 0. resourceinfos must not be empty.
     */
    public static void dogBrowser(Activity act, DogInfo doginfo) {
        if(DownloadUtil.isVideo(doginfo.resourceinfos.get(0).path)) {
            videoBrower(act, doginfo.resourceinfos.get(0), DogAdapter.getDogContent(doginfo), doginfo);
        } else {
            GroupFragment.imageBrower(act, 0, doginfo.resourceinfos, DogAdapter.getDogContent(doginfo), doginfo);
        }
    }
    /**
     * A null resInfo does nothing; an image is wrapped in a one-element list for the photo viewer.
     */
    public static void resBrowser(Activity act, ResourceInfo resInfo, final String content) {
        if(resInfo != null) {
            boolean videoFlag = DownloadUtil.isVideo(resInfo.path);
            if (videoFlag) {
                GroupFragment.videoBrower(act, resInfo, content, false);
            } else {
                List<ResourceInfo> resLst = new ArrayList<>();
                resLst.add(resInfo);
                GroupFragment.imageBrower(act, 0, resLst, content);
            }
        }
    }

    /**
     * For files on the device: the first entry decides between video and images, and a null or
     * empty list does nothing.
     */
    public static void imageBrowerFile(Activity act, List<ResourceInfo> resList) {
        if (resList != null && resList.size() >= 1) {
            boolean videoFlag = DownloadUtil.isVideo(resList.get(0).path);
            if (videoFlag) {
                videoBrower(act, resList.get(0), null, true);
            } else {
                imageBrower(act, 0, resList, null, true);
            }
        }
    }
    /**
     * Read only in initView, so it must be set before the view is created.
     */
    public boolean showTopBarFlag = true;
}
