/*
 * Adapts Google Sign-In to the SNS adapter contract. The adapter registers itself with the manager
 * when the class loads, builds a sign-in client in initSNS, and connect launches the Google
 * sign-in screen for a result. If the client is not yet connected, connect only starts the
 * connection, and the onConnected callback then launches the screen. The activity result comes
 * back through onActivityResult, is turned into a JSON object and is handed to the callback stored
 * by connect. initSNS must run before connect.
 */
package com.ixdaro.sns.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.safedk.android.utils.Logger;
import com.ixdaro.sns.SNSManager;

import org.json.JSONObject;

public class GoogleAdapter extends SNSBaseAdapter {

	static {
		// Registration runs once, the first time this class is loaded, so the manager only knows
		// this adapter after something loads the class.
		SNSManager.ins().addAdapter(new GoogleAdapter());
	}

	private static final String TAG = "Google";
	/**
	 * Ties the sign-in activity result back to this adapter; onActivityResult ignores any other
	 * request code.
	 */
	private static final int RC_GOOGLE_LOGIN = 10002;

	private GoogleApiClient mGoogleApiClient;

	@Override
	public void initSNS(Activity activity) {
		super.initSNS(activity);
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] initSNS");
		GoogleSignInOptions tGoogleSignOptions = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId()
				.requestProfile().build();
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
				.addApi(Auth.GOOGLE_SIGN_IN_API, tGoogleSignOptions)
				.addConnectionCallbacks(
						new GoogleApiClient.ConnectionCallbacks() {
							@Override
							public void onConnected(Bundle bundle) {
								if (isDebug)
									Log.i("SNSManager", "[" + TAG
											+ "] onConnected");
								Intent tGoogleLoginIntent = Auth.GoogleSignInApi
										.getSignInIntent(mGoogleApiClient);
								safedk_Activity_startActivityForResult(
										mActivity, tGoogleLoginIntent,
										RC_GOOGLE_LOGIN);
							}

							@Override
							public void onConnectionSuspended(int i) {
								if (isDebug)
									Log.i("SNSManager", "[" + TAG
											+ "] onConnectionSuspended : " + i);
							}
						}).build();
		// connect checks this flag and returns without effect until initSNS has run.
		isInit = true;
	}

	@Override
	public void connect(SNSManager.SNSCallBack callback) {
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] connect");

		if (!isInit) {
			Log.i("SNSManager", "[" + TAG + "] Not Init");
			return;
		}

		// Stored before connecting so the result that arrives later in onActivityResult reaches
		// this caller; a later connect replaces it.
		snsCallBack = callback;
		if (!mGoogleApiClient.isConnected()) {
			mGoogleApiClient.connect();
		} else {
			Intent tGoogleLoginIntent = Auth.GoogleSignInApi
					.getSignInIntent(mGoogleApiClient);
			safedk_Activity_startActivityForResult(
					mActivity, tGoogleLoginIntent, RC_GOOGLE_LOGIN);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isDebug)
			Log.i("SNSManager", "[" + TAG + "] onActivityResult");
		if (requestCode == RC_GOOGLE_LOGIN && mGoogleApiClient != null) {
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);

			// On a failed or cancelled sign-in the object stays empty, so the callback receives {}
			// with no Status key rather than Status false.
			JSONObject tData = new JSONObject();
			if (result != null && result.isSuccess()) {
				GoogleSignInAccount account = result.getSignInAccount();
				try {
					tData.put("Status", true);
					tData.put("Token", account.getIdToken());
					tData.put("UID", account.getId());
					tData.put("Name", account.getDisplayName());
					tData.put("Email", account.getEmail());
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (isDebug)
				Log.i("SNSManager", "[" + TAG + "] onActivityResult : "
						+ tData.toString());
			if (snsCallBack != null)
				snsCallBack.onConnect(tData);
		}
	}

	// Starts the activity for a result, skipping a null intent
	public static void safedk_Activity_startActivityForResult(
			Activity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null)
			return;
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public String snsName() {
		return TAG;
	}

}
