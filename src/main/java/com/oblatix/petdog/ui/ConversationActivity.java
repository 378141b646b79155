/*
 * Builds the chat screen in code from the intent URI: the last path segment picks the conversation
 * type, and query parameters give the target and title. refresh reloads every kept message for the
 * target, reverses them and clears the target's unread count; it runs on unread-count changes
 * while the screen is resumed, after each send and after each plugin tap. Each message row uses
 * the IM provider for its content type, falling back to a summary text, and lets the behavior
 * listener take clicks before the provider does.
 */
package com.oblatix.petdog.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen the IM opens (rong://<package>/conversation/<type>?targetId=..&title=..): the
 * target's name, the kept messages, the plugins of the registered extension modules, and an input
 * with a send button.
 */
public class ConversationActivity extends FragmentActivity {

	/** Target of the open conversation (read by the voice and video plugins). */
	public static String mTargetId;

	/**
	 * Stays PRIVATE when there is no URI or no type's name equals its last path segment.
	 */
	private Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
	private String targetId;
	private List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private RongExtension extension;

	private IUnReadMessageObserver observer = new IUnReadMessageObserver() {
		@Override
		public void onCountChanged(int count) {
			refresh();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		String title = null;
		if (uri != null) {
			// Compares every type's name with the last path segment without breaking, so the last
			// match wins.
			for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
				if (t.getName().equals(uri.getLastPathSegment())) {
					type = t;
				}
			}
			targetId = uri.getQueryParameter("targetId");
			title = uri.getQueryParameter("title");
		}
		// Kept static so the plugins can read it without a reference to this screen.
		mTargetId = targetId;
		UserInfo target = RongUserInfoManager.getInstance().getUserInfo(targetId);
		if (TextUtils.isEmpty(title)) {
			// Title fallback order: the query title, then the cached user name, then the raw
			// target id.
			title = target != null ? target.getName() : targetId;
		}
		extension = new RongExtension(this, type, targetId);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (10 * getResources().getDisplayMetrics().density);
		TextView titleTv = new TextView(this);
		titleTv.setTextSize(18);
		titleTv.setPadding(pad, pad, pad, pad);
		titleTv.setText(title);
		root.addView(titleTv);

		ListView listView = new ListView(this);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		// Height 0 with weight 1 makes the list fill the space left between the title and the two
		// bars.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout plugins = new LinearLayout(this);
		// One button for each plugin of each registered module that offers plugins for this type.
		for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
			for (final IPluginModule plugin : module.getPluginModules(type)) {
				Button btn = new Button(this);
				btn.setText(plugin.obtainTitle(this));
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// no conversation fragment here: the plugins get none
						plugin.onClick(null, extension);
						refresh();
					}
				});
				plugins.addView(btn);
			}
		}
		HorizontalScrollView pluginBar = new HorizontalScrollView(this);
		pluginBar.addView(plugins);
		root.addView(pluginBar);

		LinearLayout inputBar = new LinearLayout(this);
		final EditText input = new EditText(this);
		inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button sendBtn = new Button(this);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString();
				// Whitespace-only input is not sent, but non-empty text is sent untrimmed.
				if (!TextUtils.isEmpty(text.trim())) {
					RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text));
					input.setText("");
					refresh();
				}
			}
		});
		inputBar.addView(sendBtn);
		root.addView(inputBar);
		setContentView(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// refresh is not called here or in onCreate, so the list fills only on observer callbacks,
		// a send or a plugin tap; the observer is removed in onPause.
		RongIM.getInstance().addUnReadMessageCountChangedObserver(observer, type);
	}

	@Override
	protected void onPause() {
		RongIM.getInstance().removeUnReadMessageCountChangedObserver(observer);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The id is cleared only if it is still this screen's, so a newer conversation screen
		// keeps its own target.
		if (targetId != null && targetId.equals(mTargetId)) {
			mTargetId = null;
		}
		super.onDestroy();
	}

	// shows the kept messages oldest first; what arrives while this screen is open is read
	private void refresh() {
		// Integer.MAX_VALUE asks for every kept message. The adapter reads this field, so
		// replacing the list and notifying is enough.
		messages = RongIMClient.getInstance().getLatestMessages(type, targetId, Integer.MAX_VALUE);
		Collections.reverse(messages);
		adapter.notifyDataSetChanged();
		for (Conversation conv : RongIMClient.getInstance().getConversationList(type)) {
			// The count check skips clearing when this target has nothing unread.
			if (conv.getTargetId().equals(targetId) && conv.getUnreadMessageCount() > 0) {
				RongIM.getInstance().clearMessagesUnreadStatus(type, targetId);
			}
		}
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Message getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The row is built fresh on every call and convertView is ignored, so each listener
			// holds this row's own message and position.
			final Message msg = getItem(position);
			UserInfo cached = RongUserInfoManager.getInstance().getUserInfo(msg.getSenderUserId());
			// An uncached sender shows with its id as the name and no portrait.
			final UserInfo sender = cached != null ? cached : new UserInfo(msg.getSenderUserId(), msg.getSenderUserId(), null);
			final RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
			LinearLayout row = new LinearLayout(ConversationActivity.this);
			int pad = (int) (6 * getResources().getDisplayMetrics().density);
			row.setPadding(pad, pad, pad, pad);
			TextView nameTv = new TextView(ConversationActivity.this);
			nameTv.setText((sender.getName() != null ? sender.getName() : "") + ": ");
			nameTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onUserPortraitClick(ConversationActivity.this, type, sender);
					}
				}
			});
			row.addView(nameTv);
			final IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(msg.getContent());
			final View content;
			if (provider != null) {
				content = provider.newView(ConversationActivity.this, row);
				provider.bindView(content, position, msg.getContent(), new UIMessage(msg));
			} else {
				content = new TextView(ConversationActivity.this);
				((TextView) content).setText(RongIM.getContentSummary(msg.getContent()));
			}
			content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A listener returning true takes the click; otherwise the provider handles
					// it, and a message with no provider does nothing.
					if ((listener == null || !listener.onMessageClick(ConversationActivity.this, v, msg)) && provider != null) {
						provider.onItemClick(v, position, msg.getContent(), new UIMessage(msg));
					}
				}
			});
			content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if ((listener == null || !listener.onMessageLongClick(ConversationActivity.this, v, msg)) && provider != null) {
						provider.onItemLongClick(v, position, msg.getContent(), new UIMessage(msg));
					}
					// Always true, so a long press is never also taken as a click.
					return true;
				}
			});
			// Weight 1 with zero width lets the content fill the row after the name.
			row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return row;
		}
	}
}
