/*
 * A small fluent dialog: construct it, call builder(), then set the message and buttons, and
 * finally call show(). The message and buttons are only looked up in builder(), so the other calls
 * must come after it.
 */
package com.velnetor.rylib.wallet.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velnetor.rylib.R;

/**
 * A message with a negative (left) and a positive (right) button; each button shows only once set
 * and closes the dialog after its listener runs.
 */
public class AlertDialog {
    private Context  context;
    private Dialog   dialog;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_right;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * Inflates the layout with no parent, so the root's layout params are not applied until
     * setContentView attaches the view.
     */
    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout._base_dialog, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        dialog = new Dialog(context);
        // Android requires window features to be requested before setContentView, so these two
        // calls must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Back presses and touches outside the dialog do not close it, so only a set button's
        // click dismisses it.
        dialog.setCancelable(false);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        tv_content.setText(msg);
        return this;
    }

    public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        setButton(tv_right, text, listener);
        return this;
    }

    public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        setButton(tv_left, text, listener);
        return this;
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss, while the dialog is still
                // showing, so it may read the dialog's views.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
    }

    public void show() {
        dialog.show();
    }
}
