/*
 * Hosts three child fragments declared in its layout: a conversation list, a city tab and a sign
 * tab. It shows one at a time by hiding all three and showing the selected one in a fresh
 * transaction. A radio group chooses the tab. Showing the city or sign tab also calls its
 * delayRefresh. The conversation list gets an adapter whose portrait tap opens the user info
 * screen for the conversation target, and a list uri that separates private chats and aggregates
 * system ones.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleFragment;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天
 */
public class ChatFragment extends BaseTitleFragment implements RadioGroup.OnCheckedChangeListener{	
	/**
	 * Set to the latest instance whose view was initialised.
	 */
	public static ChatFragment instance;
	public RadioGroup rg_adopter;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Holds the most recent transaction; each one is committed once and replaced before the next
	 * change.
	 */
	private FragmentTransaction fragmentTransaction;
	private FragmentManager fragmentManager;
	public ConversationListAdapter convLstAdapter = null;
	
	@Override
	public int getFragmentLayoutId() {
		return R.layout.chat_fragment;
	}
	
	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("聊天");
		hideBack();
		instance=this;
		initControl(view);
		initEvent();
	}
	
	private void initEvent() {
		rg_adopter.setOnCheckedChangeListener(this);
		
	}
	private void initControl(View view) {
		rg_adopter = (RadioGroup) view.findViewById(R.id.rg_adopter);
		fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
		
		 // Looked up by its layout id; initControl then sets its adapter and uri before it is
		 // shown.
		 ConversationListFragment conversationListFrag = (ConversationListFragment)fragmentManager.findFragmentById(R.id.f_adopter_session);
		 
	    convLstAdapter = new ConversationListAdapter(getActivity());
        convLstAdapter.setOnPortraitItemClick(new ConversationListAdapter.OnPortraitItemClick() {
			@Override
			public void onPortraitItemClick(View view, UIConversation uiConversation) {
				// Any exception while opening the profile is ignored, so a failed tap does
				// nothing.
				try {
					Activity act=getActivity();
					Intent intent=new Intent(act,UserInfoActivity.class);
					intent.putExtra("userid", uiConversation.getConversationTargetId());
					act.startActivity(intent);
				} catch (Exception e) {
				}
			}
			@Override
			public boolean onPortraitItemLongClick(View view, UIConversation uiConversation) {
				// Returning false leaves long presses unhandled by this listener.
				return false;
			}
		});
        
        conversationListFrag.setAdapter(convLstAdapter);
		// The uri's query parameters use the conversation type names as keys.
		Uri uri = Uri.parse("rong://" + BaseApplication.getInstance().getPackageName()).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统
				.build();
		conversationListFrag.setUri(uri);
		
		
		
		// The insertion order fixes the indices used in onCheckedChanged: 0 session, 1 city, 2
		// sign.
		fragments.add(conversationListFrag);
		fragments.add(fragmentManager.findFragmentById(R.id.f_adopter_city));
		fragments.add(fragmentManager.findFragmentById(R.id.f_adopter_sign));
		
		for (Fragment fragment : fragments) {
			fragmentTransaction.hide(fragment);
		}
		// Everything is hidden and then only the session list is shown, so it is the starting tab.
		fragmentTransaction.show(fragments.get(0)).commit();
	}

	public void enterSessionFrag(){
		// a committed transaction cannot be reused
		fragmentTransaction = fragmentManager.beginTransaction();
		// The others are hidden first, so only the session list is visible.
		for (Fragment fragment : fragments) {
			fragmentTransaction.hide(fragment);
		}
		fragmentTransaction.show(fragments.get(0)).commit();
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A new transaction is needed because the previous one has already been committed.
		fragmentTransaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragments) {
			fragmentTransaction.hide(fragment);
		}
		switch (checkedId) {
		case R.id.rb_session:
			fragmentTransaction.show(fragments.get(0)).commit();
			break;
		case R.id.rb_city:
			// Index 1 must hold a CityFragment, or the cast throws.
			CityFragment fragment = (CityFragment) fragments.get(1);
			fragmentTransaction.show(fragment).commit();
			// The tab is made visible first, then asked for its delayed load.
			fragment.delayRefresh();
			break;
		case R.id.rb_sign:
			SignFragment frag= (SignFragment) fragments.get(2);
			fragmentTransaction.show(frag).commit();
			frag.delayRefresh();
			break;

		// Unknown ids commit nothing, so the hides staged above are not applied.
		default:
			break;
		}
	}
}
