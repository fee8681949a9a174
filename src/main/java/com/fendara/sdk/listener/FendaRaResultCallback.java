/*
 * Abstract callback for login, bind and pay outcomes, each split into cancel, success and error,
 * with empty default bodies so a subclass overrides only what it needs; errors arrive as plain
 * message strings.
 */
package com.fendara.sdk.listener;

import com.fendara.sdk.bean.BindResult;
import com.fendara.sdk.bean.JFLoginResult;
import com.fendara.sdk.bean.PayResult;

/**
 * JoyFun中心接入用户结果回调类&可以实现具体的回调方法。
 *
 */
public abstract class FendaRaResultCallback {

    public void onLoginCancel() {
    }

    /**
     * 登陆成功回调
     *
     */
    public void onLoginSuccess(JFLoginResult loginResult) {
    }

    /**
     * 登陆失败回调
     *
     */
    public void onLoginError(String errorMsg) {
    }

    public void onBindCancel() {
    }

    public void onBindSuccess(BindResult bindResult) {
    }

    public void onBindError(String errorMsg) {
    }

    public void onPayCancel() {
    }

    /**
     * 订单成功返回回调
     */
    public void onPaySuccess(PayResult payResult) {
    }

    public void onPayError(String errorMsg) {
    }

}
