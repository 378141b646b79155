/*
 * Shows a popup anchored at the bottom of the screen over a dimmed background, with one tappable
 * row per string or with a view the caller supplies. Each constructor stores the context and
 * items, then init() builds the rows and the PopupWindow; the View constructor then swaps the
 * popup's content. show() calls backgroundAlpha and anchors the popup at the bottom center of
 * rootView, and any dismissal notifies the listener and restores alpha 1.0. dismiss() also drops
 * the popup, params, content and listener, after which show() does nothing.
 */
package com.oblatix.petdog.utils;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.alertsheet.AlertSheetClickListener;
import com.oblatix.petdog.alertsheet.IAlertSheetDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 从底部弹出的选项列表
 */

public class AlertSheetDialog implements IAlertSheetDialog {

    private Context mContext;
    private PopupWindow mPopupWindow;
    private LinearLayout contentView;//总的contentView
    private LinearLayout.LayoutParams item_params;
    /**
     * Null for the View constructor, so init() builds no rows in that case.
     */
    private List<String> items;
    /**
     * Read only when a row is tapped or the popup closes, so it can be set after construction, for
     * example by chaining setAlertSheetClickListener after the constructor.
     */
    private AlertSheetClickListener alertSheetClickListener;

    public AlertSheetDialog(Context context, View view) {
        this.mContext = context;
        init();
        setView(view);
    }


    public AlertSheetDialog(Context context, String[] items) {
        this.mContext = context;
        // Arrays.asList gives a fixed-size list backed by the caller's array.
        this.items = Arrays.asList(items);
        init();
    }

    public AlertSheetDialog(Context context, List<String> items) {
        this.mContext = context;
        this.items = items;
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        //每个条目布局样式
        item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置间隔
        item_params.setMargins(0, 0, 0, 2);

        // Inflated with no parent; each row gets its size and its 2-pixel bottom margin from
        // item_params when it is added.
        contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.alert_sheet_dialog, null);

        // A null or empty list leaves only the inflated container, with no rows.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_alert_sheet, null);

                // Copied into a final local so each row's listener reports its own position, for
                // example 1 for the second string.
                final int finalI = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (alertSheetClickListener != null) {
                            alertSheetClickListener.onSheetItemClickListener(v, finalI);
                        }
                        // Closes the PopupWindow directly rather than calling this.dismiss(), so
                        // the fields stay set and the dialog can be shown again; the dismiss
                        // listener still runs.
                        mPopupWindow.dismiss();
                    }
                });

                TextView title = (TextView) view.findViewById(R.id.tv_alert_sheet_title);
                title.setText(items.get(i));
                // Inserted at position i, so the rows come in list order ahead of any children the
                // layout already holds.
                contentView.addView(view, i, item_params);
            }
        }

        // The last argument makes the popup focusable, which lets it take the back key and outside
        // touches and close itself.
        mPopupWindow = new PopupWindow(contentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        //设置一个有色的背景，这候给人的效果是一种变暗了的效果
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (alertSheetClickListener != null) {
                    alertSheetClickListener.onSheetDialogDismiss();
                }
                backgroundAlpha(1.0f);
            }
        });
        // A tap on the container outside any row closes the popup; row views handle their own
        // clicks first.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    @Override
    public AlertSheetDialog addItem(String itemStr) {
        return this;
    }

    @Override
    public AlertSheetDialog show(View rootView) {
        // Guards against showing twice and against a popup already cleared by dismiss().
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            // 改变透明度
            backgroundAlpha(0.5f);
            mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return this;
    }

    /**
     * 关闭窗口
     */
    @Override
    public void dismiss() {
        // Does nothing unless the popup is showing, so nothing is cleared for a popup that was
        // never shown.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
            item_params = null;
            contentView = null;
            alertSheetClickListener = null;
        }
    }

    /**
     * 改变透明度,可以重写使窗口出现的位置背景发生变化
     */
    public void backgroundAlpha(float bgAlpha) {
    }

    /**
     * 直接通过方法设置view
     */
    @Override
    public void setView(View view) {
        // In the View constructor this replaces the inflated content; getView returns what the
        // popup shows.
        mPopupWindow.setContentView(view);
    }

    @Override
    public void setView(int layoutResID) {
        setView(LayoutInflater.from(mContext).inflate(layoutResID, null));
    }

    @Override
    public View getView() {
        if (contentView != null) {
            return mPopupWindow.getContentView();
        } else {
            // contentView is null only after dismiss() has cleared it.
            throw new IllegalArgumentException("你需要先调用setView()方法，或者使用其他构造方法");
        }
    }

    /**
     * 条目点击和消失的监听器
     */
    public AlertSheetDialog setAlertSheetClickListener(AlertSheetClickListener alertSheetClickListener) {
        this.alertSheetClickListener = alertSheetClickListener;
        return this;
    }

}
