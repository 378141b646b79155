/*
 * Shows a full-screen popup over a translucent dark backdrop, listing item titles, with a tag icon
 * on the selected row. The inner adapter reads the window's select_position each time it binds a
 * row, so the selection passed to the constructor, or a later setSelect_position call, decides
 * which row carries the icon. Row clicks go straight to the caller's listener, while the back key
 * or a tap on the ll_co area dismisses the window.
 */
package com.oblatix.petdog.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;

import java.util.List;

public class GroupFunctionWindow extends PopupWindow {

    private View groupPop;
    private GroupAdapter groupAdapter;
    private ListView listview;
    LinearLayout ll_co;

    /**
     * Index of the row that shows the tag icon; shared with GroupAdapter, which reads it on each
     * bind.
     */
    private int select_position = 0;


    public GroupFunctionWindow(Context context, List<RecyclerBean> mDatas,
                               AdapterView.OnItemClickListener l, int select) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter(context, mDatas, R.layout.common_text_dialog);
        }
        groupPop = inflater.inflate(R.layout.common_dialog_list, null);
        groupPop.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        GroupFunctionWindow.this.dismiss();
                    }
                }
                // Returning false leaves the key event unconsumed even after the dismiss.
                return false;
            }
        });
        listview = (ListView) groupPop.findViewById(R.id.commentListview);
        ll_co = (LinearLayout) groupPop.findViewById(R.id.ll_co);
        // Taps on this container dismiss the popup.
        ll_co.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GroupFunctionWindow.this.dismiss();
            }
        });

        listview.setAdapter(groupAdapter);
        // 设置SelectPicPopupWindow的View
        this.setContentView(groupPop);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置半透明背景
        ColorDrawable dw = new ColorDrawable(0x99000000);
        // Alpha 0x99 is 153 of 255, so the backdrop is black at about 60 percent opacity over the
        // screen behind.
        this.setBackgroundDrawable(dw);
        //设置item子项点击
        listview.setOnItemClickListener(l);
        //键盘弹出,popupwindow上移
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable lets the popup receive key events, which the back-key listener above relies
        // on, and lets it take input focus when the soft keyboard resizes it.
        this.setFocusable(true);

        //筛选
        select_position = select;
    }

    public GroupAdapter getGroupAdapter() {
        return groupAdapter;
    }

    public class GroupAdapter extends CommonAdapter<RecyclerBean> {
        public GroupAdapter(Context context, List<RecyclerBean> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder helper, RecyclerBean item, int pos, View v) {
            TextView tv_text_dialog_titile = helper.getView(R.id.tv_text_dialog_titile);
            // Only the row whose position equals select_position shows the tag, and every other
            // row hides it, including a row view that showed it earlier.
            if (pos == select_position) {
                //如果是选择item
                helper.getView(R.id.iv_text_title_tag).setVisibility(View.VISIBLE);

            } else {
                //如果不是选择item
                helper.getView(R.id.iv_text_title_tag).setVisibility(View.GONE);
            }

            tv_text_dialog_titile.setText(item.title);
        }

        /**
         * Updates the shared selection and redraws the list so the icon moves to the new row; the
         * value is not range-checked, so a position outside the list leaves no row tagged.
         */
        public void setSelect_position(int position) {
            select_position = position;
            this.notifyDataSetChanged();
        }
    }


}
