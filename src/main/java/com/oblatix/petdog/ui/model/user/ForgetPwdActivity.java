/*
 * Resets a forgotten password in two steps: one button sends the phone number so a code is texted,
 * and the OK button sends that code with the number and shows the returned new password in a
 * dialog. Both buttons check the number with BaseApplication.isMobileNO before any request. A
 * 60-second CountDownTimer locks the code button between requests and is cancelled in onDestroy.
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
import com.oblatix.petdog.protocol.impl.Pro14RestPassword;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.CustomShowDialog;
import com.oblatix.petdog.utils.ToastUtils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseTitleActivity
{
   
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button okBtn;
    private Button getCodeBtn;
    
    @Override
    public void initWidget()
    {
        setTitle("重设密码");
        
        getCodeBtn = (Button)this.findViewById(R.id.bt_forget_get_code);
        getCodeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // phoneEdit is assigned later in initWidget, but before any click can run this
                // listener.
                String phone = phoneEdit.getText().toString().trim();
                if(TextUtils.isEmpty(phone) || !BaseApplication.isMobileNO(phone))
                {
                    ToastUtils.getInstance().showError("请输入有效的手机号码");
                    return;
                }
                // The countdown starts before the request is sent, so the button stays locked for
                // the full minute even if the request fails.
                timer.start();
                BaseProtocol req = new Pro10ValidatePhone(2,phone);
                // No callback is given, so nothing here reacts to the result; the user reads the
                // code from the text message.
                NetworkUtil.getInstance().requestASyncDialogFg(req, null);
                
            }
        });
        
        phoneEdit = (EditText)findViewById(R.id.phoneEdit);
        codeEdit = (EditText)findViewById(R.id.codeEdit);
        okBtn = (Button)findViewById(R.id.okBtn);
        
        
    }
    
    @Override
    public int getContentViewID()
    {
        return R.layout.forget_pwd;
    }
    
    @Override
    public void initWidgetClick()
    {
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                finish();
                
            }
        });
        
        
        // okBtn is assigned only in initWidget, so this needs initWidget to have run first.
        okBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();
                if(TextUtils.isEmpty(phone) || !BaseApplication.isMobileNO(phone))
                {
                    ToastUtils.getInstance().showError("请输入有效的手机号码");
                    return;
                }
                if(TextUtils.isEmpty(code))
                {
                    ToastUtils.getInstance().showError("请查看短信，输入验证码");
                    return;
                }
               
                BaseProtocol req = new Pro14RestPassword(code, phone);
                NetworkUtil.getInstance().requestASyncDialogFg(req, new PostAdapter()
                {
                    @Override
                    public void onEndWhileMainThread(BaseProtocol req)
                    {
                        Pro14RestPassword.ProRestPasswordResp resp = (Pro14RestPassword.ProRestPasswordResp) req.resp;
                        // The response carries the new password itself, which the dialog shows to
                        // the user.
                        String newPwd = resp.pwd;
                        CustomShowDialog.ShowPwdResetDialog(ForgetPwdActivity.this, newPwd);
                    }
                });
            }
        });
        
    }
    
    @Override
    public void widgetClick(View v)
    {
        
    }
    
    @Override
    public void doBackClick()
    {
        finish();
        
    }
    
    @Override
    protected void onDestroy()
    {
        // the countdown ends with the screen
        timer.cancel();
        super.onDestroy();
    }
    
    
    /**
     * Runs 60 seconds with a tick each second; it is built with the instance, so start() works as
     * soon as the button is clicked.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000)
    {
        @Override
        public void onTick(long millisUntilFinished)
        {
            // Shows whole seconds left, e.g. 45000 ms left gives 45; disabling on every tick keeps
            // the button off for the whole run.
            getCodeBtn.setText(millisUntilFinished / 1000 + "秒后重发");
            getCodeBtn.setEnabled(false);
        }
        
        @Override
        public void onFinish()
        {
            // Re-enabled and relabelled once the minute ends, so a new code can be requested.
            getCodeBtn.setEnabled(true);
            getCodeBtn.setText("获取验证码");
        }
    };
}
