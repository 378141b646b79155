/*
 * Lets the signed-in user change their password. A button sends a verification code to the phone
 * stored in BaseApplication.curUserInfo and starts a 60-second countdown that disables that
 * button. The title bar's right-hand text checks the old password, new password and code, then
 * sends them with the same phone. The timer field is shared: the code button starts it and
 * onDestroy cancels it.
 */
package com.oblatix.petdog.ui.model.user;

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
import com.oblatix.petdog.protocol.impl.Pro12UserInfoUpdate;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.utils.ToastUtils;

/**
 * 修改密码界面
 */
public class MyPwdActivity extends BaseTitleActivity {

	/**
	 * Bound in initWidget and read, after trimming, by the submit listener.
	 */
	private EditText oldPwdEdit,newPwdEidt,codeEdit;
	private Button bt_register_get_code;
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

	@Override
	public void initWidget() {
		setTitle("修改密码");
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("完成");
		oldPwdEdit= (EditText) findViewById(R.id.oldPwdEdit);
		newPwdEidt= (EditText) findViewById(R.id.newPwdEdit);
		codeEdit= (EditText) findViewById(R.id.codeEdit);
		
		bt_register_get_code = (Button) findViewById(R.id.bt_register_get_code);
		bt_register_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onTick disables this button, so further taps are blocked until onFinish enables
				// it again.
				timer.start();
				String phone = BaseApplication.curUserInfo.phone;
				// The value from getNickPhone is used only in the toast; the request below is sent
				// with the raw phone.
				String displayPhone = BaseProtocol.getNickPhone(phone);

				// 发送验证码请求
				BaseProtocol req = new Pro10ValidatePhone(3, phone);
				// No callback is passed, so the toast below is shown as soon as the request is
				// issued rather than when it completes.
				NetworkUtil.getInstance().requestASyncDialogFg(req, null);
				ToastUtils.getInstance().showRight("已向" + displayPhone + "发送验证码");
				
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 String oldPwd = oldPwdEdit.getText().toString().trim();
				 String newPwd = newPwdEidt.getText().toString().trim();
				 String code = codeEdit.getText().toString().trim();
				 
				 // Fields are checked in this order and only the first empty one is reported;
				 // because of the trim, whitespace alone counts as empty.
				 if(TextUtils.isEmpty(oldPwd)){
					 ToastUtils.getInstance().showError("请输入当前密码");
				 } else if(TextUtils.isEmpty(newPwd)){
					 ToastUtils.getInstance().showError("请输入新密码");
				 } else if(TextUtils.isEmpty(code)){
					 ToastUtils.getInstance().showError("请输入验证码");
				 } else{
					 BaseProtocol req = new Pro12UserInfoUpdate(oldPwd,newPwd,code,BaseApplication.curUserInfo.phone);
					 NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter(){

						@Override
						public void onEndWhileMainThread(final BaseProtocol req) {
							// The screen closes only from this success callback, so the user can
							// correct input and retry otherwise.
							ToastUtils.getInstance().showRight("修改密码成功");
							finish();
						}
						 
					 });
				 }
				
				
			}

			
		});
	}

	@Override
	public void initWidgetClick() {

		
	}

	@Override
	public int getContentViewID() {
		return R.layout.my_pwd;
	}
	
	/**
	 * Runs for 60000 ms with a tick every 1000 ms; the label shows whole seconds left, for example
	 * 42500 ms / 1000 gives 42.
	 */
	private CountDownTimer timer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			bt_register_get_code.setText((millisUntilFinished / 1000)
					+ "秒后重发");
			bt_register_get_code.setEnabled(false);
		}

		@Override
		public void onFinish() {
			// Restores the button's clickable state and original label once the countdown ends.
			bt_register_get_code.setEnabled(true);
			bt_register_get_code.setText("获取验证码");
		}
	};
	

}
