/*
 * Application that installs multidex when the base context attaches, then on creation notifies the
 * SafeDK bridge, separates WebView data per process and initializes the adapter classes.
 */
package com.zennerel.block.puzzle.games;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.ixdaro.MainApplication;

@Keep
public class AppApplication extends MainApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so classes kept in secondary dex files can load later.
        MultiDex.install(this);
        android.support.multidex.MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/zennerel/block/puzzle/games/AppApplication;->onCreate()V");
        DexBridge.appClassOnCreateBefore(this);
        super.onCreate();
        // webview multiple process
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P one WebView data directory cannot be shared across processes; a
            // secondary process gets its own name as suffix, while the main process, named like
            // the package, keeps the default.
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) WebView.setDataDirectorySuffix(processName);
        }
        AppActivity.loadAll();
    }
}
