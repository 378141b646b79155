// Stand-in for the instant-messaging SDK's item-view provider (io.rong.imkit.widget.provider.IContainerItemProvider)
// and its message template base, MessageProvider: makes and fills the view of one message body class.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {
    View newView(Context context, ViewGroup group);

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider<T> {
        /** The one-line text of the body (conversation list, notices). */
        public abstract Spannable getContentSummary(T content);

        public abstract void bindView(View view, int position, T content, UIMessage message);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        public abstract void onItemLongClick(View view, int position, T content, UIMessage message);
    }
}
