/*
 * Screen where the user types a six-character payment password twice and submits it to one of
 * three server calls, chosen by fromKey. One of three static intent helpers starts it and puts
 * fromKey, plus a valiToken or a name and idCardNum depending on the flow, into the extras;
 * initData reads them back and sets the title. On confirm, submit checks length and match, then
 * fromKey 4 goes to saveUserInfo, 3 and 6 go to setTradeByToken, and every other value goes to
 * setTradePwd. On success each call stores isHasPwd = 1, may close or refresh other screens held
 * in ActivityStack, and finishes. A failure shows a toast and leaves the screen open.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.model.BaseModel;
import com.velnetor.rylib.common.util.KeyboardUtil;
import com.velnetor.rylib.common.util.NoDoubleClickUtils;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.wallet.http.HttpManager;
import com.velnetor.rylib.wallet.refresh.ActivityStack;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

public class SetPayPwdActivity extends BaseActivity {
    /**
     * Set only when fromKey is 3 or 6, and sent only by setTradeByToken.
     */
    private String              valiToken;
    private ClearEditText       cet_pwd;
    private ClearEditText       cet_confirm_pwd;
    /**
     * name and idCardNum are read only when fromKey is 4.
     */
    String                      name;
    String                      idCardNum;
    /**
     * Stays -1 if the activity starts without extras; submit then routes it to setTradePwd, like
     * any key other than 3, 4 and 6.
     */
    int                         fromKey = -1; //3：修改密码  4:激活账户 5: 添加银行卡 6:重置密码
    private                     Button     btn_confirm;

    /**
     * For flows that need only a key. Starting 3 or 6 through this overload leaves valiToken null
     * for setTradeByToken.
     */
    public static void intent(Activity activity, int fromKey) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * For fromKey 3 and 6, whose request is sent with this valiToken.
     */
    public static void intent(Activity activity, int fromKey, String valiToken) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("fromKey", fromKey);
        bundle.putString("valiToken", valiToken);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * For fromKey 4. fromKey comes last here, unlike the other two overloads.
     */
    public static void intent(Activity activity, String name, String idCardNum, int fromKey) {
        Intent intent = new Intent(activity, SetPayPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("idCardNum", idCardNum);
        bundle.putInt("fromKey", fromKey);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_set_pay_pwd;
    }

    @Override
    protected void initData(Bundle bundle) {
        // titleBar must already be found in initView, since the title is set here.
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key. Keys outside 1 to 6 and 8, such as 0 or
            // 7, leave the title unchanged and later go to setTradePwd.
            fromKey = bundle.getInt("fromKey");
            if (fromKey == 4) {
                name = bundle.getString("name");
                idCardNum = bundle.getString("idCardNum");
                titleBar.setTitle("设置支付密码");
            } else if (fromKey == 3 || fromKey == 6) {
                titleBar.setTitle("修改支付密码");
                valiToken = bundle.getString("valiToken");
            } else if (fromKey == 5 || fromKey == 2 || fromKey == 8 || fromKey == 1) {
                titleBar.setTitle("设置支付密码");
            }
        }
    }

    @Override
    public void initListener() {
        // The activity itself is the listener for both views; onClick tells them apart by id.
        titleBar.getIvBack().setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        cet_pwd = (ClearEditText) findViewById(R.id.cet_pwd);
        cet_confirm_pwd = (ClearEditText) findViewById(R.id.cet_confirm_pwd);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);

        // Opens the soft keyboard on the first field as soon as the views are bound.
        KeyboardUtil.popInputMethod(cet_pwd);
    }

    @Override
    public void onClick(View v) {
        // library R ids are not constants, so no switch here
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.btn_confirm) {
            // Taps judged repeated by NoDoubleClickUtils are dropped, so one confirm sends one
            // request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                submit();
            }
        }

    }

    private void submit() {
        String pwd = cet_pwd.getText().toString().trim();
        // The check runs after trimming and tests length only, so "123456 " passes as six
        // characters and letters are not rejected here.
        if (StringUtil.isEmpty(pwd) || pwd.length() != 6) {
            ToastUtil.showToast(context, getString(R.string.set_pwd_error));
            return;
        }
        String confirmPwd = cet_confirm_pwd.getText().toString().trim();
        // The confirmation is trimmed too, so trailing spaces never cause a mismatch.
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.showToast(context, getString(R.string.pwd_not_same));
            return;
        }
        if (fromKey == 4) {
            saveUserInfo(pwd);
        } else if (fromKey == 3 || fromKey == 6) {
            setTradeByToken(pwd);
        } else {
            setTradePwd(pwd);
        }
    }

    /**
     * 完善资料并设置密码
     */
    private void saveUserInfo(final String pwd) {
        // The loading dialog is closed in both onFail and onSuccess before any toast.
        DialogDisplay.getInstance().dialogLoading(context, "");
        // userId and thirdToken are not declared here; they come from BaseActivity.
        HttpManager.saveUserInfo(userId, thirdToken, name, idCardNum, pwd,
                new ModelHttpCallBack<BaseModel>() {
                    @Override
                    public void onFail(String msg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        // A null model gets the same network-error toast as onFail.
                        if (model == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            if (model.isSuccess()) {
                                ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                                // The stored flag is set before any other screen is closed or
                                // refreshed.
                                SPManager.getInstance().putInt(context, "isHasPwd", 1);
                                // Closes the identity screen, passes the submitted name and
                                // idCardNum to an open AccountInfoActivity, and refreshes an open
                                // SecureSettingActivity.
                                ActivityStack.getInstance().finishActivity(IdentityAuthenActivity.class);
                                AccountInfoActivity perInfoActivity = ActivityStack.getInstance().getActivity(AccountInfoActivity.class);//个人信息界面
                                if (perInfoActivity != null) {
                                    perInfoActivity.updateUserInfo(name, idCardNum);
                                }

                                SecureSettingActivity secureActivity = ActivityStack.getInstance().getActivity(SecureSettingActivity.class);
                                if (secureActivity != null) {
                                    secureActivity.refresh();
                                }
                                finish();
                            } else {
                                // The server's respmsg is shown and the screen stays open, so the
                                // user can retry.
                                ToastUtil.showToast(context, model.respmsg);
                            }
                        }
                    }
                });
    }

    /**
     * 通过token 设置密码
     */
    private void setTradeByToken(final String pwd) {
        DialogDisplay.getInstance().dialogLoading(context, "");
        // valiToken is the one passed in by the three-argument intent helper.
        HttpManager.setTradeByToken(userId, thirdToken, valiToken, pwd,
                new ModelHttpCallBack<BaseModel>() {
                    @Override
                    public void onFail(String msg) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                    }

                    @Override
                    public void onSuccess(BaseModel model) {
                        DialogDisplay.getInstance().dialogCloseLoading(context);
                        if (model == null) {
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        } else {
                            if (model.isSuccess()) {
                                SPManager.getInstance().putInt(context, "isHasPwd", 1);
                                ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                                // Key 6 closes GetPwdActivity and key 3 closes PwdCheckActivity;
                                // nothing else is closed.
                                if (fromKey == 6) {
                                    ActivityStack.getInstance().finishActivity(GetPwdActivity.class);
                                } else if (fromKey == 3) {
                                    ActivityStack.getInstance().finishActivity(PwdCheckActivity.class);
                                }
                                finish();
                            } else {
                                ToastUtil.showToast(context, model.respmsg);
                            }
                        }
                    }
                });
    }

    /**
     * 设置密码
     */
    private void setTradePwd(final String pwd) {
        DialogDisplay.getInstance().dialogLoading(context, "");
        // Sends only the password with the inherited user credentials, no token or identity data.
        HttpManager.setTradePwd(userId, thirdToken, pwd, new ModelHttpCallBack<BaseModel>() {
            @Override
            public void onFail(String msg) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(BaseModel model) {
                DialogDisplay.getInstance().dialogCloseLoading(context);
                if (model == null) {
                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                } else {
                    if (model.isSuccess()) {
                        ToastUtil.showToast(context, getString(R.string.set_pwd_suc));
                        SPManager.getInstance().putInt(context, "isHasPwd", 1);
                        // Only key 5 closes both add-card screens; every key that reaches this
                        // call refreshes an open SecureSettingActivity.
                        if (fromKey == 5) {
                            ActivityStack.getInstance().finishActivity(AddCardSecondActivity.class);
                            ActivityStack.getInstance().finishActivity(AddCardFirstActivity.class);
                        }
                        SecureSettingActivity secureActivity = ActivityStack.getInstance().getActivity(SecureSettingActivity.class);
                        if (secureActivity != null) {
                            secureActivity.refresh();
                        }
                        finish();
                    } else {
                        ToastUtil.showToast(context, model.respmsg);
                    }
                }
            }
        });
    }
}
