package com.fendara.sdk.listener;

import com.fendara.sdk.bean.JFLoginResult;

/**
 * Unlike FendaRaResultCallback, every method here must be implemented, onLogOut included.
 */
public interface OnAuthenListener {

    public void onLoginSuccess(JFLoginResult login);

    public void onLoginCancel();

    public void onLogOut();
}
