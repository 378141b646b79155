package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * A bound card (chargeInfo) or the answer of a recharge step (chargeReqCode, chargeVerifyCode).
 */
public class AccountModel extends BaseModel {
    // 单笔充值限额
    public String payOrderlimit;
    /**
     * Shown with bankCardNoDesc as one row of 我的银行卡 in BankSettingActivity.
     */
    public String bankName;
    // 卡号描述(尾号)
    public String bankCardNoDesc;
    public String logo_url;
    public String bankCardNo;
    // 充值请求码
    public String reqCode;
    // 钱包余额
    public String balance;
    // 密码错误次数; empty when the failure is not a password error
    public String canRetry;
}
