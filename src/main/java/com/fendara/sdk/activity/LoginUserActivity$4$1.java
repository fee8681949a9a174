package com.fendara.sdk.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fendara.sdk.platform.FendaRaPlatform;

import org.json.JSONObject;

/** Graph "me" answer for LoginUserActivity$4: takes token_for_business as the id to bind. */
class LoginUserActivity$4$1 implements GraphRequest.GraphJSONObjectCallback {
    final LoginUserActivity$4 this$0;

    LoginUserActivity$4$1(final LoginUserActivity$4 callback) {
        this.this$0 = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            LoginUserActivity.fbUserId = object.get("token_for_business").toString();
        } catch (Exception e) {
            FendaRaPlatform.Log(this$0.this$0, e.toString());
        }
        // sent either way: the handler binds whatever id it has
        LoginUserActivity.mhandler.sendEmptyMessage(1);
    }
}
