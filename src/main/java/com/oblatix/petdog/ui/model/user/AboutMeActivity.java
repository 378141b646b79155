/*
 * Shows notifications about the user, either one item passed in the "info" intent extra or pages
 * of history fetched from the server. initView builds the adapter over allLst, and every path
 * clears or appends to that list before calling notifyDataSetChanged. Paging is keyed on
 * timestamp: a fresh load restarts from the current time in seconds, and each response moves it to
 * the last item's timestamp so a pull-up asks for older entries. onNewIntent and onResume work in
 * that order through refreshFlag, so a new intent redraws the list on the next resume.
 */
package com.oblatix.petdog.ui.model.user;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.AboutMeAdapter;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.impl.Pro23NotifyHistory;
import com.oblatix.petdog.push.AboutMeData;
import com.oblatix.petdog.push.AboutMeInfo;
import com.oblatix.petdog.ui.MainActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * 与我相关
 */
public class AboutMeActivity extends BaseTitleActivity
{
    public View                   rootView;
    public PullToRefreshListView  refreshListView;
    AboutMeAdapter                aboutAdapter;
    /**
     * Backing list passed to aboutAdapter; each change to it here is followed by
     * notifyDataSetChanged.
     */
    private List<AboutMeInfo> allLst   = new LinkedList<>();
    /**
     * Paging cursor sent with each history request; pulling stays disabled until a response
     * arrives, so the first request is always a fresh load, which overwrites this start value with
     * seconds.
     */
    private long                  timestamp = System.currentTimeMillis();
    /** True while the list shows the current intent; initView shows the first one. */
    public boolean                refreshFlag = true;
    
    public int getContentViewID()
    {
        return R.layout.petsale_about_me;
    }
    
    public void initView()
    {
        super.initView();
        this.setTitle("＠与我相关");
        refreshListView = (PullToRefreshListView)findViewById(R.id.refreshListview);
        rootView = findViewById(R.id.rootView);
        // Pulling stays off until a history response chooses a mode, so no pull can start a
        // request before the first load.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        aboutAdapter = new AboutMeAdapter(this, allLst, R.layout.about_me_item);
        refreshListView.setAdapter(aboutAdapter);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-down reloads from the current time and replaces the list.
                loadData(false);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull-up asks for entries older than the current cursor and appends them.
                loadData(true);
            }
        });
        // The first intent is shown here; refreshFlag starts true, so the first onResume does not
        // show it again.
        this.updateUI(this.getIntent());
    }
    
    
    @Override
    public void initWidget()
    {
        
    }
    
    @Override
    public void initWidgetClick()
    {
        
    }
    
    @Override
    public void widgetClick(View v)
    {
        
    }
    
    public void loadData(final boolean moreFlag)
    {
        if (!moreFlag)
        {
            // A fresh load restarts the cursor at the current time in whole seconds, e.g. 12345678
            // ms becomes 12345.
            timestamp = System.currentTimeMillis()/1000;
        }
        BaseProtocol req = new Pro23NotifyHistory(timestamp);
        req.refreshListView = refreshListView;
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter()
        {
            @Override
            public void onEndWhileMainThread(BaseProtocol req)
            {
                // Stops the pull indicator before the list is changed.
                refreshListView.onRefreshComplete();
                Pro23NotifyHistory.Pro23NotifyHistoryResp resp = (Pro23NotifyHistory.Pro23NotifyHistoryResp)req.resp;
               
                // A page of 10 or more items selects BOTH and anything shorter, including null,
                // selects PULL_FROM_START; 10 is the page length this check assumes.
                if (resp.data != null && resp.data.size() >= 10)
                {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                else
                {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                if (!moreFlag)
                {
                    // Cleared only now, after the response, so the old list stays visible while a
                    // reload is in flight.
                    allLst.clear();
                }
                if (resp.data != null)
                {
                    allLst.addAll(resp.data);
                }
                aboutAdapter.notifyDataSetChanged();
                try
                {
                    if (allLst.size() >= 1)
                    {
                        // The next pull-up continues from the last entry in the list, e.g. a list
                        // ending in an item stamped 900 sends 900 next time; an empty list falls
                        // back to now.
                        timestamp = allLst.get(allLst.size() - 1).timestamp;
                    }
                    else
                    {
                        timestamp = System.currentTimeMillis()/1000;
                    }
                }
                catch (Exception e)
                {
                    // Any failure reading the last item also resets the cursor to the current
                    // time.
                    timestamp = System.currentTimeMillis()/1000;
                }
                if (!moreFlag)
                {
                    // A reload scrolls back to the top; appended pages keep the scroll position.
                    refreshListView.setSelection(0);
                }
            }
        });
    }
    
    /**
     * With no "info" extra the history is fetched. With one, only that single item is shown,
     * pulling is set to DISABLED, and the unread count is lowered by one before the red tip is
     * redrawn.
     */
    private void updateUI(Intent intent)
    {
        // Clearing here drops whatever the previous intent showed before either branch refills the
        // list.
        allLst.clear();
        if (intent.getSerializableExtra("info") == null)
        {
            loadData(false);
        }
        else
        {
            refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            AboutMeInfo info = (AboutMeInfo) intent.getSerializableExtra("info");
            allLst.add(info);
            aboutAdapter.notifyDataSetChanged();
            AboutMeData.getInstance().newSize--;
            MainActivity.updateNotificationRedTip();
        }
    }
    
    @Override
    protected void onResume()
    {
        // refreshFlag is false only after onNewIntent, so a plain resume leaves the list as it is.
        if(!refreshFlag)
        {
            updateUI(this.getIntent());
            refreshFlag = true;
        }
        super.onResume();
    }
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if(intent!=null)
        {
            // setIntent makes getIntent in onResume return this new intent instead of the one the
            // activity started with.
            this.setIntent(intent);
            // Clearing the flag defers the redraw to onResume, which follows onNewIntent.
            refreshFlag = false;
        }
    }
    
    @Override
    public void doBackClick()
    {
        finish();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }
}
