/*
 * Opens a GroupFragment that lists the posts of the user named by the "userid" and "username"
 * extras, with the title set to the username and the right header button hidden. userid is kept in
 * a static field, so it is shared across instances and holds the last user opened. enterFragment
 * sets the fragment's fields after attaching it, whether the fragment is new or restored.
 */
package com.oblatix.petdog.ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.oblatix.petdog.R;
import com.oblatix.petdog.ui.fragment.GroupFragment;

/**
 * @comment 某个人的发的说说
 */
public class UserShuoshuoActivity extends RongBaseActivity {

	
	public static String userid;
	public GroupFragment fragment;
	private String username;
	private Button mRightButton;
	
	@Override
	@TargetApi(Build.VERSION_CODES.M)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_shuoshuo_activity);
		mRightButton = getHeadRightButton();
		mRightButton.setVisibility(View.GONE);

		username = getIntent().getStringExtra("username");
		userid = getIntent().getStringExtra("userid");
		setTitle(username);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UserShuoshuoActivity.this.finish();
			}
		});
		enterFragment();
	}
	
	private void enterFragment() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// A screen recreated with saved state already holds its restored fragment: that one gets
		// the fields below instead of a second fragment on top of it.
		fragment = (GroupFragment) fragmentManager.findFragmentById(R.id.group_content);
		if (fragment == null) {
			fragment = new GroupFragment();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.add(R.id.group_content, fragment);
			// The commit is scheduled rather than run at once, so the fields below are set on the
			// object before the transaction executes.
			transaction.commitAllowingStateLoss();
		}
		
		// The fragment's own top bar is hidden, it is given a fixed select index, and it is
		// pointed at the target user.
		fragment.showTopBarFlag = false;
		fragment.selectindex = 2;
		fragment.targetUserid = userid;
		
	}
}
