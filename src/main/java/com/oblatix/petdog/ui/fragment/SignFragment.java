/*
 * Shows a pull-to-refresh list of user signatures and a bar for posting the user's own signature,
 * with an emoji popup on the input. initView wires the list, the post button and the popup.
 * Refresh and load-more both go through loadData, which is guarded by refreshingFlag and pages by
 * the time of the last received item. Scroll gestures hide or show the signature bar through
 * onScrollUp and onScrollDown, and those two skip their work while a load is running. Soft
 * keyboard and emoji popup state decide whether a scroll or touch only closes input.
 */
package com.oblatix.petdog.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;
import com.beloo.widget.chipslayoutmanager.layouter.breaker.IRowBreaker;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.adapter.SignAdapter;
import com.oblatix.petdog.base.BaseFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.protocol.impl.Pro25SignList;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.ToastUtils;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class SignFragment extends BaseFragment {


    /**
     * Pull-to-refresh list. Its loading listener routes to loadData(false) on refresh and
     * loadData(true) on load-more.
     */
    private XRecyclerView recyclerview;

    /**
     * Static, so it holds the adapter of the view most recently built by initView. It is backed by
     * userLst.
     */
    public static RecyclerView.Adapter adapter;

    private TextView addSignTv;
    private EmojiEditText signEdit;
    private View signLayout;
    private View rootView;
    private Button emojiBtn;
    /**
     * Paging cursor in epoch milliseconds sent with each list request. It is reset to now on
     * refresh and set to the last item's parsed time after a response.
     */
    private long time;
    /**
     * Rows shown by the adapter. Refresh clears it before adding, while load-more only appends.
     */
    private List<UserInfo> userLst = new LinkedList<>();

    /**
     * Set by delayRefresh so its delayed first load is scheduled once per fragment instance.
     */
    private boolean initFlag = false;
    /**
     * True from the start of a request until 500 ms after its callback. It blocks overlapping
     * loads and the scroll handlers meanwhile.
     */
    private boolean refreshingFlag = false;


    @Override
    public void initView(View view) {
        this.recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        this.addSignTv = (TextView) view.findViewById(R.id.addSignTv);
        this.signEdit = (EmojiEditText) view.findViewById(R.id.signEdit);
        this.emojiBtn = (Button) view.findViewById(R.id.emojiBtn);
        this.signLayout = view.findViewById(R.id.signLayout);
        this.rootView = view.findViewById(R.id.rootView);

        adapter = new SignAdapter(userLst);

        // Vertical chip layout with at most two views per row. The breaker forces a row break at
        // positions 0, 1, userLst.size() and userLst.size()+1. For example, with 6 users it breaks
        // at 0, 1, 6 and 7, and the items between fill rows of up to two.
        ChipsLayoutManager spanLayoutManager = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(1)
                .setMaxViewsInRow(2)
                .setRowStrategy(4)
                .withLastRow(true)
                .setRowBreaker(new IRowBreaker() {
                    @Override
                    public boolean isItemBreakRow(int position) {
                        return (position == 0 || position == 1
                                || position == userLst.size() || position == userLst.size() + 1);
                    }
                })
                .setScrollingEnabled(true)
                .build();
        recyclerview.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.item_space), getResources().getDimensionPixelOffset(R.dimen.item_space)));
        recyclerview.setLayoutManager(spanLayoutManager);
        // Keeps up to 10 recycled views each for view types 0 and 1.
        recyclerview.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerview.getRecycledViewPool().setMaxRecycledViews(1, 10);
        this.recyclerview.setAdapter(adapter);
        this.recyclerview.setFocusable(false);
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the keyboard or emoji popup. Returning false lets the
                // list still handle the touch as a scroll.
                if (isSoftInputShow() || emojiPopup.isShowing()) {
                    hideInput();
                }
                return false;
            }
        });

        initRecyclerView();

        this.recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Scroll deltas of 50 px or less are ignored. For example, dy=60 calls onScrollUp,
            // dy=-60 calls onScrollDown, and dy=30 does nothing.
            int mScrollThreshold = 50;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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

        addSignTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post button works only when BaseApplication.isNameNull reports false. It
                // acts as a two-state toggle keyed on whether signEdit is visible.
                if (!BaseApplication.isNameNull(getActivity())) {
                    if (signEdit.getVisibility() == View.VISIBLE) {
                        addSignTv.setText("发表签名");
                        // The label is reset before the request, so it reads "发表签名" whether the
                        // post succeeds or fails.
                        String sign = signEdit.getText().toString();
                        if (TextUtils.isEmpty(sign)) {
                            ToastUtils.getInstance().showError("内容为空,发表签名失败");
                            signEdit.setVisibility(View.GONE);
                            emojiBtn.setVisibility(View.GONE);
                            signEdit.setText("");
                            hideInput();
                        } else {
                            // Empty text never reaches the server. Non-empty text is sent as a
                            // user-info update, and the editor collapses in either callback.
                            BaseProtocol req = new Pro12UserInfoUpdate(sign);
                            NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
                                @Override
                                public void onEndWhileMainThread(BaseProtocol req) {
                                    ToastUtils.getInstance().showRight("发表签名成功");
                                    signEdit.setVisibility(View.GONE);
                                    signLayout.setBackgroundColor(Color.TRANSPARENT);
                                    signEdit.setText("");
                                    emojiBtn.setVisibility(View.GONE);
                                    hideInput();
                                }

                                @Override
                                public void onExceptionWhileMainThread(BaseProtocol pro) {
                                    // On failure the editor and emoji button are hidden, but the
                                    // typed text and white background are left as they were.
                                    super.onExceptionWhileMainThread(pro);
                                    signEdit.setVisibility(View.GONE);
                                    emojiBtn.setVisibility(View.GONE);
                                    hideInput();
                                }
                            });
                        }
                    } else {
                        addSignTv.setText("发表");
                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) signEdit.getLayoutParams();
                        // Opening the editor sizes it to the screen width minus 150 px, for
                        // example 1080 becomes 930.
                        param.width = ResourceGridviewAdapter.getScreenWidth(getActivity()) - 150;
                        signEdit.setLayoutParams(param);
                        signEdit.setVisibility(View.VISIBLE);
                        signLayout.setBackgroundColor(Color.WHITE);
                        emojiBtn.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Popup setup errors are printed, and initView goes on to attach the emoji button
        // listener.
        try {
            setUpEmojiPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });
    }

    /**
     * Content moved up past the threshold. This hides the signature bar and collapses an open
     * editor, discarding its text. If the keyboard or popup is up, it only closes input instead.
     * Nothing happens during a load.
     */
    public void onScrollUp() {
        if (!refreshingFlag) {
            if (!isSoftInputShow() && !emojiPopup.isShowing()) {
                signLayout.setVisibility(View.GONE);
                if (signEdit.getVisibility() == View.VISIBLE) {
                    addSignTv.setText("发表签名");
                    signEdit.setVisibility(View.GONE);
                    emojiBtn.setVisibility(View.GONE);
                    signLayout.setBackgroundColor(Color.TRANSPARENT);
                    signEdit.setText("");
                }
            } else {
                hideInput();
            }
        }
    }

    /**
     * Mirror of onScrollUp that shows the signature bar instead of hiding it. It also collapses an
     * open editor and clears its text.
     */
    public void onScrollDown() {
        if (!refreshingFlag) {
            if (!isSoftInputShow() && !emojiPopup.isShowing()) {
                signLayout.setVisibility(View.VISIBLE);
                if (signEdit.getVisibility() == View.VISIBLE) {

                    addSignTv.setText("发表签名");
                    signEdit.setVisibility(View.GONE);
                    emojiBtn.setVisibility(View.GONE);
                    signEdit.setText("");
                    signLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            } else {
                hideInput();
            }
        }
    }

    /**
     * Answers by asking the system to hide the keyboard for signEdit's window and returning
     * whether that request hid it. So calling this also closes a showing keyboard.
     */
    public boolean isSoftInputShow() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(signEdit.getWindowToken(), 0);
    }

    /**
     * Closes both input surfaces: the soft keyboard, through the application context's input
     * service, then the emoji popup if it is showing.
     */
    public void hideInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) BaseApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(signEdit.getWindowToken(), 0);
        if (emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        }
    }

    /**
     * Layout inflated for this fragment and searched by initView.
     */
    @Override
    public int getFragmentLayoutId() {
        return R.layout.sign_fragment;
    }


    /**
     * Configures the spinner styles and arrow, and enables both pull-to-refresh and load-more.
     * loadData later turns load-more off when a page comes back short.
     */
    private void initRecyclerView() {
        this.recyclerview.setRefreshProgressStyle(22);
        this.recyclerview.setLoadingMoreProgressStyle(7);
        this.recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        this.recyclerview.setPullRefreshEnabled(true);
        this.recyclerview.setLoadingMoreEnabled(true);
        this.recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(false);
            }

            @Override
            public void onLoadMore() {
                loadData(true);
            }
        });
    }

    /**
     * Schedules one refresh 600 ms later on the shared handler. Later calls do nothing, because
     * initFlag is set immediately and never cleared here.
     */
    public void delayRefresh() {
        if (!initFlag) {
            BaseApplication.mHander.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            }, 600);
            initFlag = true;
        }
    }

    /**
     * Fetches one page of signatures. A call made while refreshingFlag is set returns without any
     * request or callback, so the list's spinner is not completed by that call.
     */
    public synchronized void loadData(final boolean isLoadMore) {
        if (!refreshingFlag) {
            refreshingFlag = true;
            if (!isLoadMore) {
                // Only a refresh restarts from now. Load-more reuses the cursor left by the
                // previous response.
                time = System.currentTimeMillis();
            }
            BaseProtocol pro = new Pro25SignList(time);
            // The request is sent with no user id and flagged as such, so the list is not tied to
            // the current user.
            pro.req.userid = null;
            pro.req.NO_USERID_FLAG = true;
            NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {

                @Override
                public void onEndWhileMainThread(BaseProtocol req) {
                    // The flag clears 500 ms after the response, so scrolls and loads in that
                    // window are still ignored.
                    BaseApplication.mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshingFlag = false;
                        }
                    }, 500);

                    if (!isLoadMore) {
                        // 刷新结束
                        recyclerview.refreshComplete();
                    } else {
                        // 加载结束
                        recyclerview.loadMoreComplete();
                    }
                    Pro25SignList.Pro25SignListResp resp = (Pro25SignList.Pro25SignListResp) req.resp;
                    // A page of fewer than 10 items, or none, turns load-more off. For example, 7
                    // items disable it and 10 keep it on.
                    if ((resp.data == null || resp.data.size() < 10)) {
                        recyclerview.setPullRefreshEnabled(true);
                        recyclerview.setLoadingMoreEnabled(false);
                    } else {
                        recyclerview.setPullRefreshEnabled(true);
                        recyclerview.setLoadingMoreEnabled(true);
                    }
                    if (!isLoadMore) {
                        userLst.clear();
                    }
                    if (resp.data != null) {
                        userLst.addAll(resp.data);
                    }

                    // The adapter is notified after the list is updated, including when a refresh
                    // returned no data and the list is now empty.
                    adapter.notifyDataSetChanged();
                    try {
                        // Moves the cursor to the last item's time parsed with
                        // BaseApplication.sdf. If data is null or empty, or parsing fails, the
                        // catch sets the cursor to now instead.
                        String str = resp.data.get(resp.data.size() - 1).time;
                        Date date = BaseApplication.sdf.parse(str);
                        time = date.getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                        time = System.currentTimeMillis();
                    }
                }

                @Override
                public void onExceptionWhileMainThread(BaseProtocol pro) {
                    super.onExceptionWhileMainThread(pro);
                    if (!isLoadMore) {
                        // 刷新结束
                        recyclerview.refreshComplete();
                    } else {
                        // 加载结束
                        recyclerview.loadMoreComplete();
                    }
                    // On error the list is left unchanged, and the flag clears after the same 500
                    // ms delay as on success.
                    BaseApplication.mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshingFlag = false;
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Created by setUpEmojiPopup. onStop checks it for null before use.
     */
    EmojiPopup emojiPopup;

    /**
     * Builds the popup over rootView, with emoji typed into signEdit. Only the shown and dismiss
     * listeners act, swapping emojiBtn's icon between the keyboard and emoji drawables. The other
     * listeners are empty.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.
                fromRootView(rootView).
                setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(View v) {
                    }
                }).
                setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(@NonNull Emoji emoji) {
                    }
                }).
                setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        emojiBtn.setBackgroundResource(R.drawable.kbd_pop);
                    }
                }).
                setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(@Px int keyBoardHeight) {
                    }
                }).
                setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        emojiBtn.setBackgroundResource(R.drawable.emoji_pop);
                    }
                }).
                setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                    }
                }).
                build(signEdit);
    }

    /**
     * Dismisses the popup before the fragment stops so it does not stay on screen.
     */
    @Override
    public void onStop() {
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        super.onStop();
    }

}
