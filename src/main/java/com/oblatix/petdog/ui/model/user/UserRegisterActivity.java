/*
 * Registration screen. The get-code button checks the phone, starts a 60-second countdown that
 * keeps it disabled, and sends Pro10ValidatePhone with type 1 without handling the result. The
 * register button checks phone, password and code in that order, then sends Pro11UserRegister. A
 * response with a userid is stored in BaseApplication and SPUtil and opens SplashActivity.
 * onDestroy cancels the countdown.
 */
package com.oblatix.petdog.ui.model.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.oblatix.petdog.R;
import com.oblatix.petdog.base.BaseTitleActivity;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.NetworkUtil;
import com.oblatix.petdog.protocol.PostAdapter;
import com.oblatix.petdog.protocol.impl.Pro10ValidatePhone;
import com.oblatix.petdog.protocol.impl.Pro11UserRegister;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.SplashActivity;
import com.oblatix.petdog.utils.SPUtil;
import com.oblatix.petdog.utils.ToastUtils;

public class UserRegisterActivity extends BaseTitleActivity {

	private EditText phoneEdit,codeEdit,pwdEdit;
	private Button  bt_register_get_code;
	
	@Override
	public int getContentViewID() {
		return R.layout.petsale_register_code;
	}

	@Override
	public void initView() {
		super.initView();
		setTitle("注册");
        phoneEdit = (EditText)findViewById(R.id.phoneEdit);
        codeEdit = (EditText)findViewById(R.id.codeEdit);
        pwdEdit = (EditText)findViewById(R.id.pwdEdit);
	}

	@Override
	public void initWidget() {
		bt_register_get_code =  (Button) findViewById(R.id.bt_register_get_code);
		bt_register_get_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				final String phone = phoneEdit.getText().toString().trim();
        		if (TextUtils.isEmpty(phone) || (!BaseApplication.isMobileNO(phone))) {
            		ToastUtils.getInstance().showError("请输入有效的手机号码");
            		return;
            	}
        		// The countdown starts before the request is sent and does not depend on its
        		// result, so the button stays disabled for the full 60 seconds even if the request
        		// fails.
        		timer.start();
        		BaseProtocol pro = new Pro10ValidatePhone(1, phone);
        		// With a null adapter nothing here reacts to the response. The code simply arrives
        		// by SMS for the user to type in.
        		NetworkUtil.getInstance().requestASyncDialogFg(pro, null);
			}
		});
		
		findViewById(R.id.activity_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.registerBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = phoneEdit.getText().toString().trim();
				String secret = pwdEdit.getText().toString().trim();
        		String code = codeEdit.getText().toString().trim();

        		// Only the first failing check shows its message: an invalid phone number wins
        		// over an empty password, and an empty password wins over an empty code.
        		if (TextUtils.isEmpty(phone) || (!BaseApplication.isMobileNO(phone))) {
            		ToastUtils.getInstance().showError("请输入有效的手机号码");
            		return;
            	}
        		if (TextUtils.isEmpty(secret)) {
        			ToastUtils.getInstance().showError("请输入密码");
            		return;
        		}
        		if (TextUtils.isEmpty(code)) {
        			ToastUtils.getInstance().showError("请查看短信，输入验证码");
        			return;
        		}
        		BaseProtocol pro = new Pro11UserRegister(code, phone, secret);
        		NetworkUtil.getInstance().requestASyncDialogFg(pro, new PostAdapter() {
        			@Override
					public void onEndWhileMainThread(BaseProtocol pro) {
        				Pro11UserRegister.ProUserRegisterResp resp = (Pro11UserRegister.ProUserRegisterResp)pro.resp;
        				// An empty userid means registration failed, and the server's msg is
        				// shown.
        				if (TextUtils.isEmpty(resp.userid)) {
        					ToastUtils.getInstance().showError(resp.msg);
            				return;
        				}
        				// The new id is kept both in memory and in SPUtil, so the login screen's
        				// stored-userid check skips login on the next start.
        				BaseApplication.userid = resp.userid;
        				SPUtil.setUserid(BaseApplication.userid);
        				startActivity(new Intent(UserRegisterActivity.this, SplashActivity.class));
        				BaseApplication.finish(UserRegisterActivity.this);
        			}
        		});  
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
	protected void onDestroy() {
		// the countdown ends with the screen
		timer.cancel();
		super.onDestroy();
	}

	 /**
	  * 60000 ms in total with a tick every 1000 ms. This field is created with the activity, but
	  * it only starts from the get-code click, and by then initWidget has assigned the button that
	  * onTick and onFinish use.
	  */
	 private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		     @Override
		     public void onTick(long millisUntilFinished) {
		        // 按钮样式设置
		    	 bt_register_get_code.setText(millisUntilFinished/1000+"秒后重发");
		    	 // Disabling on every tick keeps the button locked for the whole countdown. The
		    	 // text shows the whole seconds left, for example 45000 ms left becomes "45秒后重发".
		    	 bt_register_get_code.setEnabled(false);
		     }

		     @Override
		     public void onFinish() {
		        // 按钮设置
		    	 bt_register_get_code.setEnabled(true);
		    	 // Re-enables the button and restores its label so a new code can be requested.
		    	 bt_register_get_code.setText("获取验证码");
		     }
		};       
}
