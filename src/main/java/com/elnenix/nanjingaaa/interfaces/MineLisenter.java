package com.elnenix.nanjingaaa.interfaces;

/**
 * MineFragment 通知 SecondActivity：会员状态、取消登录或支付（0 登录，1 支付）、弹出开通会员弹窗
 */
public interface MineLisenter {

    void updateMember(boolean isMember);

    void cancleLoginOrPay(int type);

    void startPayPop();
}
