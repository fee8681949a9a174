package com.fendara.sdk.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.fendara.sdk.platform.FendaRaPlatform;

class LoginUserActivity$4 implements FacebookCallback<LoginResult> {
    final LoginUserActivity this$0;

    LoginUserActivity$4(final LoginUserActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onCancel() {
        FendaRaPlatform.Log(LoginUserActivity.mContext, "Cancel");
    }

    @Override
    public void onError(FacebookException error) {
        FendaRaPlatform.Log(LoginUserActivity.mContext, error.getMessage().toString());
    }

    @Override
    public void onSuccess(LoginResult result) {
        FendaRaPlatform.Log(LoginUserActivity.mContext, result.getAccessToken().toString());
        GraphRequest request = GraphRequest.newMeRequest(result.getAccessToken(), new LoginUserActivity$4$1(this));
        Bundle params = new Bundle();
        params.putString("fields", "token_for_business");
        request.setParameters(params);
        request.executeAsync();
    }
}
