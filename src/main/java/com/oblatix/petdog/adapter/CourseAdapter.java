/*
 * Builds each course-list row in code, a vertical pair of text views, and fills it from the
 * CourseInfo at its position. A row the ListView hands back for reuse keeps its two text views in
 * a ViewHolder tag, so only the texts change and no views are built again.
 */
package com.oblatix.petdog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatix.petdog.protocol.bean.CourseInfo;

import java.util.List;

/**
 * Rows of the course list: title, then time, likes and comments. The item id is the position.
 */
public class CourseAdapter extends BaseAdapter {
    private Context context;
    private List<CourseInfo> courseLst;

    public CourseAdapter(Context context, List<CourseInfo> courseLst) {
        this.context = context;
        // The list is kept by reference, so when the caller changes it the rows show the change
        // after notifyDataSetChanged; a null list makes getCount throw.
        this.courseLst = courseLst;
    }

    @Override
    public int getCount() {
        return courseLst.size();
    }

    @Override
    public Object getItem(int position) {
        return courseLst.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        TextView titleTv;
        TextView infoTv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Converts 10 dp to pixels, and the cast truncates: a density of 1.5 gives 15 px, and
            // 2.0 gives 20 px.
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.titleTv = new TextView(context);
            holder.titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.titleTv.setTextColor(Color.BLACK);
            holder.infoTv = new TextView(context);
            holder.infoTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.infoTv.setTextColor(Color.GRAY);
            row.addView(holder.titleTv);
            row.addView(holder.infoTv);
            // The tag lets the reuse branch reach the text views without a lookup; a convertView
            // not built here would fail that cast.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseInfo info = courseLst.get(position);
        holder.titleTv.setText(info.title);
        // A null time shows as empty, and every ".0" is removed, so a trailing fraction such as
        // "12:30:00.0" becomes "12:30:00".
        holder.infoTv.setText((info.time == null ? "" : info.time.replace(".0", "")) + "   赞 " + info.upCount + "   评论 " + info.commentCount);
        return convertView;
    }
}
