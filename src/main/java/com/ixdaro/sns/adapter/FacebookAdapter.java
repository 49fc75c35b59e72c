/*
 * Adds a Facebook login adapter to SNSManager when the class is initialized, and turns the
 * Facebook SDK's login outcome into a JSON object for the caller's callback. initSNS must run
 * first: it creates the callback manager, registers the login listener and sets the requested
 * permissions. After that, connect starts a login. The host activity must pass its results to
 * onActivityResult so the SDK can finish the login and call the listener.
 */
package com.ixdaro.sns.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.ixdaro.sns.SNSManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FacebookAdapter extends SNSBaseAdapter {

	static {
		SNSManager.ins().addAdapter(new FacebookAdapter());
	}

	private static final String TAG = "Facebook";

	private CallbackManager mFacebookCallback;
	private List<String> mFacebookPermissions = Collections.emptyList();

	@Override
	public void initSNS(Activity activity) {
		super.initSNS(activity);
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] initSNS");
		mFacebookCallback = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mFacebookCallback,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						if (isDebug)
							Log.i("SNSManager", "[" + TAG + "] onSuccess");
						JSONObject tData = new JSONObject();
						try {
							tData.put("Status", true);
							// A null result still reports success, but with only Status and no
							// Token or UID.
							if (loginResult != null) {
								AccessToken tAccessToken = loginResult
										.getAccessToken();
								tData.put("Token", tAccessToken.getToken());
								tData.put("UID", tAccessToken.getUserId());
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						if (isDebug)
							Log.i("SNSManager", "[" + TAG + "] onSuccess : "
									+ tData.toString());
						// snsCallBack is read when the login finishes, so the callback from the
						// latest connect call gets the result.
						if (snsCallBack != null)
							snsCallBack.onConnect(tData);
					}

					@Override
					public void onCancel() {
						if (isDebug)
							Log.i("SNSManager", "[" + TAG + "] onCancel");
						// Cancel and error both deliver an empty object with no Status key, so
						// callers cannot tell them apart.
						if (snsCallBack != null)
							snsCallBack.onConnect(new JSONObject());
					}

					@Override
					public void onError(FacebookException error) {
						if (isDebug)
							Log.i("SNSManager", "[" + TAG + "] onError: "
									+ error.toString());
						if (snsCallBack != null)
							snsCallBack.onConnect(new JSONObject());
					}
				});
		mFacebookPermissions = Arrays.asList("email", "public_profile");

		isInit = true;
	}

	@Override
	public void connect(SNSManager.SNSCallBack callback) {
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] connect");

		// Before initSNS, connect returns without storing or invoking the callback, so the caller
		// never hears back.
		if (!isInit) {
			Log.i("SNSManager", "[" + TAG + "] Not Init");
			return;
		}

		snsCallBack = callback;
		LoginManager.getInstance().logInWithReadPermissions(mActivity,
				mFacebookPermissions);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] onActivityResult");
		// The callback manager is null until initSNS, so results that arrive earlier are dropped.
		if (mFacebookCallback != null)
			mFacebookCallback.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public String snsName() {
		return TAG;
	}

}
