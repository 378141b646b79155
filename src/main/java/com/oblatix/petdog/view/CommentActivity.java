/*
 * Composer screen that takes text plus camera photos, album photos and recorded videos, and sends
 * either a post through Pro05ShuoshuoPublish or a comment through Pro04CommentPublish. When
 * attachments exist, Pro16FileUploadThread uploads them first and its callback sends the request
 * with the server paths. Optionally, the target's comments load page by page from Pro03CommentList
 * into a pull-to-refresh list. Once the list stops scrolling, video and gif downloads are queued
 * for the visible rows, and DownloadEvents delivered through EventBus update progress pies in
 * those rows. The static picList is filled by MainActivity.addFile and read by the grid, the send
 * button and onClick. startPos and endPos are written by the scroll listener and read by the event
 * handler.
 */
package com.oblatix.petdog.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.CompressConfig;
import com.oblatix.petdog.R;
import com.oblatix.petdog.adapter.ResourceGridviewAdapter;
import com.oblatix.petdog.model.MyBitmap;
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
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.utils.CommentData;
import com.oblatix.petdog.utils.Constant;
import com.oblatix.petdog.utils.DownloadUtil;
import com.oblatix.petdog.utils.PermissionUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.utils.adapter.ViewHolder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The composer: publishes a post (shuoshuo or question) when the type panel is shown, otherwise a
 * comment or reply on type/typeid, optionally above that target's comment list. Started by
 * startCommentActivity; the open one is instance.
 */
public class CommentActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at the screen being
     * destroyed, so a newer screen is not cleared by an older one finishing later.
     */
    public static CommentActivity instance = null;

    /**
     * Checked only before recording a video: with 15 or more attachments the video button shows an
     * error instead of opening the recorder.
     */
    public static final int MAX_SIZE = 15;

    /**
     * The picked images and videos (MainActivity.addFile adds to it). Static, so it is cleared each
     * time the screen is created.
     */
    public static List<MyBitmap> picList = new ArrayList<MyBitmap>();

    /**
     * type 1 post, 2 comment (a reply), 3 course or titled post, with typeid its id; a non-null
     * questionType (0-3) opens the type panel for a new post; showCommentListFlag shows the
     * target's comment list.
     */
    public static void startCommentActivity(Activity act, boolean showCommentListFlag, int type, Integer typeid,
            Integer questionType) {
        Intent intent = new Intent(act, CommentActivity.class);
        intent.putExtra("showCommentListFlag", showCommentListFlag);
        intent.putExtra("type", type);
        // A null typeid is sent as 0.
        intent.putExtra("typeid", typeid == null ? 0 : typeid.intValue());
        // Stored as a boxed Integer (a Serializable extra), so null survives the trip and onCreate
        // can tell "no type panel" apart from type 0.
        intent.putExtra("questionType", questionType);
        act.startActivity(intent);
    }

    /**
     * TakePhoto compresses what it returns (MyInfoActivity reads the compressed path), to at most
     * 1024 px a side like MainActivity.compressFile.
     */
    public static void configCompress(TakePhoto takePhoto) {
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxPixel(1024).create());
    }

    /**
     * TakePhoto offers no picking options beyond its defaults (system camera and picker), so none
     * is set.
     */
    public static void configTakePhotoOption(TakePhoto takePhoto) {
    }

    private PullToRefreshListView refreshListView;
    public Button sendBtn;
    private View videoImageview;
    private View listviewLLayout;
    private View commentListRLayout;
    private View rootFrameLayout;
    int screentWidth = 0;
    /**
     * Rows of the comment list. Index i is shown at list position i + 1 because position 0 is the
     * pull-to-refresh header, and the download and progress code below relies on that shift.
     */
    public List<CommentData> commentList = new ArrayList<>();
    public CommentListAdapter commentListAdapter = null;
    public EditText contentEdit;
    /**
     * Target of a comment, read from the intent. Tapping another user's comment changes type and
     * typeid to a reply on that comment.
     */
    public int type;
    public int typeid;
    /**
     * 1-based page requested from Pro03CommentList. A refresh resets it to 1, and a load-more
     * raises it before the request is sent.
     */
    private int page = 1;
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
    /**
     * 0 is a shuoshuo, 1 to 3 are the question kinds, and -1 means the option row is open and
     * nothing is chosen yet. A 0 is sent to the server as null.
     */
    private int questionType = 0;
    /**
     * Kept between onTake(0) and onActivityResult, so the photo the camera wrote to this path can
     * be compressed and attached.
     */
    private File cameraFile;

    /**
     * Tapping selectBtn swaps it for the option row and sets questionType to -1, so
     * ShuoshuoPublishThread refuses to send until an option is tapped. Tapping an option swaps
     * back, relabels selectBtn and stores the matching type.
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

    /**
     * Shows the post-type panel with type already chosen and clears the reply hint. A value
     * outside 0 to 3 is stored, but the label is left unchanged.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        instance = this;
        this.screentWidth = ResourceGridviewAdapter.getScreenWidth(this);
        // Images picked for a previous screen are not sent with this one.
        picList.clear();

        //处理键盘问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before initEvent, updateTypePanel and the code below, because those use the
        // views it looks up.
        initControl();
        initEvent();
        // Registered for download events while the screen exists; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        boolean showCommentListFlag = getIntent().getBooleanExtra("showCommentListFlag", false);
        this.type = getIntent().getIntExtra("type", 0);
        this.typeid = getIntent().getIntExtra("typeid", 0);
        // A null value means the screen writes a comment, so the panel is hidden. onClick later
        // picks the comment path because the panel is GONE.
        Integer questionType = (Integer) getIntent().getSerializableExtra("questionType");
        if (questionType != null) {
            updateTypePanel(questionType);
        } else {
            typeLLayout.setVisibility(View.GONE);
        }
        // Starts disabled, because the text is empty and picList was just cleared.
        updateSendBtnStatus();

        // Without the list, only the send bar is shown with rounded corners and no adapter is
        // made. With the list, the list gets the rounded background and its first page is
        // requested.
        if (!showCommentListFlag) {
            commentListRLayout.setVisibility(View.GONE);
            sendLLayout.setBackgroundResource(R.drawable.popup_radius);
        } else {
            sendLLayout.setBackgroundResource(R.drawable.rec_border);
            commentListRLayout.setBackgroundResource(R.drawable.popup_radius);
            commentListAdapter = new CommentListAdapter(this, commentList, R.layout.group_message_item);
            refreshListView.setAdapter(commentListAdapter);
            loadData(false);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void loadData(final boolean isLoadMore) {
        // While a touch scroll or fling is in progress, the request is skipped and the pull
        // indicator is released. scrollFlag clears when the list goes idle.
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
            	// Released before the result is checked, so the indicator stops even when the
            	// method returns early below.
            	refreshListView.onRefreshComplete();
                Pro03CommentList.ProCommentListResp resp = (Pro03CommentList.ProCommentListResp) req.resp;
                // Pull-up paging is enabled only when this page returned data and the server
                // reports more pages (curpage < totalpages). With an empty page the list is left
                // untouched, so a refresh that returns nothing keeps the old rows.
                boolean hasNext = resp.curpage != null && resp.totalpages != null && resp.curpage < resp.totalpages;
                if ((resp.data != null) && (resp.data.size() >= 1) && hasNext) {
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if ((resp.data == null) || (resp.data.size() < 1)) {
                        return;
                    }
                }

                if (!isLoadMore) {
                    commentList.clear();
                }
                commentList.addAll(CommentData.parseDatas(resp.data));
                // processList runs over the whole list after every append, not just over the new
                // rows.
                CommentData.processList(commentList);
                commentListAdapter.notifyDataSetChanged();

                // After a refresh, waits 500 ms for the list to lay out the new rows, then queues
                // downloads for the visible ones, because no scroll event may follow to do it.
                if (!isLoadMore) {
                    BaseApplication.mHander.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPos = refreshListView.getRefreshableView().getFirstVisiblePosition();
                            endPos = refreshListView.getRefreshableView().getLastVisiblePosition();
                            downloadSelectedItem(startPos, endPos);
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Only looks up views and sets colours. Listeners other than the type buttons' are attached in
     * initEvent.
     */
    private void initControl() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.refreshListview);
        refreshListView.setBackgroundColor(0xfffefefe);
        refreshListView.getRefreshableView().setBackgroundColor(0xfffefefe);
        refreshListView.getRefreshableView().setSelector(new ColorDrawable(0x99000000));
        contentEdit = (EditText) findViewById(R.id.contentEdit);
        sendBtn = (Button) findViewById(R.id.sendBtn);
        videoImageview = findViewById(R.id.videoImageview);
        commentListRLayout = findViewById(R.id.commentListRLayout);
        rootFrameLayout = findViewById(R.id.rootRLayout);
        sendLLayout = findViewById(R.id.sendLLayout);
        picLLayout = findViewById(R.id.picLLayout);
        listviewLLayout = findViewById(R.id.listviewLLayout);
        listviewLLayout.setBackgroundColor(0xfff2f2f2);
        cameraImageview = (ImageView) findViewById(R.id.cameraImageview);
        albumImageview = (ImageView) findViewById(R.id.albumImageview);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        selectedPicGridview = (GridView) findViewById(R.id.selectedPicGridview);
        selectedPicGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        selectBtn = (Button) findViewById(R.id.selectBtn);
        shuoshuoBtn = (Button) findViewById(R.id.shuoshuoBtn);
        feedQuesBtn = (Button) findViewById(R.id.feedQuesBtn);
        trainQuesBtn = (Button) findViewById(R.id.trainQuesBtn);
        beautyQuesBtn = (Button) findViewById(R.id.beautyQuesBtn);
        select2LLayout = (LinearLayout) findViewById(R.id.select2LLayout);
        typeLLayout = (FrameLayout) findViewById(R.id.typeLLayout);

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
                // Every edit re-evaluates whether sending is allowed.
                updateSendBtnStatus();
            }
        });
        sendBtn.setOnClickListener(this);
        cameraImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the camera opens. An exception is only printed, so
                // a failed launch leaves the screen as it was.
                try {
                    hideInput(CommentActivity.this, contentEdit);
                    onTake(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        
        albumImageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    hideInput(CommentActivity.this, contentEdit);
                    onTake(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Pulling down reloads page 1, and pulling up (only possible in Mode.BOTH) appends the
        // next page.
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
                // When scrolling stops, the flag is cleared and the media of the rows now on
                // screen are queued.
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    scrollFlag = false;
                    startPos = refreshListView.getRefreshableView().getFirstVisiblePosition();
                    endPos = refreshListView.getRefreshableView().getLastVisiblePosition();
                    downloadSelectedItem(startPos, endPos);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    // While the user drags or flings, loadData does nothing.
                    scrollFlag = true;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    scrollFlag = true;
                    break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Kept current on every scroll, so onEventMainThread matches download events
                // against the rows actually on screen.
                startPos = refreshListView.getRefreshableView().getFirstVisiblePosition();
                endPos = refreshListView.getRefreshableView().getLastVisiblePosition();
                // firstDownloadFlag makes this happen once, the first time the top of the list is
                // visible. Later downloads are started by the idle state above.
                if (firstVisibleItem == 0 && !firstDownloadFlag) {
                    downloadSelectedItem(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
                    firstDownloadFlag = true;
                }
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's id is used as the index into commentList.
                int pos = (int) id;
                // Tapping someone else's comment turns the next send into a reply: type 2, typeid
                // set to that comment's id, and a hint naming the author. Tapping your own comment
                // changes nothing. The change stays in place until the screen is reopened.
                if (!BaseApplication.userid.equals(commentList.get(pos).commentUserInfo.id + "")) {
                    CommentActivity.this.type = 2;
                    CommentActivity.this.typeid = commentList.get(pos).id;
                    contentEdit.setHint("回复 " + commentList.get(pos).commentUserInfo.name + ":");
                }
            }

        });

        // Tapping the area outside the panels closes the screen after hiding the keyboard.
        rootFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput(CommentActivity.this, contentEdit);
                finish();
            }

        });

    }

    public static void hideInput(Context act, View ev) {
        InputMethodManager inputMethodManager = (InputMethodManager) act
                .getSystemService(Context.INPUT_METHOD_SERVICE); // 得到InputMethodManager的实例
        // Uses the window token of the given view, so the view must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(ev.getWindowToken(), 0); // 隐藏键盘
    }

    /**
     * True for characters inside the listed ranges. Every other value, such as control codes like
     * 0x1 or 0x1F and the surrogate halves 0xD800 to 0xDFFF, gives false.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

    /**
     * Returns true at the first character that isEmojiCharacter rejects. For "ok😀" the emoji is
     * stored as a surrogate pair whose first half, 0xD83D, is outside every range, so the result
     * is true. An empty string gives false.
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

    /**
     * First and last visible list positions, which count the header as position 0.
     */
    private int startPos = 0;
    private int endPos = 0;
    /**
     * Set once the first screen of rows has been queued for download by onScroll.
     */
    private boolean firstDownloadFlag = false;
    /**
     * True during a drag or fling, and makes loadData return early.
     */
    private boolean scrollFlag = false;

    @Override
    public void onClick(View v) {
        // filenameLst is null when nothing is attached. Both the size checks and the publish paths
        // treat null as having no attachments.
        List<String> filenameLst = MyBitmap.convertFileList(picList);

        // The keyboard is hidden for both buttons before anything else happens.
        hideInput(this, contentEdit);
        switch (v.getId()) {
        case R.id.videoImageview:
            if (filenameLst != null && filenameLst.size() >= MAX_SIZE) {
                ToastUtils.getInstance().showError("最多只能传" + MAX_SIZE + "个图片或者视频");
            } else {
                PermissionUtil.recordVideo(this);
            }
            break;
        case R.id.sendBtn:
            // Sending proceeds only when BaseApplication.isNameNull returns false. It then needs
            // location permission, and it needs a resolved address with an id. Without permission,
            // a request is made and nothing is sent. With permission but no address yet, only a
            // toast shows.
            if (!BaseApplication.isNameNull(this)) {
            	//判断定位权限
            	boolean validFlag = PermissionUtil.locationValid(this);
            	if (!validFlag) {
            		PermissionUtil.requestLocationPermission(this, 1);
            	} else if (BaseApplication.addressInfo == null || BaseApplication.addressInfo.id == null) {
            		ToastUtils.getInstance().showMsg("正在定位...");
            	} else {
            		String content = contentEdit.getText().toString().trim();

            		// Empty text is allowed here (attachments alone can be sent). Only non-empty
            		// text is checked with isLuanma.
            		if (!TextUtils.isEmpty(content)) {
            			if (isLuanma(content)) {
            				ToastUtils.getInstance().showError("请删除表情后重试");
            				break;
            			}
            		}

            		// A hidden type panel means a comment or reply, and a visible one means a
            		// post.
            		if (typeLLayout.getVisibility() == View.GONE) {
            			if (filenameLst != null && filenameLst.size() >= 1) {
            				// Started as a real thread, so the upload is set up off the UI thread.
            				new CommentPublishThread(filenameLst, this).start();
            			} else {
            				// With no attachments, run() is called directly on the UI thread
            				// instead of start(). The request is already asynchronous, and the
            				// toast and finish calls in the callback run on the main thread.
            				new CommentPublishThread(null, this).run();
            			}
            		} else {
            			// Same split as the comment path: start() with attachments, a direct run()
            			// without them.
            			if (filenameLst != null && filenameLst.size() >= 1) {
            				new ShuoshuoPublishThread(filenameLst, this).start();
            			} else {
            				new ShuoshuoPublishThread(null, this).run();
            			}
            		}
            	}
            }
            break;
        }
    }

    /**
     * Sends a post. Text and questionType are read when run executes, not when the object is
     * built.
     */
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

            // -1 means the option row is still open, so nothing is sent.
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
	                        // path. An empty result shows no message and leaves the screen open.
	                        if ((serverFileList != null) && (serverFileList.size() >= 1)) {
	                            // The address id, or null if the address is gone, is sent with the
	                            // text and server paths. Type 0 is sent as null.
	                            BaseProtocol req = new Pro05ShuoshuoPublish(
	                                    BaseApplication.addressInfo != null ? BaseApplication.addressInfo.id : null,
	                                    content, serverFileList, questionType != 0 ? questionType : null);
	                            NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
	                                @Override
	                                public void onEndWhileMainThread(final BaseProtocol req) {
	                                    // The success toast reuses selectBtn's label, such as
	                                    // "发表说说", followed by "成功".
	                                    ToastUtils.getInstance().showRight(selectBtn.getText().toString().trim() + "成功");
	                                    finish();
	                                    // The group fragment may not exist yet, so it is checked
	                                    // before it is switched to type 0.
	                                    if (MainActivity.getGroupFragment() != null) {
	                                        MainActivity.getGroupFragment().setGroupType(0);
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
                            finish();
                            if (MainActivity.getGroupFragment() != null) {
                                MainActivity.getGroupFragment().setGroupType(0);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Sends a comment or reply. type and typeid are read when the request is built, so a reply
     * target picked by tapping a row is used.
     */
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
	                    // As with posts, an upload that returns no paths sends nothing and leaves
	                    // the screen open.
	                    if ((serverFileList != null) && (serverFileList.size() >= 1)) {
	                        BaseProtocol req = new Pro04CommentPublish(type, typeid, content, serverFileList);
	                        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
	                            @Override
	                            public void onEndWhileMainThread(final BaseProtocol req) {
	                                ToastUtils.getInstance().showRight("发表评论成功");
	                                finish();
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
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Shows the picked images and videos in one scrolling row.
     */
    public void updateGridview() {
        // 60 dp in pixels. At density 2 that is 120 px, so 3 attachments make the grid 360 px wide
        // and 120 px tall.
        final int size = (int) (60 * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams lp = selectedPicGridview.getLayoutParams();
        lp.width = size * picList.size();
        lp.height = size;
        selectedPicGridview.setLayoutParams(lp);
        selectedPicGridview.setColumnWidth(size);
        // At least one column, so an empty list still gives the grid a valid column count.
        selectedPicGridview.setNumColumns(Math.max(1, picList.size()));
        selectedPicGridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return picList.size();
            }

            @Override
            public Object getItem(int position) {
                return picList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView is reused. Anything else is replaced by a new one.
                ImageView iv = (convertView instanceof ImageView) ? (ImageView) convertView : new ImageView(CommentActivity.this);
                iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setImageBitmap(picList.get(position).bitmap);
                return iv;
            }
        });
        // Posted, so the scroll to the newest item runs after the wider grid has been laid out.
        horizontalScrollView.post(new Runnable() {
            @Override
            public void run() {
                horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
        updateSendBtnStatus();
    }

    /**
     * 0 takes a photo, 1 picks one from the album; the result comes back in onActivityResult.
     */
    public void onTake(int code) {
        if (code == 0) {
            // The file is named after the current time in milliseconds, under Constant.DIR_PATH.
            cameraFile = new File(Constant.DIR_PATH, System.currentTimeMillis() + ".jpg");
            // Creates the directory, so the camera has somewhere to write.
            cameraFile.getParentFile().mkdirs();
            PermissionUtil.takePhoto(this, cameraFile);
        } else if (code == 1) {
            PermissionUtil.selectPhoto(this);
        }
    }

    /**
     * Send is enabled once there is text or an attachment.
     */
    public void updateSendBtnStatus() {
        // The text is trimmed, so text of only spaces with no attachments keeps the button
        // disabled.
        sendBtn.setEnabled(contentEdit.getText().toString().trim().length() > 0 || picList.size() > 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and cameraFile is left as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 0 camera, 1 album (both compressed first), 5 the recorded video
        File file = null;
        if (requestCode == 0 && cameraFile != null) {
            file = MainActivity.compressFile(cameraFile);
        } else if (requestCode == 1 && data != null && data.getData() != null) {
            file = MainActivity.compressFile(data.getData());
        } else if (requestCode == 5 && data != null && data.getStringExtra("filename") != null) {
            file = new File(data.getStringExtra("filename"));
        }
        if (file != null) {
            // addFile adds the path to picList.
            MainActivity.addFile(this, file.getAbsolutePath());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6) {
            // Location: MainActivity's handler sends again once the address is resolved
            // (Constant.loc_type 1 clicks sendBtn).
            if (MainActivity.instance != null) {
                MainActivity.instance.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            return;
        }
        // A denied or empty result does nothing.
        if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // PermissionUtil asks for one permission per call, so the action is simply asked again.
        if (requestCode == 0) {
            onTake(0);
        } else if (requestCode == 7) {
            onTake(1);
        } else if (requestCode == 5) {
            PermissionUtil.recordVideo(this);
        }
    }

    /**
     * Starts the video and gif downloads of the rows shown between the list positions first and
     * last; position 0 is the pull-to-refresh header. Their progress comes back as DownloadEvents.
     */
    private void downloadSelectedItem(int first, int last) {
        // Maps list positions back to commentList indices by subtracting one for the header. With
        // first 4 and last 7, rows 3 to 6 are scanned. With first 0 and last 3, rows 0 to 2 are
        // scanned.
        for (int i = Math.max(first - 1, 0); i <= last - 1 && i < commentList.size(); i++) {
            List<ResourceInfo> lst = commentList.get(i).resourceInfos;
            if (lst == null) {
                continue;
            }
            for (ResourceInfo info : lst) {
                String url = BaseProtocol.getTruePath(info.path);
                // Only URLs that DownloadUtil reports as video or gif are queued.
                if (DownloadUtil.isVideoOrGif(url)) {
                    DownloadUtil.addDownload(url);
                }
            }
        }
    }

    /**
     * Runs on the main thread, as EventBus does for onEventMainThread. Events whose URL is not in
     * the scanned rows are ignored.
     */
    public void onEventMainThread(DownloadUtil.DownloadEvent e) {
        if (commentList.size() == 0) {
            return;
        }

        // Shifts the range down by one, because list position 0 is the pull-to-refresh header and
        // data starts at position 1. When startPos is 0 it is first raised so it cannot become -1.
        // With startPos 3 and endPos 6, rows 2..5 of commentList are scanned. With startPos 0 and
        // endPos 4, rows 0..3 are scanned.
        int start = (startPos == 0) ? (startPos + 1) : startPos;
        int end = endPos + 1;
        start--;
        end--;

        // end is an exclusive bound, so it is clamped to the list size to stay inside commentList.
        if ((end) > commentList.size()) {
            end = commentList.size();
        }

        if (start <= end) {
            // With start equal to end the loop would run zero times, so end is raised by one to
            // scan row start.
            if (end == start) {
                end++;
            }
            for (int i = start; i < end; i++) {
                List<ResourceInfo> lst = commentList.get(i).resourceInfos;
                if ((lst == null) || (lst.size() < 1)) {
                    continue;
                }
                
                for (int j = 0; j < lst.size(); j++) {
                    if (e.Url.equals(BaseProtocol.getTruePath(lst.get(j).path))) {
                        updateProgress(i, j, e.progress);
                    }
                }
            }
        }
    }

    /**
     * gridviewPos is a commentList index and imagePos is the resource index inside that row. The
     * pie is updated only when both the row and the cell are on screen.
     */
    public void updateProgress(int gridviewPos, int imagePos, int progress) {
        ListView listview = refreshListView.getRefreshableView();
        int first = listview.getFirstVisiblePosition();

        // The row is shown at list position gridviewPos + 1, so indices below first - 1 are
        // scrolled off the top.
        if ((gridviewPos < (first - 1)) || (gridviewPos > listview.getLastVisiblePosition())) {
            return;
        }

        // Turns the commentList index into a child index of the ListView. With first 3 and
        // gridviewPos 4, the row is list position 5 and child 2.
        int positionInListView = gridviewPos - first + 1;
        // Off-screen or untagged rows and grids end the update quietly. A later event redraws the
        // pie once the row is visible.
        if (listview.getChildAt(positionInListView) == null) {
            return;
        }

        Object rowTag = listview.getChildAt(positionInListView).getTag();
        if (rowTag == null) {
            return;
        }
        GridView gridview = ((ViewHolder) rowTag).getView(R.id.commentResGridview);
        if (gridview == null) {
            return;
        }

        if (imagePos < gridview.getFirstVisiblePosition() || imagePos > gridview.getLastVisiblePosition()) {
            return;
        }

        // Child index of the cell among the grid's visible cells. With the grid's first visible
        // cell at 1 and imagePos 3, the cell is child 2.
        int positionInGridView = imagePos - gridview.getFirstVisiblePosition();
        if (gridview.getChildAt(positionInGridView) == null) {
            return;
        }

        Object cellTag = gridview.getChildAt(positionInGridView).getTag();
        // The cell's tag is used as a ViewHolder to reach its progress pie.
        ProgressPieView progressView = ((ViewHolder) cellTag).getView(R.id.rpb_video);
        progressView.setProgress(progress);
        // the pie shows while the cell's video or gif downloads
        progressView.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
}
