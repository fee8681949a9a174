package com.fendara.sdk.activity;

import android.app.AlertDialog;
import android.view.View;

class LoginUserActivity$3 implements View.OnClickListener {
    final LoginUserActivity this$0;
    private final AlertDialog val$dialog;

    LoginUserActivity$3(final LoginUserActivity activity, final AlertDialog dialog) {
        this.this$0 = activity;
        this.val$dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        val$dialog.dismiss();
    }
}
