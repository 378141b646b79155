/*
 * Renders the chat notice shown when a red packet is opened, and its conversation-list summary,
 * phrased from the signed-in user's point of view. RongIM creates the item view through newView,
 * which stores a ViewHolder in the view's tag, and bindView then reads that tag to fill the text,
 * so newView must run first for a given view. Both getContentSummary and bindView compare the
 * current user id with the opener and sender ids in the message, and text is produced only when
 * the user opened or sent the packet. Taps and long taps do nothing.
 */
package com.velnetor.rylib.rp.extend;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.util.LogUtil;
import com.velnetor.rylib.common.util.StringUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * Registers this provider for opened-packet messages, with no portrait, the item centered, and the
 * summary shown without a sender name in front.
 */
@ProviderTag(messageContent = JrmfRedPacketOpenedMessage.class, showPortrait = false, centerInHorizontal = true, showSummaryWithName = false)
public class JrmfRedPacketOpenMessageProvider extends IContainerItemProvider.MessageProvider<JrmfRedPacketOpenedMessage> {

    /**
     * Keeps the notice TextView so bindView does not search the layout again each time a view is
     * reused.
     */
    class ViewHolder {
        TextView packet_message;
    }

    @Override
    public Spannable getContentSummary(JrmfRedPacketOpenedMessage content) {
        // Stays null, meaning no summary, when content is null, any of the three ids is empty, or
        // the user neither opened nor sent the packet.
        SpannableString spannableString = null;
        if (content != null) {
            String userId = CurrentUser.getUserId();
            String openBy = content.getOpenPacketId();
            String sendBy = content.getSendPacketId();
            String isGotDone = content.getIsGetDone();
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(openBy) && !TextUtils.isEmpty(sendBy)) {
                // The opener check comes first, so a user who sent and opened the same packet gets
                // the own-packet wording; isGetDone equal to "1" adds that the packet is fully
                // claimed, and any other value, null included, leaves that part off.
                if (userId.equals(openBy)) {
                    String contentSummary = "";
                    if (userId.equals(sendBy)) {
                        if ("1".equals(isGotDone)) {
                            contentSummary = "你领取了自己的红包，你的红包已被领完";
                        } else {
                            contentSummary = "你领取了自己的红包";
                        }
                    } else {
                        // 本地缓存里没有发送者名字时，使用消息里带的昵称
                        String name = CurrentUser.getNameById(sendBy);
                        contentSummary = "你领取了" + (StringUtil.isEmpty(name) ? content.getSendNickName() : name) + "的红包";
                    }
                    spannableString = new SpannableString(contentSummary);
                } else if (userId.equals(sendBy)) {
                    String contentSummary = "";
                    if ("1".equals(isGotDone)) {
                        contentSummary = content.getOpenNickName() + "领取了你的红包，你的红包已被领完";
                    } else {
                        contentSummary = content.getOpenNickName() + "领取了你的红包";
                    }
                    spannableString = new SpannableString(contentSummary);
                }
            } else {
                LogUtil.i("JrmfRedPacketOpenedMessage:", "id不能为空!!!");
            }
        }
        return spannableString;
    }

    /**
     * Tapping the notice does nothing.
     */
    @Override
    public void onItemClick(View view, int position, JrmfRedPacketOpenedMessage redPacketMessage, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout._open_packet, null);
        // The holder is attached with setTag here so bindView can fetch it with getTag instead of
        // looking up the TextView again.
        ViewHolder holder = new ViewHolder();
        holder.packet_message = (TextView) view.findViewById(R.id.packet_message);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, JrmfRedPacketOpenedMessage redPacketMessage, UIMessage uiMessage) {
        ViewHolder holder = (ViewHolder) view.getTag();

        if (redPacketMessage != null) {
            String userId = CurrentUser.getUserId();
            String openBy = redPacketMessage.getOpenPacketId();
            String sendBy = redPacketMessage.getSendPacketId();
            String isGotDone = redPacketMessage.getIsGetDone();
            // When an id is empty or the user is neither opener nor sender, the notice is empty,
            // as getContentSummary gives no text; a recycled view keeps nothing it showed before.
            holder.packet_message.setText("");
            // Same branching and wording as getContentSummary, so the list summary and the chat
            // notice read alike.
            if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(openBy) && !TextUtils.isEmpty(sendBy)) {
                if (userId.equals(openBy)) {
                    String contentSummary = "";
                    if (userId.equals(sendBy)) {
                        if ("1".equals(isGotDone)) {
                            contentSummary = "你领取了自己的红包，你的红包已被领完";
                        } else {
                            contentSummary = "你领取了自己的红包";
                        }
                    } else {
                        String name = CurrentUser.getNameById(sendBy);
                        contentSummary = "你领取了" + (StringUtil.isEmpty(name) ? redPacketMessage.getSendNickName() : name) + "的红包";
                    }
                    SpannableString spannableStr = new SpannableString(contentSummary);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa9d3b"));
                    // Colors only the last two characters. For example "你领取了自己的红包" has 9
                    // characters, so the span runs from 7 to 9 and covers "红包"; in the texts
                    // ending "已被领完" it covers "领完" instead.
                    spannableStr.setSpan(span, contentSummary.length() - 2, contentSummary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.packet_message.setText(spannableStr);
                } else if (userId.equals(sendBy)) {
                    String contentSummary = "";
                    if ("1".equals(isGotDone)) {
                        contentSummary = redPacketMessage.getOpenNickName() + "领取了你的红包，你的红包已被领完";
                    } else {
                        contentSummary = redPacketMessage.getOpenNickName() + "领取了你的红包";
                    }
                    SpannableString spannableStr = new SpannableString(contentSummary);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#fa9d3b"));
                    // Same coloring for the sender-side text; for example "A领取了你的红包" has 8
                    // characters, so the span runs from 6 to 8.
                    spannableStr.setSpan(span, contentSummary.length() - 2, contentSummary.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.packet_message.setText(spannableStr);
                }
            } else {
                // Only logged; the text was already cleared above, so the item shows as empty.
                LogUtil.i("JrmfRedPacketOpenedMessage:", "id不能为空!!!");
            }

        }
    }

    @Override
    public void onItemLongClick(View view, int position, JrmfRedPacketOpenedMessage redPacketMessage, UIMessage uiMessage) {

    }
}
