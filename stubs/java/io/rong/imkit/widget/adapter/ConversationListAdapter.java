// Stand-in for the instant-messaging SDK's conversation list adapter
// (io.rong.imkit.widget.adapter.ConversationListAdapter): one row per conversation (portrait, title,
// latest message, time, unread count); a portrait click goes to OnPortraitItemClick when one is set,
// else to RongIM's ConversationListBehaviorListener.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends BaseAdapter {

    public interface OnPortraitItemClick {
        void onPortraitItemClick(View view, UIConversation uiConversation);

        boolean onPortraitItemLongClick(View view, UIConversation uiConversation);
    }

    protected Context mContext;
    private final List<UIConversation> items = new ArrayList<UIConversation>();
    private OnPortraitItemClick onPortraitItemClick;

    public ConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setOnPortraitItemClick(OnPortraitItemClick onPortraitItemClick) {
        this.onPortraitItemClick = onPortraitItemClick;
    }

    public void clear() {
        items.clear();
    }

    public void addCollection(List<UIConversation> collection) {
        items.addAll(collection);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class Holder {
        ImageView portrait;
        TextView title, content, time, unread;
    }

    private TextView text(LinearLayout parent, float sp, int color, float weight) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        parent.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            int pad = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(mContext);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.portrait = new ImageView(mContext);
            holder.portrait.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.portrait, new LinearLayout.LayoutParams(pad * 5, pad * 5));
            LinearLayout middle = new LinearLayout(mContext);
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            holder.title = text(middle, 16, Color.BLACK, 0);
            holder.content = text(middle, 14, Color.GRAY, 0);
            LinearLayout right = new LinearLayout(mContext);
            right.setOrientation(LinearLayout.VERTICAL);
            row.addView(right);
            holder.time = text(right, 12, Color.GRAY, 0);
            holder.unread = text(right, 12, Color.RED, 0);
            row.setTag(holder);
            convertView = row;
        }
        holder = (Holder) convertView.getTag();
        final UIConversation conv = getItem(position);
        holder.title.setText(conv.getUIConversationTitle());
        holder.content.setText(conv.getConversationContent());
        holder.time.setText(conv.getUIConversationTime() == 0 ? ""
                : DateFormat.format("MM-dd HH:mm", conv.getUIConversationTime()));
        holder.unread.setText(conv.getUnReadMessageCount() > 0 ? "" + conv.getUnReadMessageCount() : "");
        holder.portrait.setImageDrawable(null);
        if (conv.getIconUrl() != null) Picasso.with(mContext).load(conv.getIconUrl()).into(holder.portrait);
        holder.portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPortraitItemClick != null) {
                    onPortraitItemClick.onPortraitItemClick(v, conv);
                } else if (RongIM.getConversationListBehaviorListener() != null) {
                    RongIM.getConversationListBehaviorListener().onConversationPortraitClick(v.getContext(),
                            conv.getConversationType(), conv.getConversationTargetId());
                }
            }
        });
        holder.portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onPortraitItemClick != null) return onPortraitItemClick.onPortraitItemLongClick(v, conv);
                return RongIM.getConversationListBehaviorListener() != null
                        && RongIM.getConversationListBehaviorListener().onConversationPortraitLongClick(v.getContext(),
                        conv.getConversationType(), conv.getConversationTargetId());
            }
        });
        return convertView;
    }
}
