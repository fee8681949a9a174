package com.fendara.sdk.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fendara.sdk.platform.FendaRaPlatform;

import org.json.JSONObject;

/** Graph "me" answer for LoginNewUserActivity$2: takes token_for_business as the id to sign in with. */
class LoginNewUserActivity$2$1 implements GraphRequest.GraphJSONObjectCallback {
    final LoginNewUserActivity$2 this$0;

    LoginNewUserActivity$2$1(final LoginNewUserActivity$2 callback) {
        this.this$0 = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            LoginNewUserActivity.fbUserId = object.get("token_for_business").toString();
        } catch (Exception e) {
            FendaRaPlatform.Log(this$0.this$0, e.toString());
        }
        // sent either way: the handler verifies whatever id it has
        this$0.this$0.mhandler.sendEmptyMessage(1);
    }
}
