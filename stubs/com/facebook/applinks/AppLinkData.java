// Stand-in for Facebook deferred app links: the install's deferred link is the setting
// facebook.deferred.link (an address whose query may hold ref, promo_code and tags); none answers null.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLinkData {
    private final Uri mTargetUri;

    private AppLinkData(Uri targetUri) {
        mTargetUri = targetUri;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        String link = System.getProperty("facebook.deferred.link");
        completionHandler.onDeferredAppLinkDataFetched(link == null ? null : new AppLinkData(Uri.parse(link)));
    }

    public String getRef() {
        return mTargetUri.getQueryParameter("ref");
    }

    public Uri getTargetUri() {
        return mTargetUri;
    }

    public String getPromotionCode() {
        return mTargetUri.getQueryParameter("promo_code");
    }

    public JSONObject getAppLinkData() throws JSONException {
        return new JSONObject().put("target_url", mTargetUri.toString());
    }
}
