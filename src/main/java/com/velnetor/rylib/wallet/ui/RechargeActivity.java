/*
 * Tops up the wallet from a bound bank card in three network steps. loadHttpData fetches the cards
 * and shows the first as the charge card. reqVerifyCode checks the typed amount against that
 * card's limit and requests a charge code. showDialog then collects the pay password and confirms
 * the charge with that code. The card list, the selected index and the limit are shared state; the
 * bottom sheet from showButtomDialog rewrites them through selectPayType. With no bound cards the
 * screen shows an add-card row and the Next step stops with a toast.
 */
package com.velnetor.rylib.wallet.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnetor.rylib.R;
import com.velnetor.rylib.common.http.ModelHttpCallBack;
import com.velnetor.rylib.common.http.ModelsHttpCallBack;
import com.velnetor.rylib.common.util.ImageLoadUtil;
import com.velnetor.rylib.common.util.NoDoubleClickUtils;
import com.velnetor.rylib.common.util.SPManager;
import com.velnetor.rylib.common.util.ScreenUtil;
import com.velnetor.rylib.common.util.StringUtil;
import com.velnetor.rylib.common.util.ToastUtil;
import com.velnetor.rylib.diaplay.DialogDisplay;
import com.velnetor.rylib.diaplay.InputPwdDialogFragment;
import com.velnetor.rylib.wallet.http.HttpManager;
import com.velnetor.rylib.wallet.http.model.AccountModel;
import com.velnetor.rylib.wallet.widget.AlertDialog;
import com.velnetor.rylib.wallet.widget.ClearEditText;
import com.velnetor.rylib.wallet.widget.TitleBar;

import java.util.Collections;
import java.util.List;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {


    private TitleBar titleBar;
    // 银行卡的布局
    LinearLayout ll_bankCard;

    // 添加银行卡布局
    LinearLayout ll_add_card;

    // 银行卡图标
    ImageView    iv_bankCardIcon;
    // 银行卡名字
    TextView     tv_cardName;
    // 银行卡类型
    TextView     tv_cardType;
    // 银行卡充值限额
    TextView     tv_mount_tip;
    // 充值金额
    ClearEditText cet_money;
    // 下一步按钮
    private Button btn_next;

    // 选择银行卡对话框的布局
    private View         buttomLayout;
    // 选择银行卡的对话框
    private Dialog       dialog;
    /**
     * Holds the card rows of the sheet; it is set only once showButtomDialog has inflated the
     * sheet, and converseModel depends on it.
     */
    private LinearLayout ll_paytype_container;


    // 充值限额
    float                          rechageLimit;
    // 当前选中银行卡的index
    private int                    lastIndex                  = 0;
    // 充值界面类型
    private int                    PAY_TYPE                   = -1;
    // 输入支付密码的fragment
    InputPwdDialogFragment         dialogFragment;
    // 用户绑定的卡
    List<AccountModel>             accountList;


    /**
     * No extras are passed; the requests use the userId and thirdToken the activity already holds.
     */
    public static void intent(Activity activity) {
        activity.startActivity(new Intent(activity, RechargeActivity.class));
    }

    /**
     * 请求接口获取可以充值的银行卡
     */
    private void loadHttpData() {
        // Both callbacks close the loading dialog that initData opened; the refresh path opens
        // none.
        HttpManager.chargeInfo(userId, thirdToken, new ModelsHttpCallBack<AccountModel>() {
            @Override
            public void onFail(String msg) {
                DialogDisplay.getInstance().dialogCloseLoading(RechargeActivity.this);
                ToastUtil.showToast(context, getString(R.string.net_error_l));
            }

            @Override
            public void onSuccess(List<AccountModel> list, String msg) {
                DialogDisplay.getInstance().dialogCloseLoading(RechargeActivity.this);
                // A null or empty reply records a card count of 0 and swaps the card block for the
                // add-card row.
                if (list == null || list.isEmpty()) {
                    SPManager.getInstance().putInt(context, "userCardCount", 0);
                    PAY_TYPE = 4; // 类型设置为4 添加银行卡
                    ll_bankCard.setVisibility(View.GONE);
                    ll_add_card.setVisibility(View.VISIBLE);
                } else {
                    PAY_TYPE = 4;
                    accountList = list;
                    // Reverses the very list the callback received, so list.get(0) below is the
                    // last card of the reply: for cards [A, B, C] the screen shows C, and
                    // lastIndex 0 also points to C.
                    Collections.reverse(accountList);
                    // The limit comes from the same first card, so the check in reqVerifyCode
                    // matches the card on screen.
                    rechageLimit = (float) StringUtil.formatMoneyDouble(list.get(0).payOrderlimit);
                    tv_cardName.setText(list.get(0).bankName);
                    tv_cardType.setText(String.format(getString(R.string.card_des), list.get(0).bankCardNoDesc));
                    tv_mount_tip.setText(String.format(getString(R.string.card_recharge_limit), list.get(0)
                            .payOrderlimit));
                    if (StringUtil.isNotEmpty(list.get(0).logo_url)) {
                        ImageLoadUtil.getInstance().loadImage(iv_bankCardIcon, list.get(0).logo_url);
                    }
                    SPManager.getInstance().putInt(context, "userCardCount", list.size());
                }

            }
        });
    }

    /**
     * 校验充值金额并请求验证码
     */
    final void reqVerifyCode() {
        // Without a loaded card list the only result is the no_card_bind toast.
        if (accountList != null && accountList.size() > 0) {
            String money = cet_money.getText().toString().trim();
            if (StringUtil.isEmpty(money)) {
                ToastUtil.showToast(context, getString(R.string.input_recharge_amount));
            } else {
                // An amount typed as "100." is normalised with formatMoney before it is compared
                // and sent.
                if (money.endsWith(".")) {
                    money = StringUtil.formatMoney(money);
                }
                // 大于充值限额弹出错误
                if (StringUtil.formatMoneyDouble(money) > rechageLimit) {
                    ToastUtil.showToast(this, "充值金额超限");
                } else {
                    // Charges the card at lastIndex: the one last picked in the sheet, or the
                    // first after loading.
                    AccountModel accountModel = accountList.get(lastIndex);
                    DialogDisplay.getInstance().dialogLoading(context, "加载中...");

                    // The amount is sent as typed, changed only by the trailing-dot normalisation
                    // above.
                    HttpManager.chargeReqCode(userId, thirdToken, accountModel.bankCardNo, money, new
                            ModelHttpCallBack<AccountModel>() {
                                @Override
                                public void onFail(String msg) {
                                    DialogDisplay.getInstance().dialogCloseLoading(context);
                                    ToastUtil.showToast(context, getString(R.string.net_error_l));
                                }

                                @Override
                                public void onSuccess(AccountModel accountModel) {
                                    DialogDisplay.getInstance().dialogCloseLoading(context);
                                    if (accountModel == null) {
                                        ToastUtil.showToast(context, getString(R.string.net_error_l));
                                    } else if (accountModel.isSuccess()) {
                                        // The request code returned here is carried into the
                                        // password step and sent with the password to confirm the
                                        // charge; a new code gets a new password dialog.
                                        dialogFragment = null;
                                        showDialog(accountModel.reqCode);
                                    } else {
                                        ToastUtil.showToast(context, accountModel.respmsg);
                                    }
                                }
                            });
                }
            }
        } else {
            ToastUtil.showToast(context, getString(R.string.no_card_bind));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.w_activity_recharge;
    }

    @Override
    protected void initData(Bundle bundle) {
        titleBar.setTitle("充值");
        DialogDisplay.getInstance().dialogLoading(this, "加载中...");
        loadHttpData();
    }

    @Override
    public void initListener() {
        titleBar.getIvBack().setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ll_bankCard.setOnClickListener(this);
        ll_add_card.setOnClickListener(this);
    }

    /**
     * The sheet's views are not looked up here; showButtomDialog inflates and finds them.
     */
    @Override
    public void initView() {
        titleBar = (TitleBar) findViewById(R.id.titleBar);
        ll_bankCard = (LinearLayout) findViewById(R.id.ll_bankCard);
        ll_add_card = (LinearLayout) findViewById(R.id.ll_add_card);
        iv_bankCardIcon = (ImageView) findViewById(R.id.iv_bankCardIcon);
        tv_cardName = (TextView) findViewById(R.id.tv_cardName);
        tv_cardType = (TextView) findViewById(R.id.tv_cardType);
        tv_mount_tip = (TextView) findViewById(R.id.tv_mount_tip);
        cet_money = (ClearEditText) findViewById(R.id.cet_money);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_bankCard) {
            // 选择银行卡
            showButtomDialog();
        } else if (id == R.id.btn_next) {
            // isDoubleClick drops a quick repeat tap, so one tap makes one code request.
            if(!NoDoubleClickUtils.isDoubleClick()){
                //下一步
                reqVerifyCode();
            }
        } else if (id == R.id.iv_quit) {
            // iv_quit belongs to the sheet layout and gets this listener only after the dialog is
            // built, so dialog is set whenever this runs.
            dialog.dismiss();
        } else if (id == R.id.ll_add_card) {
            // 添加银行卡
            AddCardFirstActivity.intent(this);
        }
    }


    /**
     * 绑定银行卡dialog 刷新控件
     */
    private void converseModel() {
        // Rows are rebuilt each time the sheet opens, so the tick follows lastIndex; with no cards
        // the container stays empty and only the sheet frame shows.
        ll_paytype_container.removeAllViews();
        if (accountList != null && accountList.size() > 0) {
            for (int i = 0; i < accountList.size(); i++) {
                final AccountModel model = accountList.get(i);
                final int dataIndex = i;

                RelativeLayout view = (RelativeLayout) View.inflate(context, R.layout._item_select_pay_type, null);
                RelativeLayout rl_paytype = (RelativeLayout) view.findViewById(R.id.rl_pay_type);
                ImageView iv_select = (ImageView) view.findViewById(R.id.iv_selected);
                ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_bankCardLogo);
                TextView cardName = (TextView) view.findViewById(R.id.tv_cardName);
                cardName.setText(String.format(getString(R.string.cardname_card_des), model.bankName, model
                        .bankCardNoDesc));
                if (StringUtil.isNotEmpty(model.logo_url)) {
                    ImageLoadUtil.getInstance().loadImage(iv_logo, model.logo_url);
                }
                // Only the row at lastIndex is made to show the tick.
                if (lastIndex == dataIndex) {
                    iv_select.setVisibility(View.VISIBLE);
                }
                rl_paytype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A card row passes pay type 1 and its own index, so selectPayType updates
                        // the charge card rather than opening add-card.
                        selectPayType(1, dataIndex);
                    }
                });

                int height = ScreenUtil.dp2px(context, 48);
                // Each row is 48dp high, converted to pixels for the current screen density.
                ll_paytype_container.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, height);
            }
            // 添加新卡布局
            RelativeLayout addCardView = (RelativeLayout) View.inflate(context, R.layout._item_new_card, null);
            RelativeLayout rl_addcard = (RelativeLayout) addCardView.findViewById(R.id.rl_new_card);
            rl_addcard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the add-card type before leaving for the add-card screen; the sheet
                    // itself is left open.
                    PAY_TYPE = 4;
                    AddCardFirstActivity.intent(RechargeActivity.this);
                }
            });

            int height = ScreenUtil.dp2px(context, 48);
            ll_paytype_container.addView(addCardView, FrameLayout.LayoutParams.MATCH_PARENT, height);


            RelativeLayout changeView = (RelativeLayout) View.inflate(context, R.layout._item_select_change, null);
            ImageView imgv = (ImageView) changeView.findViewById(R.id.iv_changeLogo);
            // mutate() gives this image its own drawable state, so an alpha of 100 out of 255 dims
            // only this view's background.
            imgv.getBackground().mutate().setAlpha(100);
            ll_paytype_container.addView(changeView, FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px
                    (context, 48));
        }
    }

    /**
     * 选择银行卡逻辑
     */
    final void selectPayType(int payType, int index) {
        // A negative index keeps the previous selection.
        if (index >= 0) {
            lastIndex = index;
        }
        // Called only from sheet rows, so dialog already exists here.
        dialog.dismiss();
        PAY_TYPE = payType;
        if (PAY_TYPE != 4) {
            // index must be a valid position in accountList on this branch, because it reads the
            // card directly.
            AccountModel accountModel = accountList.get(index);
            tv_cardName.setText(accountModel.bankName);
            tv_cardType.setText(String.format(getString(R.string.card_des), accountModel.bankCardNoDesc));
            tv_mount_tip.setText(String.format(getString(R.string.card_recharge_limit), accountModel.payOrderlimit));
            // The limit is refreshed together with the labels, so the next amount check uses the
            // newly picked card.
            rechageLimit = (float) StringUtil.formatMoneyDouble(accountModel.payOrderlimit);
            if (StringUtil.isNotEmpty(accountModel.logo_url)) {
                ImageLoadUtil.getInstance().loadImage(iv_bankCardIcon, accountModel.logo_url);
            }
        } else {
            AddCardFirstActivity.intent(this);
        }
    }

    public void refresh() {
        loadHttpData();
    }

    /**
     * 显示选择银行卡的底部对话框
     */
    public void showButtomDialog() {
        // Builds the sheet once and reuses it; later calls only rebuild the rows.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
            buttomLayout = LayoutInflater.from(this).inflate(R.layout._dialog_select_pay_type, null);
            ll_paytype_container = (LinearLayout) buttomLayout.findViewById(R.id.ll_paytype_container);
            buttomLayout.findViewById(R.id.iv_quit).setOnClickListener(this);
            // Must follow the assignment of ll_paytype_container just above, because the rows are
            // added to it.
            converseModel();
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            dialog.setContentView(buttomLayout);
            // 对话框显示在底部
            Window dialogWindow = dialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            // The height and width are set on the attributes object read before setContentView and
            // then applied by setAttributes: a sheet 300dp high, as wide as the screen, placed at
            // the bottom.
            layoutParams.height = ScreenUtil.dp2px(this, 300);
            layoutParams.width = ScreenUtil.getScreenWidth(this);
            dialogWindow.setAttributes(dialogWindow.getAttributes());
        } else {
            converseModel();
        }
        dialog.show();
    }

    /**
     * 输入支付密码dialog
     */
    private void showDialog(final String reqcode) {
        // The fragment and its listener are made once per reqcode; a retry with the same code only
        // replaces the arguments with the current amount.
        if (dialogFragment == null) {
            dialogFragment = new InputPwdDialogFragment();
            Bundle arg = new Bundle();
            // fromKey 0 and the trimmed amount go to the password dialog; the amount is read again
            // each time the dialog is built or shown again.
            arg.putInt("fromKey", 0);
            arg.putString("recharge", cet_money.getText().toString().trim());
            dialogFragment.setArguments(arg);
            dialogFragment.setListener(new InputPwdDialogFragment.DialogListener() {
                @Override
                public void getMessage(Bundle bundle) {
                    // The dialog hands back the entered password under the key pass.
                    String pwd = bundle.getString("pass");
                    DialogDisplay.getInstance().dialogLoading(RechargeActivity.this, "充值中...");
                    // Sends the reqcode captured when this listener was made, together with the
                    // password.
                    HttpManager.chargeVerifyCode(userId, thirdToken, reqcode, pwd, new ModelHttpCallBack<AccountModel>() {
                        @Override
                        public void onFail(String msg) {
                            DialogDisplay.getInstance().dialogCloseLoading(context);
                            ToastUtil.showToast(context, getString(R.string.net_error_l));
                        }

                        @Override
                        public void onSuccess(AccountModel accountModel) {
                            // Every branch closes the loading dialog; the success branch does so
                            // only after storing the new balance.
                            if (accountModel == null) {
                                DialogDisplay.getInstance().dialogCloseLoading(context);
                                ToastUtil.showToast(context, getString(R.string.net_error_l));
                            } else if (accountModel.isSuccess()) {
                                // 充值成功-- 弹出对话框
                                SPManager.getInstance().putString(context, "balance", accountModel.balance);
                                DialogDisplay.getInstance().dialogCloseLoading(context);
                                AlertDialog alertDialog = new AlertDialog(RechargeActivity.this).builder();
                                // The message shows the amount still in the field and the balance
                                // returned by the server, both passed through formatMoney.
                                alertDialog.setMsg("充入钱包金额:" + StringUtil.formatMoney(cet_money.getText().toString().trim()) +
                                        "\n" + "钱包余额:" + StringUtil.formatMoney(accountModel.balance));
                                alertDialog.setPositiveButton(getString(R.string.sure), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Confirming ends the top-up screen.
                                        RechargeActivity.this.finish();
                                    }
                                });
                                alertDialog.setNegativeButton(getString(R.string.continue_recharge), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Continuing clears the amount and keeps the card choice;
                                        // the next Next tap asks for a fresh code, which also gets
                                        // a fresh password dialog.
                                        cet_money.setText("");
                                    }
                                });
                                alertDialog.show();

                            } else {
                                DialogDisplay.getInstance().dialogCloseLoading(context);
                                // Without canRetry the failure is final and shown as
                                // respcode:respmsg.
                                if (StringUtil.isEmpty(accountModel.canRetry)) {
                                    ToastUtil.showToast(context, accountModel.respcode + ":" + accountModel.respmsg);
                                } else {
                                    // canRetry is read as a number: for "3" the password dialog is
                                    // shown again with the same reqcode, and at 5 or above it is
                                    // not shown again.
                                    if (Float.valueOf(accountModel.canRetry) < 5) {
                                        showDialog(reqcode);
                                    }
                                    // The password view is emptied and its keyboard hidden on the
                                    // existing fragment, whether or not it was just shown again;
                                    // the toast puts the count in front of the server message.
                                    dialogFragment.getPayPasswordView().clearPass();
                                    dialogFragment.getPayPasswordView().hideKeyBoard();
                                    ToastUtil.showToast(context, accountModel.canRetry + accountModel.respmsg);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            Bundle arg = new Bundle();
            arg.putInt("fromKey", 0);
            arg.putString("recharge", cet_money.getText().toString().trim());
            dialogFragment.setArguments(arg);
        }

        // Shown through the support fragment manager under the tag input_pwd, both when first
        // built and when only its arguments were replaced.
        dialogFragment.show(getSupportFragmentManager(), "input_pwd");
    }
}
