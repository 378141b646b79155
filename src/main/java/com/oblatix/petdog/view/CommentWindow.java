package com.oblatix.petdog.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.oblatix.petdog.R;
import com.oblatix.petdog.model.MyBitmap;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.impl.Pro03CommentList;
import com.oblatix.petdog.protocol.impl.Pro04CommentPublish;
import com.oblatix.petdog.protocol.impl.Pro05ShuoshuoPublish;
import com.oblatix.petdog.protocol.impl.Pro16FileUploadThread;
import com.oblatix.petdog.protocol.impl.UploadCallback;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.utils.CommentData;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.utils.ScreenUtils;
import com.oblatix.petdog.utils.SoftKeyboardUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.utils.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CommentWindow extends PopupWindow implements View.OnClickListener {
    private PullToRefreshListView refreshListView;
    public Button sendBtn;
    private View videoImageview;
    private View listviewLLayout;
    private View commentListRLayout;
    private View rootFrameLayout;
    int screentWidth = 0;
    public List<CommentData> commentList = new ArrayList<>();
    public CommentListAdapter commentListAdapter = null;
    public EditText contentEdit;
    public int type;
    public int typeid;
    private int page = 1;
    private View rootView;
    public View picLLayout;
    private ImageView cameraImageview;
    private ImageView albumImageview;
    private FrameLayout typeLLayout;
    public HorizontalScrollView horizontalScrollView;
    public GridView selectedPicGridview;
    private Button selectBtn;
    private Button shuoshuoBtn;
    private Button feedQuesBtn;
    private Button trainQuesBtn;
    private Button beautyQuesBtn;
    private LinearLayout select2LLayout;
    private View sendLLayout;
    private Activity act;
    private int questionType = 0;

    /**
     * questionType -1 means the chooser is open and no type has been picked yet.
     * ShuoshuoPublishThread refuses to publish in that state. The values 0-3 match the labels that
     * updateTypePanel sets.
     */
    private View.OnClickListener questionTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.selectBtn) {
                selectBtn.setVisibility(View.GONE);
                select2LLayout.setVisibility(View.VISIBLE);
                questionType = -1;
            } else {
                select2LLayout.setVisibility(View.GONE);
                selectBtn.setVisibility(View.VISIBLE);
                if (id == R.id.shuoshuoBtn) {
                    selectBtn.setText("  发表说说  ");
                    questionType = 0;
                } else if (id == R.id.feedQuesBtn) {
                    selectBtn.setText("  发表养狗问题  ");
                    questionType = 1;
                } else if (id == R.id.trainQuesBtn) {
                    selectBtn.setText("  发表训狗问题  ");
                    questionType = 2;
                } else if (id == R.id.beautyQuesBtn) {
                    selectBtn.setText("  发表美容问题  ");
                    questionType = 3;
                }
            }
        }
    };

    public static void hideStatusBar(Activity act, boolean fullScreenFlag, PopupWindow window) {
    }

    /**
     * Shows the type selector, which makes a send publish a post instead of a comment (see
     * onClick). The reply hint is cleared.
     */
    public void updateTypePanel(int type) {
        typeLLayout.setVisibility(View.VISIBLE);
        select2LLayout.setVisibility(View.GONE);
        selectBtn.setVisibility(View.VISIBLE);
        this.questionType = type;
        if (type == 0) {
            selectBtn.setText("  发表说说  ");
        } else if (type == 1) {
            selectBtn.setText("  发表养狗问题  ");
        } else if (type == 2) {
            selectBtn.setText("  发表训狗问题  ");
        } else if (type == 3) {
            selectBtn.setText("  发表美容问题  ");
        }
        contentEdit.setHint(null);
    }

    public CommentWindow(final Activity act, List<RecyclerBean> mDatas, boolean showCommentListFlag, final int type,
            final int typeid) {
        this.screentWidth = ScreenUtils.getScreenWidth(act);
        LayoutInflater inflater = (LayoutInflater) act.getSystemService("layout_inflater");
        rootView = inflater.inflate(R.layout.comment_dialog, null);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dismiss();
                    }
                }
                // The back press is not consumed after dismissing, so the event continues to
                // normal handling.
                return false;
            }
        });
        hideStatusBar(act, true, this);
        setContentView(rootView);
        this.act = act;
        if (act instanceof CommentListener) {
            // picList is static and shared by every window. It is emptied here so that images
            // picked for a previous window are not sent with this one.
            CommentListener.picList.clear();
        }
        setWidth(-1);
        setHeight(-1);
        setAnimationStyle(R.style.animBottom);
        
        //处理键盘问题
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        initControl();
        initEvent();
        // The window is registered for download events for as long as it is shown. The dismiss
        // listener unregisters it, so every dismiss path also releases the EventBus reference.
        EventBus.getDefault().register(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(CommentWindow.this);
                SoftKeyboardUtil.clearKbdListener(act);
            }
        });

        this.type = type;
        this.typeid = typeid;

        if (!showCommentListFlag) {
            commentListRLayout.setVisibility(View.GONE);
            sendLLayout.setBackgroundResource(R.drawable.popup_radius);
        } else {
            sendLLayout.setBackgroundResource(R.drawable.rec_border);
            commentListRLayout.setBackgroundResource(R.drawable.popup_radius);
            commentListAdapter = new CommentListAdapter(act, this, commentList, R.layout.group_message_item);
            refreshListView.setAdapter(commentListAdapter);
            // If the caller already supplied the first page, it is shown directly. page then moves
            // to 2 so the next load-more asks for the following page instead of repeating page 1.
            if (mDatas != null && mDatas.size() > 0) {
                commentList.addAll(CommentData.parseDatas(mDatas));
                CommentData.processList(commentList);
                page++;
                commentListAdapter.notifyDataSetChanged();
            } else {
                loadData(false);
            }
        }
    }

    public void loadData(final boolean isLoadMore) {
        // No request is made while the list is being dragged or flung. The refresh indicator is
        // still completed so it does not spin forever.
        if (scrollFlag) {
        	refreshListView.onRefreshComplete();
            return;
        }
        if (isLoadMore) {
            page++;
        } else {
            page = 1;
        }
        
        BaseProtocol req = new Pro03CommentList(type, typeid, page);
        //设置刷新控件
        req.refreshListView = refreshListView;
        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
            @Override
            public void onEndWhileMainThread(final BaseProtocol req) {
            	refreshListView.onRefreshComplete();
                Pro03CommentList.ProCommentListResp resp = (Pro03CommentList.ProCommentListResp) req.resp;
                // Pull-up paging is enabled only when this page returned data and the server
                // reports more pages. With an empty page the list is left untouched, so a refresh
                // that returns nothing keeps the old rows.
                if ((resp.data != null) && (resp.data.size() >= 1) && resp.hasNext) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if ((resp.data == null) || (resp.data.size() < 1)) {
                        return;
                    }
                }

                // A full refresh replaces the rows, and a load-more appends them. processList then
                // runs over the whole merged list.
                if (!isLoadMore) {
                    commentList.clear();
                }
                commentList.addAll(CommentData.parseDatas(resp.data));
                CommentData.processList(commentList);
                commentListAdapter.notifyDataSetChanged();

                // After a refresh, media downloads for the visible rows are started. The 500 ms
                // delay lets the ListView lay out the new rows first, so the visible positions are
                // meaningful.
                if (!isLoadMore) {
                    BaseApplication.mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPos = ((ListView) refreshListView.getRefreshableView()).getFirstVisiblePosition();
                            endPos = ((ListView) refreshListView.getRefreshableView()).getLastVisiblePosition();
                            commentListAdapter.downloadSelectedItem(startPos, endPos);
                        }
                    }, 500);
                }
            }
        });
    }

    private void initControl() {
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.refreshListview);
        refreshListView.setBackgroundColor(0xfffefefe);
        refreshListView.getRefreshableView().setBackgroundColor(0xfffefefe);
        refreshListView.getRefreshableView().setSelector(new ColorDrawable(0x99000000));
        contentEdit = (EditText) rootView.findViewById(R.id.contentEdit);
        sendBtn = (Button) rootView.findViewById(R.id.sendBtn);
        videoImageview = rootView.findViewById(R.id.videoImageview);
        commentListRLayout = rootView.findViewById(R.id.commentListRLayout);
        rootFrameLayout = rootView.findViewById(R.id.rootRLayout);
        sendLLayout = rootView.findViewById(R.id.sendLLayout);
        picLLayout = rootView.findViewById(R.id.picLLayout);
        listviewLLayout = rootView.findViewById(R.id.listviewLLayout);
        listviewLLayout.setBackgroundColor(0xfff2f2f2);
        cameraImageview = (ImageView) rootView.findViewById(R.id.cameraImageview);
        albumImageview = (ImageView) rootView.findViewById(R.id.albumImageview);

        horizontalScrollView = (HorizontalScrollView) rootView.findViewById(R.id.horizontalScrollView);
        selectedPicGridview = (GridView) rootView.findViewById(R.id.selectedPicGridview);
        selectedPicGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectBtn = (Button) rootView.findViewById(R.id.selectBtn);
        shuoshuoBtn = (Button) rootView.findViewById(R.id.shuoshuoBtn);
        feedQuesBtn = (Button) rootView.findViewById(R.id.feedQuesBtn);
        trainQuesBtn = (Button) rootView.findViewById(R.id.trainQuesBtn);
        beautyQuesBtn = (Button) rootView.findViewById(R.id.beautyQuesBtn);
        select2LLayout = (LinearLayout) rootView.findViewById(R.id.select2LLayout);
        typeLLayout = (FrameLayout) rootView.findViewById(R.id.typeLLayout);

        selectBtn.setOnClickListener(questionTypeListener);
        shuoshuoBtn.setOnClickListener(questionTypeListener);
        feedQuesBtn.setOnClickListener(questionTypeListener);
        trainQuesBtn.setOnClickListener(questionTypeListener);
        beautyQuesBtn.setOnClickListener(questionTypeListener);
    }

    private void initEvent() {
        videoImageview.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (act instanceof CommentListener) {
                    ((CommentListener) act).updateSendBtnStatus(CommentWindow.this);
                }
            }
        });
        sendBtn.setOnClickListener(this);
        cameraImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideInput(act, contentEdit);
                    if (act instanceof CommentListener) {
                        ((CommentListener) act).onTake(0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        
        albumImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideInput(act, contentEdit);

                    if (act instanceof CommentListener) {
                        ((CommentListener) act).onTake(1);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData(true);
            }
        });

        refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                // Downloads are started only when scrolling stops, for the rows then on screen.
                // While moving, scrollFlag also blocks loadData.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    startPos = ((ListView) refreshListView.getRefreshableView()).getFirstVisiblePosition();
                    endPos = ((ListView) refreshListView.getRefreshableView()).getLastVisiblePosition();
                    commentListAdapter.downloadSelectedItem(startPos, endPos);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = true;
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                startPos = ((ListView) refreshListView.getRefreshableView()).getFirstVisiblePosition();
                endPos = ((ListView) refreshListView.getRefreshableView()).getLastVisiblePosition();
                // onScroll fires once after the first layout. This starts downloads for the
                // initial screen a single time, guarded by firstDownloadFlag.
                if (firstVisibleItem == 0 && !firstDownloadFlag) {
                    commentListAdapter.downloadSelectedItem(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
                    firstDownloadFlag = true;
                }
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id from the wrapped ListView is used rather than position, because position
                // includes the header row and would be off by one into commentList.
                int pos = (int) id;
                // Tapping someone else's comment turns the next send into a reply: type 2, typeid
                // set to that comment's id, and a hint naming the author. Tapping your own comment
                // changes nothing. The change stays in place until the window is rebuilt.
                if (!BaseApplication.userid.equals(commentList.get(pos).commentUserInfo.id + "")) {
                    CommentWindow.this.type = 2;
                    CommentWindow.this.typeid = commentList.get(pos).id;
                    contentEdit.setHint("回复 " + commentList.get(pos).commentUserInfo.name + ":");
                }
            }

        });

        rootFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(act, contentEdit);
                dismiss();
            }

        });

    }

    public static void hideInput(Context act, View ev) {
        InputMethodManager inputMethodManager = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
        inputMethodManager.hideSoftInputFromWindow(ev.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * Accepts tab, LF, CR, NUL and the BMP ranges 0x20-0xD7FF and 0xE000-0xFFFD. Because the
     * argument is a char, the 0x10000-0x10FFFF test can never match. Surrogate halves, which make
     * up emoji and other astral characters, are therefore rejected.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Returns true when any char falls outside the accepted ranges. An empty string returns false.
     */
    public static boolean isLuanma(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                return true;
            }
        }

        return false;
    }

    private int startPos = 0;
    private int endPos = 0;
    private boolean firstDownloadFlag = false;
    private boolean scrollFlag = false;

    @Override
    public void onClick(View v) {
        // filenameLst stays null when the activity does not implement CommentListener. Both the
        // size checks and the publish paths treat null as having no attachments.
        List<String> filenameLst = null;
        if (act instanceof CommentListener) {
            filenameLst = MyBitmap.convertFileList(CommentListener.picList);
        }

        hideInput(act, contentEdit);
        switch (v.getId()) {
        case R.id.videoImageview:
            // The attachment limit counts images and videos together against MAX_SIZE. Recording
            // is refused once the limit is reached.
            if (filenameLst != null && filenameLst.size() >= CommentListener.MAX_SIZE) {
                ToastUtils.getInstance().showError("最多只能传" + CommentListener.MAX_SIZE + "个图片或者视频");
            } else {
                PermissionUtil.recordVideo(act);
            }
            break;
        case R.id.sendBtn:
            // Before sending, three checks must pass in order: the user has a name, location
            // permission is granted, and an address id is resolved. Only then is the text read.
            if (!BaseApplication.isNameNull(act)) {
            	//判断定位权限
            	boolean validFlag = PermissionUtil.locationValid(act);
            	if (!validFlag) {
            		PermissionUtil.requestLocationPermission(act, 1);
            	} else if (BaseApplication.addressInfo == null || BaseApplication.addressInfo.id == null) {
            		ToastUtils.getInstance().showMsg("正在定位...");
            	} else {
            		String content = contentEdit.getText().toString().trim();

            		if (!TextUtils.isEmpty(content)) {
            			// Text containing characters outside the accepted ranges blocks the send,
            			// and break leaves the switch.
            			if (isLuanma(content)) {
            				ToastUtils.getInstance().showError("请删除表情后重试");
            				break;
            			}
            		}

            		// The visibility of the type panel decides what is sent. When it is hidden,
            		// the text is a comment on type/typeid. When it is shown, the text is a new
            		// post.
            		if (typeLLayout.getVisibility() == View.GONE) {
            			if (filenameLst != null && filenameLst.size() >= 1) {
            				new CommentPublishThread(filenameLst, act).start();
            			} else {
            				// With no attachments, run() is called directly on the UI thread
            				// instead of start(). The request is already asynchronous, and the
            				// toast and dismiss calls in the callback run on the main thread.
            				new CommentPublishThread(null, act).run();
            			}
            		} else {
            			if (filenameLst != null && filenameLst.size() >= 1) {
            				new ShuoshuoPublishThread(filenameLst, act).start();
            			} else {
            				new ShuoshuoPublishThread(null, act).run();
            			}
            		}
            	}
            }
            break;
        }
    }

    private class ShuoshuoPublishThread extends Thread {
        private List<String> filenameLst = null;
        private Activity act = null;

        public ShuoshuoPublishThread(List<String> filenameLst, Activity act) {
            this.filenameLst = filenameLst;
            this.act = act;
        }

        @Override
        public void run() {
            final String content = contentEdit.getText().toString().trim();

            // The post is not sent while the chooser is still open.
            if (questionType < 0) {
                ToastUtils.getInstance().showError("请选择说说类型");
            } else {
                if (filenameLst != null && filenameLst.size() >= 1) {
                	Pro16FileUploadThread thread = new Pro16FileUploadThread(filenameLst, act, new UploadCallback() {
						
						@Override
						public void onError(Exception e) {
	                        ToastUtils.getInstance().showError("上传失败,请重试");
						}
						
						@Override
						public void onComplete(List<String> serverFileList) {
	                        // The post is sent only when the upload returned at least one server
	                        // path. An empty result shows no message and leaves the window open.
	                        if ((serverFileList != null) && (serverFileList.size() >= 1)) {
	                            BaseProtocol req = new Pro05ShuoshuoPublish(
	                                    BaseApplication.addressInfo != null ? BaseApplication.addressInfo.id : null,
	                                    content, serverFileList, questionType != 0 ? questionType : null);
	                            NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
	                                @Override
	                                public void onEndWhileMainThread(final BaseProtocol req) {
	                                    ToastUtils.getInstance().showRight(selectBtn.getText().toString().trim() + "成功");
	                                    dismiss();
	                                    if (GroupFragment.instance != null) {
	                                        // After a post succeeds, the group list is switched to
	                                        // type 0 so the new post can be seen there.
	                                        GroupFragment.instance.setGroupType(0);
	                                    }
	                                }
	                            });
	                        }
						}
					});
                	thread.start();
                } else {
                    BaseProtocol req = new Pro05ShuoshuoPublish(
                            BaseApplication.addressInfo != null ? BaseApplication.addressInfo.id : null, content, null,
                            questionType == 0 ? null : questionType);
                    NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
                        @Override
                        public void onEndWhileMainThread(final BaseProtocol req) {
                            ToastUtils.getInstance().showRight(selectBtn.getText().toString().trim() + "成功");
                            dismiss();
                            if (GroupFragment.instance != null) {
                                GroupFragment.instance.setGroupType(0);
                            }
                        }
                    });
                }
            }
        }
    }

    private class CommentPublishThread extends Thread {
        private List<String> filenameLst = null;
        private Activity act = null;

        public CommentPublishThread(List<String> filenameLst, Activity act) {
            this.filenameLst = filenameLst;
            this.act = act;
        }

        @Override
        public void run() {
            final String content = contentEdit.getText().toString().trim();
            if (filenameLst != null && filenameLst.size() >= 1) {
            	Pro16FileUploadThread thread = new Pro16FileUploadThread(filenameLst, act, new UploadCallback() {
					
					@Override
					public void onError(Exception e) {
	                    ToastUtils.getInstance().showError("上传失败,请重试");
						
					}
					
					@Override
					public void onComplete(List<String> serverFileList) {
	                    if ((serverFileList != null) && (serverFileList.size() >= 1)) {
	                        // type and typeid are read when the request is built, so a reply
	                        // target chosen by a tap on a row is used here.
	                        BaseProtocol req = new Pro04CommentPublish(type, typeid, content, serverFileList);
	                        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
	                            @Override
	                            public void onEndWhileMainThread(final BaseProtocol req) {
	                                ToastUtils.getInstance().showRight("发表评论成功");
	                                dismiss();
	                            }
	                        });
	                    }
					}
				});
            	thread.start();
            } else {
                BaseProtocol req = new Pro04CommentPublish(type, typeid, content, null);
                NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
                    @Override
                    public void onEndWhileMainThread(final BaseProtocol req) {
                        ToastUtils.getInstance().showRight("发表评论成功");
                        dismiss();
                    }
                });
            }
        }
    }

    public interface CommentListener {
        public void updateGridview();

        public void onTake(int code);

        public void updateSendBtnStatus(CommentWindow commentWindow);

        /**
         * The combined limit on attached images and videos, which the video button checks.
         */
        public static final int MAX_SIZE = 15;
        
        /**
         * Static, so it is shared by every CommentWindow and the host activity. It is cleared each
         * time a window is constructed.
         */
        public static List<MyBitmap> picList = new ArrayList<MyBitmap>();
    }

    public void onEventMainThread(DownloadUtil.DownloadEvent e) {
        if (commentList.size() == 0) {
            return;
        }

        // Shifts the range down by one, because list position 0 is the pull-to-refresh header and
        // data starts at position 1. When startPos is 0 it is first raised so it cannot become -1.
        // With startPos 3 and endPos 6, rows 2..5 of commentList are scanned. With startPos 0 and
        // endPos 4, rows 0..4 are scanned.
        int start = (startPos == 0) ? (startPos + 1) : startPos;
        int end = (startPos == 0) ? (endPos + 1) : endPos;
        start--;
        end--;

        // Caps the exclusive upper bound at the list size so commentList.get(i) stays in range.
        // This covers the case where the visible rows include the footer.
        if ((end) > commentList.size()) {
            end = commentList.size();
        }

        if (start <= end) {
            // When only one row is visible, start equals end and the loop would run zero times.
            // Bumping end makes that single row get scanned.
            if (end == start) {
                end++;
            }
            for (int i = start; i < end; i++) {
                List<ResourceInfo> lst = commentList.get(i).resourceInfos;
                if ((lst == null) || (lst.size() < 1)) {
                    continue;
                }
                
                for (int j = 0; j < lst.size(); j++) {
                    // A row whose resource path resolves to the event URL has its progress
                    // updated. Every matching image is updated, since one URL may appear at more
                    // than one index.
                    if (e.Url.equals(BaseProtocol.getTruePath(lst.get(j).path))) {
                        updateProgress(i, j, e.progress);
                    }
                }
            }
        }
    }

    public void updateProgress(int gridviewPos, int imagePos, int progress) {
        ListView listview = (ListView) refreshListView.getRefreshableView();
        int first = listview.getFirstVisiblePosition();

        // gridviewPos is a commentList index, while ListView positions count the header at 0. The
        // data row is therefore at gridviewPos + 1, and it is checked against the visible window.
        if ((gridviewPos < (first - 1)) || (gridviewPos > listview.getLastVisiblePosition())) {
            return;
        }

        // Converts to a child index among the recycled visible views. For example, with first = 2
        // and gridviewPos = 3, the child index is 2.
        int positionInListView = gridviewPos - first + 1;
        if (listview.getChildAt(positionInListView) == null) {
            return;
        }

        Object obj = listview.getChildAt(positionInListView).getTag();
        if (obj == null) {
            return;
        }
        GridView gridview = (GridView) ((ViewHolder) obj).getView(R.id.commentResGridview);
        if (gridview == null) {
            return;
        }

        if (imagePos < gridview.getFirstVisiblePosition() || imagePos > gridview.getLastVisiblePosition()) {
            return;
        }

        // GridView children are also recycled, so the adapter index must be offset by the first
        // visible position before calling getChildAt.
        int positionInGridView = imagePos - gridview.getFirstVisiblePosition();
        if (gridview.getChildAt(positionInGridView) == null) {
            return;
        }

        Object obj2 = gridview.getChildAt(positionInGridView).getTag();
        ProgressPieView progressView = (ProgressPieView) ((ViewHolder) obj2).getView(R.id.rpb_video);
        progressView.setProgress(progress);
    }
}
