package com.fendara.sdk.activity;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.fendara.sdk.platform.FendaRaPlatform;

import org.json.JSONObject;

/** Graph "me" answer for LoginGuestActivity$5: takes token_for_business as the id to bind. */
class LoginGuestActivity$5$1 implements GraphRequest.GraphJSONObjectCallback {
    final LoginGuestActivity$5 this$0;

    LoginGuestActivity$5$1(final LoginGuestActivity$5 callback) {
        this.this$0 = callback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            LoginGuestActivity.fbUserId = object.get("token_for_business").toString();
        } catch (Exception e) {
            FendaRaPlatform.Log(this$0.this$0, e.toString());
        }
        // sent either way: the handler binds whatever id it has
        this$0.this$0.mhandler.sendEmptyMessage(1);
    }
}
