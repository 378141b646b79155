/*
 * Lists training courses for the type held by the hosting TrainDogActivity, with page-numbered
 * pull-to-refresh loading and a per-type disk cache. initView restores the cached list, page and
 * scroll position through readData. With cached rows it shows them and scrolls back after 200 ms;
 * otherwise it loads page 1. onStop saves the same three values through writeData, and the scroll
 * listener updates scrollPos whenever scrolling stops. Both the cache and each request depend on
 * getActivity() being a TrainDogActivity.
 */
package com.oblatix.petdog.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.TrainDetailActivity;
import com.oblatix.petdog.TrainDogActivity;
import com.oblatix.petdog.adapter.CourseAdapter;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.CourseInfo;
import com.oblatix.petdog.protocol.impl.Pro17CourseList;
import com.oblatix.petdog.ui.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;

public class CourseFragment extends BaseFragment {
    private PullToRefreshListView refreshListView;
    private CourseAdapter         adapter;
    /**
     * Shared with the adapter, so it is changed in place and never replaced.
     */
    private List<CourseInfo>      courseLst = new LinkedList<CourseInfo>();
    /**
     * Last page whose rows were added. It is saved and restored with the cache, so load-more
     * continues from there after the fragment is recreated.
     */
    private int                   page      = 1;
    /**
     * First visible row and its top offset from the last idle scroll. It stays null until the user
     * scrolls or the cache provides one.
     */
    private ScrollPos             scrollPos = null;
    @Override
    public void initView( View root ) {
        refreshListView = (PullToRefreshListView) root.findViewById( R.id.lv_course_content );
        adapter = new CourseAdapter( getActivity(), courseLst );
        refreshListView.setAdapter( adapter );
        refreshListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> arg0, View arg1, int position, long id ) {
                // As in the city list, the item id is used as the index into courseLst.
                int pos = (int) id;
                Intent intent = new Intent(getActivity(),TrainDetailActivity.class);
                intent.putExtra("id",courseLst.get( pos ).id);
                BaseApplication.startActivity( getActivity(), intent );
            }
        } );
        refreshListView.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView ) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView ) {
                loadData(true);
            }
        } );
        
        refreshListView.setOnScrollListener( new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged( AbsListView view, int scrollState ) {
                switch ( scrollState ) {
                case SCROLL_STATE_IDLE:
                    // Records the first visible position and the pixel top of its view, which is
                    // negative when the row is partly scrolled off. These are the two values
                    // setSelectionFromTop takes to restore the same spot.
                    int position = refreshListView.getFirstVisiblePosition();
                    View firstVisibleItem = refreshListView.getChildAt( 0 );
                    int scrolledY = firstVisibleItem.getTop();
                    scrollPos = new ScrollPos( position, scrolledY );
                    break;
                }
            }
            
            @Override
            public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount ) {}
            
        } );
        
        readData(((TrainDogActivity)getActivity()).type);
        // Cached rows already fill the list, so both pull directions are enabled and no network
        // request is made.
        if(courseLst.size() > 0) {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            adapter.notifyDataSetChanged();
            if(scrollPos != null) {
                // The saved position and offset are applied on the app handler 200 ms later, after
                // initView has returned.
                BaseApplication.mHander.postDelayed( new Runnable() {
                    
                    @Override
                    public void run() {
                        refreshListView.setSelectionFromTop( scrollPos.position, scrollPos.scrolledY );
                    }
                }, 200 );
            }
        } else {
            loadData(false);
        }
        
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_course;
    }

    /**
     * Writes list, page and scroll position, in that order, to course<type>.obj in the app files
     * directory, one file per type. readData must read them back in the same order. Any failure,
     * including running out of memory, is only logged.
     */
    private void writeData(int type) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream( new FileOutputStream( new File( BaseApplication.getInstance().getFilesDir(), "course" + type + ".obj" ) ) );
            out.writeObject( courseLst );
            out.writeInt( page );
            out.writeObject( scrollPos );
            out.flush();
        } catch ( Exception e ) {
            e.printStackTrace();
        } catch ( OutOfMemoryError er ) {
            er.printStackTrace();
        } finally {
            if ( out != null ) {
                try {
                    out.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    @SuppressWarnings("unchecked" )
    private void readData(int type) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream( new FileInputStream( new File( BaseApplication.getInstance().getFilesDir(), "course" + type + ".obj" ) ) );
            List<CourseInfo> lst = (List<CourseInfo>) in.readObject();
            if ( lst != null && lst.size() > 0 ) {
                courseLst.addAll( lst );
            }
            page = in.readInt();
            scrollPos = (ScrollPos) in.readObject();
        } catch ( Exception e ) {
            e.printStackTrace();
        } catch ( OutOfMemoryError e ) {
            e.printStackTrace();
        } finally {
            if ( in != null ) {
                try {
                    in.close();
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Saving on every stop keeps the cache equal to the list as it was when the fragment left
        // the screen.
        writeData(((TrainDogActivity)getActivity()).type);
        super.onStop();
    }
    public void loadData( boolean isLoadMore ) {
        int type = ((TrainDogActivity)getActivity()).type;
        // A refresh asks for page 1, load-more for the next page; page moves to it only when that
        // page brings rows, so a failed or empty load-more asks for the same page again.
        final int nextPage = isLoadMore ? page + 1 : 1;
        BaseProtocol req = new Pro17CourseList( type, nextPage );
        req.refreshListView = refreshListView;
        NetworkUtil.getInstance().requestASyncDialogFg( req, new PostAdapter() {

            @Override
            public void onEndWhileMainThread( BaseProtocol req ) {
                // The refresh is completed first so the spinner stops even when an empty reply
                // returns early below.
                refreshListView.onRefreshComplete();
                Pro17CourseList.ProCourseListResp resp = (Pro17CourseList.ProCourseListResp) req.resp;
                // Any row at all enables load-more. A missing or empty page disables it and
                // returns without touching the list or page, so an empty refresh leaves the old
                // rows on screen.
                if ( resp.data != null && resp.data.size() >= 1 ) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if ( resp.data == null || resp.data.size() < 1 )
                        return;
                }

                page = nextPage;
                if ( !isLoadMore ) {
                    courseLst.clear();
                }
                courseLst.addAll( resp.data );
                adapter.notifyDataSetChanged();
            }
        } );
    }
}
