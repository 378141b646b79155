/*
 * Runs the profile tab: initView wires the menu rows, avatar and logout button, and onResume calls
 * updateUserInfo, which checks BaseApplication.curUserInfo 100 ms later on the app handler and
 * either asks for it again or fills in the avatar and name. Taps on rows go through onClick, where
 * three rows need curUserInfo before they navigate. doLogout is static, so it can be called with
 * any Context, and it clears the shared login state in BaseApplication and SPUtil before opening
 * the login screen.
 */
package com.oblatix.petdog.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleFragment;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.impl.Pro22JGRegister;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.UserInfoActivity;
import com.oblatix.petdog.ui.model.user.MyAboutActivity;
import com.oblatix.petdog.ui.model.user.MyInfoActivity;
import com.oblatix.petdog.ui.model.user.MyOrderActivity;
import com.oblatix.petdog.ui.model.user.MyPwdActivity;
import com.oblatix.petdog.ui.model.user.MyReceiptActivity;
import com.oblatix.petdog.ui.model.user.UserLoginActivity;
import com.oblatix.petdog.utils.SPUtil;
import com.oblatix.petdog.utils.ToastUtils;
import com.oblatix.petdog.view.CircleImageView;
import com.porster.badgeview.BadgeTextView;
import com.squareup.picasso.Picasso;
import com.vanniktech.emoji.EmojiTextView;

import io.rong.imkit.RongIM;

public class MineFragment extends BaseTitleFragment implements OnClickListener {

	@Override
	public int getFragmentLayoutId() {
		return R.layout.mine_fragment;
	}
	private CircleImageView logoIv;
	private BadgeTextView badgeTv;
	private Button logoutBtn;
	private EmojiTextView nameTv;
	@Override
	public void initView(View view) {
		super.initView(view);
		setTitle("我的");
		hideBack();
		// These five rows and the logout button all share this fragment's onClick, which tells
		// them apart by view id.
		view.findViewById(R.id.orderLLayout).setOnClickListener(this);
		view.findViewById(R.id.contactLLayout).setOnClickListener(this);
		view.findViewById(R.id.pwdLLayout).setOnClickListener(this);
		view.findViewById(R.id.aboutLLayout).setOnClickListener(this);
		view.findViewById(R.id.mineLLayout).setOnClickListener(this);
		logoIv = (CircleImageView) view.findViewById(R.id.logoIv);
		nameTv = (EmojiTextView) view.findViewById(R.id.nameTv);
		badgeTv = (BadgeTextView) view.findViewById(R.id.badgeTv);
		logoutBtn = (Button) view.findViewById(R.id.logoutBtn);
		logoutBtn.setOnClickListener(this);
		// The avatar has its own listener and skips onClick; it passes BaseApplication.userid as a
		// string extra under the key "userid".
		logoIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity act = getActivity();
				Intent intent = new Intent(act, UserInfoActivity.class);
				intent.putExtra("userid", BaseApplication.userid + "");
				act.startActivity(intent);
			}
		});
	}
	// 菜单里面红点提示
	public void showRedTip(boolean showFlag) {
		// GONE rather than INVISIBLE, so the hidden badge takes no layout space.
		if (showFlag) {
			badgeTv.setVisibility(View.VISIBLE);
		} else {
			badgeTv.setVisibility(View.GONE);
		}
	}
	@Override
	public void onResume() {
		this.updateUserInfo();
		super.onResume();
	}
	/**
	 * Stays false until a delayed run finds curUserInfo non-null; after that updateUserInfo does
	 * nothing, so later resumes keep the avatar and name from the first successful load.
	 */
	public boolean updateFlag = false;
	public void updateUserInfo() {
		if (!updateFlag) {
			// When curUserInfo is still null, the run only re-requests it and does not reschedule
			// itself, so the views are filled on a later call, such as the next onResume.
			BaseApplication.mHander.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (BaseApplication.curUserInfo == null) {
						BaseApplication.requestUserInfo();// 再次发起
					} else {// 正确了
						if (!TextUtils
								.isEmpty(BaseApplication.curUserInfo.logo)) {
							// centerCrop().fit() scales the image to logoIv's size and crops any
							// overflow; a null or empty logo leaves the current image in place.
							Picasso.with(BaseApplication.getInstance())
									.load(BaseProtocol
											.getTruePath(
													BaseApplication.curUserInfo.logo))
									.centerCrop().fit().into(logoIv);
						}
						// A null or empty name shows the placeholder text instead.
						nameTv.setText(TextUtils
								.isEmpty(BaseApplication.curUserInfo.name) ? "未命名"
								: BaseApplication.curUserInfo.name);
						updateFlag = true;
					}

				}
			}, 100);
		}

	}
	/**
	 * 退出登录
	 */
	public static void doLogout(Context ctx) {
		// The request goes out asynchronously with a null callback, so its result is not handled
		// here.
		BaseProtocol req = new Pro22JGRegister("INVALID");
		// the user that logs out, set now: the worker thread writes the request after the clearing below
		req.req.userid = BaseApplication.userid;
		NetworkUtil.getInstance().requestASyncDialogFg(req, null);
		// Clears the push flag, stored and current id, token, and the cached user before opening the
		// login screen, so that screen starts logged out.
		BaseApplication.pushRegisterFlag =false;
		BaseApplication.userid = null;
		SPUtil.clearUserid();
		SPUtil.clearToken();
		BaseApplication.curUserInfo = null;
		// An Activity context is finished after the login screen starts; any other context needs
		// FLAG_ACTIVITY_NEW_TASK, because Android starts activities from a non-Activity context
		// only in a new task.
		if (ctx instanceof Activity) {
			Activity act = (Activity) ctx;
			act.startActivity(new Intent(act, UserLoginActivity.class));
			BaseApplication.finish(act);
		} else {
			Intent intent = new Intent(ctx, UserLoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
		// Logging out of RongIM comes last, after the login screen has been launched.
		RongIM.getInstance().logout();// 退出
	}
	@Override
	public void onClick(View v) {
		// Logout needs no intent, so it is handled before the shared intent is built.
		if (v.getId() == R.id.logoutBtn) {
			doLogout(getActivity());
		}else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.orderLLayout:
				intent.setClass(getActivity(), MyOrderActivity.class);
				break;
			case R.id.contactLLayout:
				// The contact, password and profile rows need curUserInfo; when it is missing,
				// they show an error, request it again and return without navigating, so the user
				// must tap again.
				if (BaseApplication.curUserInfo == null) {
					ToastUtils.getInstance().showError("无法获取个人信息");
					BaseApplication.requestUserInfo();// 重新请求
					return;
				}
				intent.setClass(getActivity(), MyReceiptActivity.class);
				break;
			case R.id.pwdLLayout:
				if (BaseApplication.curUserInfo == null) {
					ToastUtils.getInstance().showError("无法获取个人信息");
					BaseApplication.requestUserInfo();// 重新请求
					return;
				}
				intent.setClass(getActivity(), MyPwdActivity.class);
				break;
			case R.id.aboutLLayout:
				intent.setClass(getActivity(), MyAboutActivity.class);
				break;
			case R.id.mineLLayout:
				if (BaseApplication.curUserInfo == null) {
					ToastUtils.getInstance().showError("无法获取个人信息");
					BaseApplication.requestUserInfo();
					return;
				}
				intent.setClass(getActivity(), MyInfoActivity.class);
				break;
			// An unmatched id leaves the intent without a target class.
			default:
				break;

			}
			BaseApplication.startActivity(getActivity(), intent);
		}
		
	}

}
