/*
 * Lets the user edit their profile (avatar, name with an emoji popup, gender and birthdate) and
 * save it to the server. Fields are filled from BaseApplication.curUserInfo when the widgets are
 * built. A chosen avatar goes through TakePhoto, and takeSuccess keeps its compressed local path
 * in curFilename. Tapping "完成" starts UpdateInfoThread: it uploads that file if there is one, then
 * on the main thread reads the form and sends Pro12UserInfoUpdate. Camera and gallery permissions
 * pass through invoke(), which keeps the pending InvokeParam so onRequestPermissionsResult can
 * resume the call.
 */
package com.oblatix.petdog.ui.model.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.Px;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.oblatix.petdog.R;
import com.oblatix.petdog.alertsheet.AlertSheetClickListener;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.protocol.impl.Pro16FileUploadThread;
import com.oblatix.petdog.protocol.impl.UploadCallback;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.MainActivity;
import com.oblatix.petdog.ui.fragment.AddressWindow;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.utils.AlertSheetDialog;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.view.CircleImageView;
import com.oblatix.petdog.view.CommentActivity;
import com.oblatix.petdog.view.SelectDatePopupWindow;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TakePhoto result listener and permission InvokeListener, so photo results and
 * permission checks come back to methods of this class.
 */
public class MyInfoActivity extends AppCompatActivity implements View.OnClickListener,TakePhoto.TakeResultListener,InvokeListener {

    private View rootLayout, logoRLayout;
    private CircleImageView logoIv;

    protected TextView titleText, rightText;
    public ImageButton rightBtn;
    protected LinearLayout backBtn;
    private EmojiEditText nameEdit;
    private Button emojiBtn;


    private TextView genderTv, curDateTv;
    private SelectDatePopupWindow selectDatePopupWindow;

    private String[] sexs = {"男", "女"};
    private String[] photos = {"拍摄新照片", "从照片库选择"};
    /**
     * Value sent to the server as gender. A stored 1 is shown as sexs[0], and any other value is
     * shown as sexs[1].
     */
    private int genderIndex = 1;

    /**
     * Local path of a newly picked avatar, or null when none is pending. The save thread uploads
     * it when set, and the avatar tap prefers it over the server logo.
     */
    public String curFilename = null;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Creates the TakePhoto instance before super.onCreate so it can restore its own state
        // from the saved bundle.
        getTakePhoto().onCreate(savedInstanceState);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);
        initWidget();
        // Must run after initWidget because the popup is built from rootLayout and nameEdit.
        setUpEmojiPopup();
    }

    public void initWidget() {

        titleText = (TextView) findViewById(R.id.activity_title_text);
        rightText = (TextView) findViewById(R.id.activity_right_text);
        rightBtn = (ImageButton) findViewById(R.id.activity_right_btn);
        backBtn = (LinearLayout) findViewById(R.id.activity_back_btn);
        titleText.setText("我的信息");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("完成");
        genderTv = (TextView) findViewById(R.id.genderTv);
        curDateTv = (TextView) findViewById(R.id.curDateTv);
        rootLayout = findViewById(R.id.rootLayout);
        logoRLayout = findViewById(R.id.logoRLayout);
        logoIv = (CircleImageView) findViewById(R.id.logoIv);
        nameEdit = (EmojiEditText) findViewById(R.id.nameEdit);
        emojiBtn = (Button) findViewById(R.id.emojiBtn);


        genderTv.setOnClickListener(this);
        logoRLayout.setOnClickListener(this);
        curDateTv.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        emojiBtn.setOnClickListener(this);


        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thread gets curFilename as it is at tap time, so a photo picked later is not
                // part of this save.
                new UpdateInfoThread(curFilename, MyInfoActivity.this).start();
            }
        });

        logoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A newly picked local file is shown ahead of the saved logo. The 800x800 size
                // matches the crop aspect used when picking.
                if (!TextUtils.isEmpty(curFilename)) {
                    List<ResourceInfo> resLst = new ArrayList<>();
                    resLst.add(new ResourceInfo(curFilename, curFilename, 800, 800));
                    GroupFragment.imageBrowerFile(MyInfoActivity.this, resLst);
                } else if (BaseApplication.curUserInfo != null && !TextUtils.isEmpty(BaseApplication.curUserInfo.logo)) {
                    ArrayList<ResourceInfo> lst = new ArrayList<ResourceInfo>();
                    lst.add(new ResourceInfo("", BaseProtocol.getTruePath(BaseApplication.curUserInfo.logo),
                            BaseProtocol.getTruePath(BaseApplication.curUserInfo.logo)));
                    GroupFragment.imageBrower(MyInfoActivity.this, 0, lst, "");
                }
            }
        });


        if (BaseApplication.curUserInfo != null && !TextUtils.isEmpty(BaseApplication.curUserInfo.logo)) {
            Picasso.with(this).load(BaseProtocol.getTruePath(BaseApplication.curUserInfo.logo)).centerCrop().fit().into(logoIv);
        }

        if (BaseApplication.curUserInfo != null && !TextUtils.isEmpty(BaseApplication.curUserInfo.name)) {
            nameEdit.setText(BaseApplication.curUserInfo.name);
            nameEdit.setSelection(BaseApplication.curUserInfo.name.length());
        }


        genderIndex = 1;
        try {
            // If curUserInfo is null, the NullPointerException is caught here too, so genderIndex
            // stays 1. For example, a gender of "0" gives index 0 and shows sexs[1].
            genderIndex = Integer.parseInt(BaseApplication.curUserInfo.gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        genderTv.setText(sexs[genderIndex == 1 ? 0 : 1]);

        if(BaseApplication.curUserInfo != null) {
            curDateTv.setText(BaseApplication.curUserInfo.birthdate);
        }
    }

    int year, month, day;

    /**
     * Zero-pads month and day, so month 3 and day 7 give "-03-07" after the year. This text is
     * what the save reads back and sends as birthdate.
     */
    public void updateBirthInfo(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        String m = String.format("%02d", month);
        String d = String.format("%02d", day);
        curDateTv.setText(year + "-" + m + "-" + d);

    }

    EmojiPopup emojiPopup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emojiBtn:
                emojiPopup.toggle();
                break;
            case R.id.genderTv:
                AddressWindow.hideInput(MyInfoActivity.this,nameEdit);
                AlertSheetDialog alertSheetDialog = new AlertSheetDialog(this, sexs);
                alertSheetDialog.setAlertSheetClickListener(new AlertSheetClickListener() {
                    @Override
                    public void onSheetDialogDismiss() {

                    }

                    @Override
                    public AlertSheetDialog onSheetItemClickListener(View view, int position) {
                        // The sheet's position is inverted into the stored value. Position 0
                        // stores 1 and position 1 stores 0, which matches how initWidget maps a
                        // stored 1 to sexs[0].
                        genderTv.setText(sexs[position]);
                        genderIndex = position == 0 ? 1 : 0;
                        return null;
                    }
                }).show(rootLayout);
                break;

            case R.id.activity_back_btn:
                AddressWindow.hideInput(MyInfoActivity.this,nameEdit);
                finish();
                break;

            case R.id.logoRLayout:
                AddressWindow.hideInput(MyInfoActivity.this,nameEdit);
                alertSheetDialog = new AlertSheetDialog(this, photos);
                alertSheetDialog.setAlertSheetClickListener(new AlertSheetClickListener() {
                    @Override
                    public AlertSheetDialog onSheetItemClickListener(View view, final int position) {


                        // The photo action is posted to the main handler instead of run inside the
                        // sheet's item callback.
                        BaseApplication.mHander.post(new Runnable() {
                            @Override
                            public void run() {
                                // Position 0 is camera capture and position 1 is picking from the
                                // library, in the order of the photos array.
                                imageOnClick(position, getTakePhoto());
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onSheetDialogDismiss() {

                    }
                }).show(rootLayout);
                break;
            case R.id.curDateTv:
                AddressWindow.hideInput(MyInfoActivity.this,nameEdit);
                // Created once and reused, so the initial date comes from curUserInfo.birthdate at
                // first open only (today while the user info is not loaded); later opens keep the
                // popup's own state.
                if (selectDatePopupWindow == null) {
                    selectDatePopupWindow = new SelectDatePopupWindow(MyInfoActivity.this,
                            BaseApplication.curUserInfo == null ? null : BaseApplication.curUserInfo.birthdate);
                }
                selectDatePopupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
                break;
        }
    }


    private void toggleInput() {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                INPUT_METHOD_SERVICE);
        //已经开启,则关闭
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
    /**
     * Despite the name, this hides the keyboard for nameEdit. It returns true only when the
     * keyboard was showing and this call hid it.
     */
    public boolean isSoftInputShow() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * Created lazily so that onCreate, onSaveInstanceState and onActivityResult all share one
     * instance. The invocation-handler proxy sends permission checks to invoke() before
     * TakePhotoImpl runs.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {

        // Keeps the compressed output, not the original, as the file that will be uploaded on
        // save.
        curFilename = result.getImage().getCompressPath();

        // Loads the preview through the main handler with the application context.
        BaseApplication.mHander.post(new Runnable() {
            @Override
            public void run() {
                Picasso.with(BaseApplication.getInstance()).load(new File(curFilename)).centerCrop().fit().into(logoIv);
            }
        });

    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Clearing the path means the next save sends no logo, and tapping the avatar falls back
        // to the server logo.
        curFilename = null;
    }

    @Override
    public void takeCancel() {
        curFilename = null;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Only a WAIT result is remembered, because that is the case where the system dialog
        // answers later in onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {// 监控/拦截/屏蔽返回键
            // While the date popup is showing, back only closes it. Otherwise the key goes on to
            // the normal handling, which also checks the emoji popup in onBackPressed.
            if (selectDatePopupWindow != null && selectDatePopupWindow.isShowing()) {
                selectDatePopupWindow.dismiss();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void imageOnClick(int type, TakePhoto takePhoto) {

        // Each pick targets a new timestamped jpg under the external "temp" directory. The
        // directory is created first so the capture and crop have somewhere to write.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(file);
        // Compression and TakePhoto options are applied to the instance passed in, but the pick
        // itself is started through getTakePhoto(). Both are the same object when called from the
        // sheet.
        CommentActivity.configCompress(takePhoto);
        CommentActivity.configTakePhotoOption(takePhoto);
        switch (type) {
            case 0:
                getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());

                break;
            case 1:
                getTakePhoto().onPickFromDocumentsWithCrop(imageUri, getCropOptions());
                break;
            // Any other position does nothing, so no picker opens.
            default:
                break;
        }
    }

    /**
     * An aspect of 800 by 800 is a square crop. setWithOwnCrop(false) leaves the cropping to
     * something other than TakePhoto's built-in cropper.
     */
    private CropOptions getCropOptions() {
        int height = 800;
        int width = 800;
        boolean withWonCrop = false;

        CropOptions.Builder builder = new CropOptions.Builder();

        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(withWonCrop);
        return builder.create();
    }

    private void setUpEmojiPopup() {
        // Attached to nameEdit so emojis are typed into the name field. Only the shown and dismiss
        // listeners do work, switching emojiBtn's background between the keyboard and emoji icons.
        emojiPopup = EmojiPopup.Builder.fromRootView(rootLayout).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClicked(final View v) {

            }
        }).setOnEmojiClickedListener(new OnEmojiClickedListener() {
            @Override
            public void onEmojiClicked(@NonNull final Emoji emoji) {

            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                emojiBtn.setBackgroundResource(R.drawable.kbd_pop);

            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(@Px final int keyBoardHeight) {

            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                emojiBtn.setBackgroundResource(R.drawable.emoji_pop);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {

            }
        }).build(nameEdit);
    }

    @Override
    public void onBackPressed() {
        // Back closes the emoji popup first and only leaves the screen on a second press.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onStop() {
        if (emojiPopup != null) {
            // Dismissed on stop so the popup is not left attached while the screen is no longer
            // visible.
            emojiPopup.dismiss();
        }
        super.onStop();
    }

    /**
     * Runs the save in the background. It takes the logo path and the activity at start, and reads
     * the remaining form values later on the main thread.
     */
    private class UpdateInfoThread extends Thread {

        private String logoFilename = null;
        private Activity act = null;

        public UpdateInfoThread(String logoFilename, Activity act) {
            this.logoFilename = logoFilename;
            this.act = act;
        }

        /**
         * Everything is posted to the main handler because it reads nameEdit, curDateTv and
         * genderIndex and shows toasts. serverLogoName is null when no new avatar was picked.
         */
        private void updateUserInfo(final String serverLogoName) {
            BaseApplication.mHander.post(new Runnable() {
                @Override
                public void run() {

                    final String name = nameEdit.getText().toString().trim();
                    // A name that is empty after trimming stops the save with an error toast and
                    // sends no request.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.getInstance().showError("用户名不允许为空");
                    } else {


                        final String birthdate = curDateTv.getText().toString().trim();

                        BaseProtocol req = new Pro12UserInfoUpdate(name, genderIndex, birthdate, serverLogoName);

                        NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter() {
                            @Override
                            public void onEndWhileMainThread(BaseProtocol req) {
                                ToastUtils.getInstance().showRight("修改个人信息成功");
                                // After success the screen closes and the cached user info is
                                // dropped. The mine fragment's updateFlag is cleared and the user
                                // info is fetched again.
                                act.finish();
                                BaseApplication.curUserInfo = null;
                                if(MainActivity.getMineFragment() != null){
                                    MainActivity.getMineFragment().updateFlag = false;
                                }

                                BaseApplication.requestUserInfo();
                            }
                        });
                    }


                }

            });
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(logoFilename)) {

                // With no new avatar, the upload is skipped and the profile update is sent at
                // once.
                updateUserInfo(null);

            } else {
                List<String> lst = new ArrayList<>();
                lst.add(logoFilename);

                Pro16FileUploadThread thread = new Pro16FileUploadThread(lst, act, new UploadCallback() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.getInstance().showError("上传失败,请重试");
                    }

                    @Override
                    public void onComplete(List<String> serverFileList) {
                        // Only the first returned server name is used as the logo. An empty list
                        // ends the save with no update request and no message.
                        if (!serverFileList.isEmpty()) {
                            updateUserInfo(serverFileList.get(0));
                        }
                    }
                });
                thread.start();
            }

        }


    }
}
