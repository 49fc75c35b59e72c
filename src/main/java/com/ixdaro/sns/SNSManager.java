/*
 * Singleton that routes connect requests to registered adapters by name and relays activity
 * results to all of them. connect compares names with equals: a name that matches no adapter does
 * nothing and its callback never fires, and every adapter with a matching name connects.
 * onActivityResult does not filter by request code, so every adapter sees every result.
 */
package com.ixdaro.sns;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixdaro.sns.adapter.SNSBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SNSManager {
    private static final SNSManager sInstance = new SNSManager();

    private final List<SNSBaseAdapter> mAdapters = new ArrayList<>();

    public static SNSManager ins() {
        return sInstance;
    }

    public void addAdapter(SNSBaseAdapter adapter) {
        mAdapters.add(adapter);
    }

    public void initSNS(Activity activity) {
        Log.i("SNSManager", "initSNS");
        for (SNSBaseAdapter adapter : mAdapters) adapter.initSNS(activity);
    }

    public void connect(String snsName, SNSCallBack callBack) {
        for (SNSBaseAdapter adapter : mAdapters) {
            if (adapter.snsName().equals(snsName)) adapter.connect(callBack);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SNSBaseAdapter adapter : mAdapters) adapter.onActivityResult(requestCode, resultCode, data);
    }

    public interface SNSCallBack {
        void onConnect(JSONObject data);
    }
}
