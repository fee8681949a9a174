package com.fendara.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.fendara.sdk.platform.FendaRaPlatform;
import com.fendara.sdk.util.FendaRaGeneraryUsing;

class LoginUserActivity$2 implements View.OnClickListener {
    final LoginUserActivity this$0;
    private final AlertDialog val$dialog;

    LoginUserActivity$2(final LoginUserActivity activity, final AlertDialog dialog) {
        this.this$0 = activity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (FendaRaPlatform.getLoginGame()) {
            FendaRaPlatform.getInstance().offLine(this$0);
            FendaRaPlatform.setLoginGame(false);
        }
        FendaRaGeneraryUsing.cleanData(this$0);
        FendaRaPlatform.setLogin(false);
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }
        FendaRaPlatform.getInstance().getLoginCallback().onLogOut();
        val$dialog.dismiss();
        this$0.finish();
    }
}
