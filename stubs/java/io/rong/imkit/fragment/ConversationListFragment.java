// Stand-in for the instant-messaging SDK's conversation list screen
// (io.rong.imkit.fragment.ConversationListFragment): lists the kept conversations of the types named
// in its uri's query (all when none) through the adapter set on it, refreshed when shown and when the
// unread count changes. A tap opens the conversation and a long press offers to delete it, unless
// RongIM's ConversationListBehaviorListener takes the event.
package io.rong.imkit.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private Uri uri;
    private ListView listView;

    private final IUnReadMessageObserver observer = new IUnReadMessageObserver() {
        @Override
        public void onCountChanged(int count) {
            refresh();
        }
    };

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) listView.setAdapter(adapter);
        refresh();
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        if (adapter == null) adapter = new ConversationListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIConversation conv = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationClick(getActivity(), view, conv)) {
                    RongIM.getInstance().startConversation(getActivity(), conv.getConversationType(),
                            conv.getConversationTargetId(), conv.getUIConversationTitle());
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final UIConversation conv = adapter.getItem(position);
                RongIM.ConversationListBehaviorListener l = RongIM.getConversationListBehaviorListener();
                if (l == null || !l.onConversationLongClick(getActivity(), view, conv)) {
                    // Offers only delete, while the SDK's list also offers pinning.
                    new AlertDialog.Builder(getActivity()).setTitle(conv.getUIConversationTitle())
                            .setItems(new String[]{"删除会话"}, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RongIMClient.getInstance().removeConversation(conv.getConversationType(),
                                            conv.getConversationTargetId());
                                    refresh();
                                }
                            }).show();
                }
                return true;
            }
        });
        RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, types());
        return listView;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
        listView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) refresh();
    }

    private Conversation.ConversationType[] types() {
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        if (uri != null) {
            for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
                // Only the parameter's presence counts here, and its value, which the SDK reads as
                // whether to aggregate, is ignored.
                if (uri.getQueryParameter(type.getName()) != null) types.add(type);
            }
        }
        return types.toArray(new Conversation.ConversationType[types.size()]);
    }

    private void refresh() {
        if (adapter == null) return;
        adapter.clear();
        List<UIConversation> list = new ArrayList<UIConversation>();
        for (Conversation conv : RongIMClient.getInstance().getConversationList(types())) {
            list.add(new UIConversation(conv));
        }
        adapter.addCollection(list);
        adapter.notifyDataSetChanged();
    }
}
