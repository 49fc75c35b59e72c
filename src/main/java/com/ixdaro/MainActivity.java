/*
 * Extends Unity's player activity in two ways: after Unity handles an activity result, the result
 * goes on to every SNSManager adapter, and the configured ad adapters are destroyed before Unity's
 * own teardown runs.
 */
package com.ixdaro;

import android.content.Intent;

import com.ixdaro.ad.AdManager;
import com.ixdaro.sns.SNSManager;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SNSManager.ins().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        AdManager.ins().onDestroy();
        super.onDestroy();
    }
}
