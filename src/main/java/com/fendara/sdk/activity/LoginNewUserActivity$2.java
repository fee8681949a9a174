package com.fendara.sdk.activity;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.fendara.sdk.platform.FendaRaPlatform;

class LoginNewUserActivity$2 implements FacebookCallback<LoginResult> {
    final LoginNewUserActivity this$0;

    LoginNewUserActivity$2(final LoginNewUserActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public void onCancel() {
        FendaRaPlatform.Log(this.this$0, "Cancel");
    }

    @Override
    public void onError(FacebookException error) {
        FendaRaPlatform.Log(this.this$0, error.getMessage().toString());
    }

    @Override
    public void onSuccess(LoginResult result) {
        GraphRequest graphRequest = GraphRequest.newMeRequest(result.getAccessToken(), new LoginNewUserActivity$2$1(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "token_for_business");
        graphRequest.setParameters(parameters);
        graphRequest.executeAsync();
    }
}
