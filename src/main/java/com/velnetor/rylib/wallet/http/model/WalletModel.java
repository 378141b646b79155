package com.velnetor.rylib.wallet.http.model;

import com.velnetor.rylib.common.model.BaseModel;

/**
 * 钱包信息
 */
public class WalletModel extends BaseModel {
    // 是否设置了支付密码 1:是 0:否
    public int    isHasPwd;
    // 钱包余额
    public String balance;
    // 绑定的银行卡张数
    public int    userCardCount;
    // 是否支持红包 1:支持
    public int    isSupportRedEnvelope;
}
