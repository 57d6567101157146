/*
 * Stand-in for the Facebook SDK's login button: a tap signs in with the stand-in account on the
 * device, or reports a cancel when there is none.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setReadPermissions(List<String> permissions) {
	}

	/**
	 * Ignores callbackManager; a tap returns the current token or cancels, without the SDK's login
	 * flow.
	 */
	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AccessToken token = AccessToken.getCurrentAccessToken();
				if (token == null) {
					callback.onCancel();
				} else {
					callback.onSuccess(new LoginResult(token));
				}
			}
		});
	}
}
