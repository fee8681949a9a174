package com.fendara.sdk.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.fendara.sdk.platform.FendaRaPlatform;

class LoginGuestActivity$5 implements FacebookCallback<LoginResult> {
    final LoginGuestActivity this$0;

    LoginGuestActivity$5(final LoginGuestActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onCancel() {
        FendaRaPlatform.Log(LoginGuestActivity.mContext, "Cancel");
    }

    @Override
    public void onError(FacebookException error) {
        FendaRaPlatform.Log(LoginGuestActivity.mContext, error.getMessage().toString());
    }

    @Override
    public void onSuccess(LoginResult result) {
        FendaRaPlatform.Log(LoginGuestActivity.mContext, result.getAccessToken().toString());
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new LoginGuestActivity$5$1(this));
        Bundle params = new Bundle();
        params.putString("fields", "token_for_business");
        request.setParameters(params);
        request.executeAsync();
    }
}
