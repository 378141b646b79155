package com.oblatix.petdog.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.oblatix.petdog.ui.model.user.MyOrderActivity;
import com.oblatix.petdog.utils.DownloadUtil;

import java.io.File;

/**
 * The app's plain dialogs, each showing the text its caller passes.
 */
public class CustomShowDialog {

    /**
     * The new password after a reset; confirming closes the reset screen, back to login.
     */
    public static void ShowPwdResetDialog(final Activity act, String newPwd) {
        // Not cancelable, so Back cannot dismiss it. The only way out is the button, which always
        // closes the reset screen after the new password has been shown.
        new AlertDialog.Builder(act).setTitle("密码已重置").setMessage("您的新密码为: " + newPwd)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This finishes the activity that showed the dialog, not the dialog alone.
                        act.finish();
                    }
                }).show();
    }

    /**
     * An unpaid order blocks a new one: leads to the orders screen.
     */
    public static void ShowNeedPayDialog(final Activity act, String msg) {
        new AlertDialog.Builder(act).setTitle("提示").setMessage(msg)
                .setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes itself on any button. Each confirm opens a new orders
                        // screen.
                        BaseApplication.startActivity(act, MyOrderActivity.class);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * No dog to suit: confirming opens the post composer on the feed (MainActivity.showNodogTip).
     */
    public static void ShowNodogDialog(Activity act, String hint) {
        new AlertDialog.Builder(act).setTitle("提示").setMessage(hint)
                .setPositiveButton("去发帖", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The main screen may already be gone. In that case confirming only closes
                        // the dialog.
                        if (MainActivity.instance != null) {
                            MainActivity.instance.showNodogTip();
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * A new version has been downloaded from url: confirming installs the saved APK. type is 0 at
     * the only caller (an ordinary update).
     */
    public static void ShowCustomDialog(final Activity act, String content, final String url, int type) {
        new AlertDialog.Builder(act).setTitle("发现新版本").setMessage(content)
                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The APK is found by the same url the download was saved under, so url
                        // must be the one that was downloaded.
                        File apk = new File(DownloadUtil.getSavedFilePath(url));
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // This MIME type routes the intent to the package installer.
                        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                        // The installer is started in its own task, apart from the caller's stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        act.startActivity(intent);
                    }
                }).setNegativeButton("以后再说", null).show();
    }

    /**
     * Shown before the contact form of an adoption request.
     */
    public static void ShowTipDialog(Activity act) {
        new AlertDialog.Builder(act).setTitle("提示").setMessage("请填写联系信息并提交领养申请,我们会尽快与您联系。")
                .setPositiveButton("我知道了", null).show();
    }
}
