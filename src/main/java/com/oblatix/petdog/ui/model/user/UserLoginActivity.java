/*
 * Login screen. If a userid is already stored, it goes straight to SplashActivity and finishes
 * without wiring any buttons. Otherwise it checks the phone and password, sends Pro09UserLogin,
 * and on a response that carries a userid it stores the id in BaseApplication and SPUtil, opens
 * SplashActivity, initializes JPush and saves the phone number so the field is filled in next
 * time. Two text links open the register and forgot-password screens.
 */
package com.oblatix.petdog.ui.model.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.impl.Pro09UserLogin;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.SplashActivity;
import com.oblatix.petdog.utils.SPUtil;
import com.oblatix.petdog.utils.ToastUtils;

public class UserLoginActivity extends BaseTitleActivity {

	private EditText  phoneEdit, pwdEdit ;    
	int progress = 0;
	
	@Override
	public int getContentViewID() {
		return R.layout.user_login;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("登录");
        hideBack();
        phoneEdit = (EditText)findViewById(R.id.phoneEdit);
        pwdEdit = (EditText)findViewById(R.id.pwdEdit);
        // Fills in the last phone number saved after a successful login and puts the cursor at its
        // end.
        String phone = SPUtil.getPhone();
        if (phone != null) {
        	phoneEdit.setText(phone);
        	phoneEdit.setSelection(phone.length());
        }
	}

	/**
	 * Returns false when no userid is stored, whether it is null or empty. Otherwise it starts
	 * SplashActivity, finishes this screen and returns true.
	 */
	private boolean checkLoginState() {
		String userid = SPUtil.getUserid();
		if (TextUtils.isEmpty(userid)) return false;
		BaseApplication.startActivity(this, SplashActivity.class);
		BaseApplication.finish(this);
		return true;
	}
	
	@Override
	public void initWidget() {
		// Reset before either path runs, including the early exit that calls initJPush.
		BaseApplication.pushRegisterFlag = false;
		// Returns early because the screen is already finishing, so no button listeners are
		// attached.
		if (checkLoginState()) {
			BaseApplication.initJPush();
			return;
		}
		findViewById(R.id.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final String phone = phoneEdit.getText().toString().trim();
				// Both fields are trimmed, so a password of only spaces counts as empty.
				String secret = pwdEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phone) || (!BaseApplication.isMobileNO(phone))) {
            		ToastUtils.getInstance().showError("请输入有效的手机号码");
            		return;
            	}
				if (TextUtils.isEmpty(secret)) {
        			ToastUtils.getInstance().showError("请输入密码");
            		return;
        		}
        		BaseProtocol pro = new Pro09UserLogin(phone, secret);
        		NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
        			@Override
					public void onEndWhileMainThread(BaseProtocol pro) {
        				Pro09UserLogin.ProUserLoginResp resp = (Pro09UserLogin.ProUserLoginResp)pro.resp;
        				// An empty userid marks a failed login, and the server's msg is shown
        				// instead.
        				if (TextUtils.isEmpty(resp.userid)) {
        					ToastUtils.getInstance().showError(resp.msg);
        					return;
        				}
        				BaseApplication.userid = resp.userid;
        				SPUtil.setUserid(BaseApplication.userid);
        				startActivity(new Intent(UserLoginActivity.this, SplashActivity.class));
        				BaseApplication.finish(UserLoginActivity.this);
        				BaseApplication.initJPush();
        				// Saved only after a successful login, so the prefill in initView always
        				// shows the last number that logged in.
        				SPUtil.setPhone(phone);
        			}
        		});  
			}
		});
		findViewById(R.id.registerTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseApplication.startActivity(UserLoginActivity.this, UserRegisterActivity.class);
			}
		});
		findViewById(R.id.forgetTv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) { 
				BaseApplication.startActivity(UserLoginActivity.this, ForgetPwdActivity.class);
			}
		});
	}

	@Override
	public void initWidgetClick() {
	}

	@Override
	public void widgetClick(View v) {
	}
	@Override
	public void doBackClick() {
		finish();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
