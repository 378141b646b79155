/*
 * Keeps at most one loading dialog through a shared instance. dialogLoading drops any dialog it
 * holds before it builds and shows a new one, and both close methods dismiss the dialog and clear
 * the reference. Dialogs are created and shown here, so these calls belong on the main thread.
 */
package com.velnetor.rylib.diaplay;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * The wallet's one loading dialog.
 */
public class DialogDisplay {
    private static DialogDisplay instance;
    private        Dialog        loadingDialog;

    private DialogDisplay() {
    }

    public static DialogDisplay getInstance() {
        synchronized (DialogDisplay.class) {
            if (instance == null) {
                instance = new DialogDisplay();
            }
        }
        return instance;
    }

    /**
     * Shows the loading dialog with this text over the given screen, closing one already shown.
     */
    public void dialogLoading(Context context, String msg) {
        // Dismissing first means the reference is never overwritten while a shown dialog is still
        // on screen.
        hideDailog();
        loadingDialog = new Dialog(context);
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.setContentView(R.layout.w_dialog_progress);
        ((TextView) loadingDialog.findViewById(R.id.progress_dialog_tip)).setText(msg);
        // Back key and outside taps leave the dialog up; only dialogCloseLoading or hideDailog
        // removes it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dialogCloseLoading(Context context) {
        hideDailog();
    }

    public void hideDailog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later call never dismisses a stale
        // dialog.
        loadingDialog = null;
    }
}
