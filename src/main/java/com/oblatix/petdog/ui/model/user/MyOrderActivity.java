/*
 * Shows the signed-in user's orders in a pull-to-refresh list, paged through Pro15MyOrderList. The
 * list reloads from page 1 when the widgets are built, 200 ms after each resume, and on each
 * PayActivity.PayEvent received from EventBus. Pulling from the end loads the next page and
 * appends it. The EventBus registration made in initWidget is undone in onDestroy.
 */
package com.oblatix.petdog.ui.model.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleListActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.impl.Pro15MyOrderList;
import com.oblatix.petdog.ui.BaseApplication;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseTitleListActivity implements View.OnClickListener {

    private LinearLayout rootLLayout;

    private List<OrderInfo> orderList = new ArrayList<>();
    private OrderAdapter orderAdapter;


    @Override
    public void initWidget() {
        this.setTitle("我的订单");
        rootLLayout = (LinearLayout) this.findViewById(R.id.rootLLayout);
        // orderList is the adapter's backing list, so loadData changes it in place and then
        // notifies the adapter.
        orderAdapter = new OrderAdapter(MyOrderActivity.this,orderList,R.layout.my_order_item,rootLLayout);
        refreshListView.setBackgroundColor(Color.WHITE);

        refreshListView.setAdapter(orderAdapter);
        // PULL_FROM_START is the same mode set when fewer than 10 items arrive, which marks the end of
        // the data; BOTH is set on a full page.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setDivider(new ColorDrawable(0xfff0f0f0));
        refreshListView.setDividerHeight(24);
        refreshListView.invalidate();

        loadData(false);
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(PayActivity.PayEvent event){
        loadData(false);
    }

    @Override
    protected void onResume() {

        // The reload on every resume is delayed by 200 ms and always starts again from page 1.
        BaseApplication.mHander.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false);
            }
        },200);

        super.onResume();
    }
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }


    @Override
    public void initWidgetClick() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int getContentViewID() {
        return R.layout.my_order;
    }

    @Override
    public void loadData(final boolean isLoadMore) {

        int p = 1;
        if (isLoadMore) {
            // The page counter advances only on load-more; a refresh resets it to 1. It is sent as
            // curpage.
            p = page + 1;
        }
        page = p;
        BaseProtocol req = new Pro15MyOrderList();
        // With p computed above, a refresh sends curpage 1. The first load-more after that sends
        // 2, then 3, and so on.
        req.req.curpage = page;
        req.refreshListView = refreshListView;

        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
            @Override
            public void onEndWhileMainThread(BaseProtocol req) {
                refreshListView.onRefreshComplete();
                Pro15MyOrderList.ProMyOrderListResp resp = (Pro15MyOrderList.ProMyOrderListResp)req.resp;

                // A missing list counts like a short page. For example, 7 items turn off
                // load-more, while exactly 10 items leave it on even if no more exist.
                if (resp.data == null|| resp.data.size() < 10) {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                // A refresh replaces the shown orders and a load-more appends to them. With a null
                // list, a refresh leaves the list empty.
                if (!isLoadMore) {
                    orderList.clear();
                }
                if (resp.data != null) {
                for(OrderInfo oinfo : resp.data){
                    // Every order's doginfo is flagged as shown in an order; an order may come
                    // without one.
                    if (oinfo.doginfo != null) {
                        oinfo.doginfo.inOrderFlag = true;
                    }
                    orderList.add(oinfo);
                }
                }

                orderAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    public void doBackClick() {
        this.finish();
    }


}
