/*
 * Alert sheet contract: addItem and show return an AlertSheetDialog, and the content view is set
 * by View or id.
 */
package com.oblatix.petdog.alertsheet;

import android.view.View;

import com.oblatix.petdog.utils.AlertSheetDialog;

public interface IAlertSheetDialog {
    AlertSheetDialog addItem(String text);

    AlertSheetDialog show(View v);

    void dismiss();

    void setView(View view);

    void setView(int id);

    View getView();
}
