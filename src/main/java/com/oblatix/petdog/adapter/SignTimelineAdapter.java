/*
 * Binds users' signatures into a vertical timeline in a ListView, one row per entry, showing the
 * signature text and a time derived from the entry's timestamp. getView reuses converted views
 * through a ViewHolder kept in the view's tag. It styles the first row differently from the rest,
 * with a hidden top line, darker text and a distinct dot.
 */
package com.oblatix.petdog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.bean.UserInfo;
import com.oblatix.petdog.ui.WebActivity;
import com.oblatix.petdog.utils.MyDateUtils;
import com.vanniktech.emoji.EmojiTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SignTimelineAdapter extends BaseAdapter {
    /**
     * May be null, in which case getCount reports 0 and the ListView shows no rows.
     */
    private List<UserInfo> infoList = null;
    private Context context = null;

    private static SimpleDateFormat dateSDF = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared parser for each entry's time field in getView. Being public and static, one instance
     * serves every adapter.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    class ViewHolder {
        TextView tvDot;
        TextView timeTv;
        EmojiTextView signTv;
        TextView tvTopLine;
    }

    public SignTimelineAdapter(Context context, List<UserInfo> lst) {
        this.infoList = lst;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (infoList == null) {
            return 0;
        }
        return infoList.size();
    }

    @Override
    public Object getItem(int i) {
        return infoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views cached in a ViewHolder tag only when the ListView
        // offers no view to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.sign_timeline_item, null);
            holder = new ViewHolder();
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.signTv = (EmojiTextView) convertView.findViewById(R.id.signTv);
            holder.tvDot = (TextView) convertView.findViewById(R.id.tvDot);
            holder.tvTopLine = (TextView) convertView.findViewById(R.id.tvTopLine);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserInfo info = (UserInfo) getItem(position);
        holder.signTv.setText(info.sign);
        Date date = null;
        try {
            // Time must match "yyyy-MM-dd HH:mm:ss"; on failure date stays null and the time text
            // is cleared.
            date = sdf.parse(info.time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date != null) {
            holder.timeTv.setText(MyDateUtils._fromToday(date));
        } else {
            holder.timeTv.setText("");
        }

        // Called after setText so that it works on this row's signature.
        WebActivity.processTextView(holder.signTv);

        // Both branches set the top line, both text colours and the dot, since a reused view still
        // carries the last row's styling. Position 0 gets 0xFF555555 text and later rows get
        // 0xFF999999.
        if (position == 0) {
            holder.tvTopLine.setVisibility(View.INVISIBLE);
            holder.timeTv.setTextColor(0xFF555555);
            holder.signTv.setTextColor(0xFF555555);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_first);
        } else {
            holder.tvTopLine.setVisibility(View.VISIBLE);
            holder.timeTv.setTextColor(0xFF999999);
            holder.signTv.setTextColor(0xFF999999);
            holder.tvDot.setBackgroundResource(R.drawable.timelline_dot_normal);
        }
        return convertView;
    }
}
