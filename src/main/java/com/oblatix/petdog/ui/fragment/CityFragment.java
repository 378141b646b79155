/*
 * Shows a pull-to-refresh list of users from the city user-list request, paging by an
 * activity-time cursor rather than a page number. loadData sends that cursor. On reply it resets
 * or extends userList, drops rows already shown, and rewrites activeTime for ids in a fixed range
 * through getRandomTime2 before notifying the adapter. Tapping a row pushes that user's name and
 * logo into the RongIM user cache and opens UserInfoActivity with the id. delayRefresh triggers
 * the first load once, 600 ms after its first call.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.CityAdapter;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro24CityUserList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CityFragment extends BaseFragment implements View.OnClickListener {
    public PullToRefreshListView  refreshListView;
    /**
     * Paging cursor sent with each request. It is set to now on a refresh, then to the activeTime
     * of the last row received, so the next load-more continues where the previous page ended.
     */
    private long                  time;
    public List<UserInfo>         userList = new ArrayList<UserInfo>();
    public CityAdapter            cityAdapter;
    /**
     * Guards delayRefresh so that only its first call schedules a load.
     */
    private boolean               initFlag = false;

    @Override
    public void initView( View root ) {
        refreshListView = (PullToRefreshListView) root.findViewById( R.id.refreshListview );
        // Pull-up stays off until a reply brings a full page of at least 10 rows; loadData
        // switches the mode after each reply.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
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
        cityAdapter = new CityAdapter( getActivity(), userList );
        refreshListView.setAdapter( cityAdapter );
        refreshListView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> arg0, View arg1, int position, long id ) {
                // The item id, not the position, indexes userList, so this relies on the adapter
                // reporting the list index as its item id.
                int pos = (int) id;
                UserInfo userinfo = userList.get( pos );
                // An empty logo becomes a null portrait URI; otherwise the stored logo path is
                // turned into a full path by getTruePath before parsing.
                RongIM.getInstance().refreshUserInfoCache( new io.rong.imlib.model.UserInfo( "" + userinfo.id, userinfo.name, TextUtils.isEmpty( userinfo.logo ) ? null : Uri
                    .parse( BaseProtocol.getTruePath( userinfo.logo ) ) ) );
                Activity act = getActivity();
                Intent in = new Intent( act, UserInfoActivity.class );
                in.putExtra( "userid", userList.get( pos ).id + "" );
                act.startActivity( in );
            }
        } );
    }

    public void delayRefresh() {
        if ( !initFlag ) {
            BaseApplication.mHander.postDelayed( new Runnable() {

                @Override
                public void run() {
                    loadData( false );

                }
            }, 600 );
            // The flag is set right after posting, so later calls do nothing even before the
            // delayed load has run.
            initFlag = true;
        }
    }

    public void loadData( boolean isLoadMore ) {
        if ( !isLoadMore ) {
            // Only a refresh restarts the cursor at the current time; load-more reuses the cursor
            // left by the previous reply.
            time = System.currentTimeMillis();
        }

        BaseProtocol pro = new Pro24CityUserList( time );
        pro.refreshListView = refreshListView;
        NetworkUtil.getInstance().requestASyncDialogFg( pro, new PostAdapter() {

            @Override
            public void onEndWhileMainThread( BaseProtocol req ) {
                Pro24CityUserList.Pro24CityUserListResp resp = (Pro24CityUserList.Pro24CityUserListResp) req.resp;
                // Ten or more rows enables pull-up load-more; fewer rows, or no data, turns it
                // off.
                if ( resp.data != null && resp.data.size() >= 10 ) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                try {
                    // The cursor is taken from the last row before processList can rewrite that
                    // row's activeTime. A null or empty data list throws here, and the cursor
                    // falls back to now.
                    time = resp.data.get( resp.data.size() - 1 ).activeTime;
                } catch ( Exception e ) {
                    e.printStackTrace();
                    time = System.currentTimeMillis();
                }

                // Clearing happens before processList, so a refresh keeps every returned row,
                // while load-more drops rows already shown.
                if ( !isLoadMore ) {
                    userList.clear();
                }
                
                if ( resp.data != null ) {
                    processList( resp.data );
                }

                if ( resp.data != null && resp.data.size() > 0 ) {
                    userList.addAll( resp.data );
                }

                cityAdapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
            }
        } );
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.city_fragment;
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {

        }
    }

    /**
     * Removes, in place, every incoming user whose id matches one already in userList. Then, for
     * each remaining user whose id parses to a number in 34800..35100, it replaces activeTime with
     * getRandomTime2. Ids that fail to parse leave uid at 0 and are skipped.
     */
    public void processList( List<UserInfo> list ) {
        if ( list == null || list.size() < 1 ) {
            return;
        }
        Iterator<UserInfo> it = list.iterator();
        while ( it.hasNext() ) {
            UserInfo info = it.next();
            for (UserInfo userinfo : userList) {
                // Only users already in userList are removed; duplicates inside the incoming list
                // itself stay.
                if ( userinfo.id.equals( info.id ) ) {
                    it.remove();
                    break;
                }
            }
        }
        
        for ( int i = 0; i < list.size(); i++ ) {
            UserInfo userinfo = list.get( i );
            int uid = 0;
            try {
                uid = Integer.parseInt( userinfo.id );
            } catch ( Exception e ) {
                e.printStackTrace();
            }
            if ( uid < 1 ) {
                continue;
            }

            if ( uid >= 34800 && uid <= 35100 ) {
                userinfo.activeTime = getRandomTime2( uid, userinfo.activeTime );
            }
        }
    }

    private static Random random = new Random();

    /**
     * Ignores the passed timestamp and returns now minus uid % 10 whole minutes, minus a random 0
     * to 179999 ms. For uid 34805 the offset is 5 minutes, so the result falls between 5 and just
     * under 8 minutes ago.
     */
    public static long getRandomTime2( int uid, long timestamp ) {
        int minuteOffset = uid % 10;

        timestamp = System.currentTimeMillis();

        int ran = random.nextInt( 1000 * 60 * 3 );
        return timestamp - ran - 60 * 1000 * minuteOffset;

    }
}
