// Stand-in for the instant-messaging SDK's real-time location template
// (io.rong.imkit.widget.provider.RealTimeLocationMessageProvider). No location-sharing service can be
// had and no such message is ever made here: it carries no @ProviderTag, so it is only registered and listed.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public class RealTimeLocationMessageProvider extends IContainerItemProvider.MessageProvider<MessageContent> {

    @Override
    public Spannable getContentSummary(MessageContent content) {
        return new SpannableString("[位置共享]");
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        return new TextView(context);
    }

    @Override
    public void bindView(View view, int position, MessageContent content, UIMessage message) {
        ((TextView) view).setText(getContentSummary(content));
    }

    @Override
    public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
    }

    @Override
    public void onItemLongClick(View view, int position, MessageContent content, UIMessage message) {
    }
}
