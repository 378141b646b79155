/*
 * Callbacks for an alert sheet: item clicks by view and index, and dismissal.
 */
package com.oblatix.petdog.alertsheet;

import android.view.View;

import com.oblatix.petdog.utils.AlertSheetDialog;

public interface AlertSheetClickListener {
    AlertSheetDialog onSheetItemClickListener(View v, int index);

    void onSheetDialogDismiss();
}
