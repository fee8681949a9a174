// Stand-in for the Facebook Android SDK's LoginButton: a button (inflated from the layouts) whose
// click starts the LoginManager login.
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean performClick() {
		super.performClick();
		LoginManager.getInstance().logIn();
		return true;
	}
}
