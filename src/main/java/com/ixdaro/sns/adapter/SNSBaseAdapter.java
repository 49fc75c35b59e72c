/*
 * Base for one social network: initSNS stores the activity and the global debug flag, leaving
 * isInit false and snsCallBack unset. Subclasses implement connect and must skip activity results
 * that are not their own, because SNSManager passes all of them on.
 */
package com.ixdaro.sns.adapter;

import android.app.Activity;
import android.content.Intent;

import com.ixdaro.NativePluginBase;
import com.ixdaro.sns.SNSManager;

public abstract class SNSBaseAdapter {
	protected Activity mActivity;
	protected boolean isDebug = false;
	protected boolean isInit = false;
	protected SNSManager.SNSCallBack snsCallBack;

	public void initSNS(Activity activity) {
		isDebug = NativePluginBase.isDebug;
		mActivity = activity;
	}

	public abstract void connect(SNSManager.SNSCallBack callback);

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public abstract String snsName();
}
