/*
 * Drives AdManager's banner, interstitial, rewarded video and native ads through the game
 * activity, and checks each ad by the callbacks a Calls records and by how often given lines are
 * logged. The system property ads.fail steers failures: load makes loads fail, display makes a
 * show fail, and reward makes a video end unrewarded. networkAnswers clears that property and the
 * deferred link property after each test. Log counts cover the whole test, so each count includes
 * the loads that init made.
 */
package com.zennerel.block.puzzle.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.ixdaro.ad.AdManager;
import com.ixdaro.analytics.AnalyticsManager;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// ad removal stays on once made, so its test runs last
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest extends PluginTestBase {
    /**
     * Configures MAX with an app id and a key for each of banner, interstitial and video, so init
     * loads all three formats.
     */
    private static final String MAX_ALL = "{\"MAX\": {\"appId\": \"max-app\", \"bannerKey\": \"max-banner\","
            + " \"interKey\": \"max-inter\", \"videoKey\": \"max-video\"}}";

    /**
     * System properties outlive a test, so a failure left set here would make the next test's
     * loads fail too.
     */
    @After
    public void networkAnswers() {
        System.clearProperty("ads.fail");
        System.clearProperty("facebook.deferred.link");
    }

    /**
     * Idles after initAd so the loads and callbacks that init posts to the main looper have run
     * before the test counts logs.
     */
    private void init(String params) {
        AdManager.ins().initAd(activity, params);
        idle();
    }

    /**
     * Finds the MAX banner among the direct children of the content view, or null once it is
     * removed; only the first MaxAdView found is answered.
     */
    private View banner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof MaxAdView) return content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void a_initConfiguresEachNamedNetwork() {
        // an empty appId stops MAX before the SDK, and a format with no key does nothing
        init("{\"MAX\": {\"appId\": \"\", \"bannerKey\": \"max-banner\"}, \"Facebook\": {}}");
        // With no interstitial or video key, these shows answer no callback at all.
        Calls calls = new Calls();
        AdManager.ins().showInter(calls);
        AdManager.ins().showVideo(calls);
        idle();
        assertEquals(Collections.emptyList(), calls.calls);
        assertEquals(0, logged("AdManager", "[MAX] loadBannerAds"));

        // The replace turns the closing "}}" of MAX_ALL into "}, "Facebook": {"appId":
        // "fb-app"}}", adding a Facebook entry beside the full MAX one.
        init(MAX_ALL.replace("}}", "}, \"Facebook\": {\"appId\": \"fb-app\"}}"));
        assertEquals(1, logged("AdManager", "[MAX] loadBannerAds"));
        assertEquals(1, logged("AdManager", "[MAX - InterAd] onAdLoaded"));
        assertEquals(1, logged("AdManager", "[MAX - VideoAd] onAdLoaded"));
        // Two initializations, one per init call, so Facebook initializes even when its entry is
        // empty.
        assertEquals(2, logged("AudienceNetworkAds", "initialize"));
    }

    @Test
    public void b_bannerShowsAtTheBottomAndHides() {
        init(MAX_ALL);
        Calls calls = new Calls();
        AdManager.ins().showBanner(calls);
        View banner = banner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A click on the view reaches the callback as click, after the start that the show
        // answered.
        banner.performClick();
        assertEquals(Arrays.asList("start", "click"), calls.calls);

        AdManager.ins().hideBanner();
        idle();
        // Hiding removes the view and answers finish; the second banner load, after init's, shows
        // that hiding loads the next banner.
        assertNull(banner());
        assertEquals(Arrays.asList("start", "click", "finish"), calls.calls);
        assertEquals(2, logged("AdManager", "[MAX] loadBannerAds"));
    }

    @Test
    public void b_facebookBannerShowsOnceLoaded() {
        init("{\"Facebook\": {\"bannerKey\": \"fb-banner\"}}");
        Calls calls = new Calls();
        AdManager.ins().showBanner(calls);
        // Idling lets the loaded Facebook banner show; start is the only callback, with no finish
        // because the banner is never hidden.
        idle();
        assertEquals(Collections.singletonList("start"), calls.calls);
    }

    @Test
    public void c_interstitialShowsAndLoadsTheNext() {
        init(MAX_ALL);
        Calls calls = new Calls();
        AdManager.ins().showInter(calls);
        idle();
        assertEquals(Arrays.asList("start", "finish"), calls.calls);
        // Two loads: the one at init and the next one, started after the show finished.
        assertEquals(2, logged("AdManager", "[MAX - InterAd] onAdLoaded"));

        // one that fails to show finishes too, and the next loads
        System.setProperty("ads.fail", "display");
        Calls failed = new Calls();
        AdManager.ins().showInter(failed);
        idle();
        // A failed display answers finish without a start.
        assertEquals(Collections.singletonList("finish"), failed.calls);
        assertEquals(3, logged("AdManager", "[MAX - InterAd] onAdLoaded"));
    }

    @Test
    public void d_failedInterstitialIsTriedAgainBoundedUntilALoadSucceeds() {
        System.setProperty("ads.fail", "load");
        init("{\"MAX\": {\"appId\": \"max-app\", \"interKey\": \"max-inter\"}}");
        // Ten seconds of looper time give the load from init and one retry, both failing.
        idleFor(10);
        assertEquals(2, logged("AdManager", "[MAX - InterAd] onAdLoadFailed"));

        System.clearProperty("ads.fail");
        // With loads succeeding, the pending retry loads, and that success stops further retries.
        idleFor(10);
        assertEquals(1, logged("AdManager", "[MAX - InterAd] onAdLoaded"));

        // the success ended the retries: a new failure has all its tries again, and no more
        System.setProperty("ads.fail", "load");
        // The loaded ad is shown and the next load fails, which starts a new run of retries.
        AdManager.ins().showInter(new Calls());
        idle();
        idleFor(60);
        // 6 = 2 failures from the first run plus 4 from this one, which stops retrying within the
        // 60 seconds.
        assertEquals(6, logged("AdManager", "[MAX - InterAd] onAdLoadFailed"));
    }

    @Test
    public void e_rewardedVideoAnswersWhetherTheRewardWasEarned() throws Exception {
        System.setProperty("ads.fail", "load");
        init(MAX_ALL);
        Calls calls = new Calls();
        AdManager.ins().showVideo(calls);
        idle();
        // Every load has failed, so the video is not ready and showing it answers nothing.
        assertFalse(AdManager.ins().isVideoReady());
        assertEquals(Collections.emptyList(), calls.calls);

        System.clearProperty("ads.fail");
        // Still not ready until the looper runs the retry that now succeeds.
        assertFalse(AdManager.ins().isVideoReady());
        idle();
        assertTrue(AdManager.ins().isVideoReady());
        AdManager.ins().showVideo(calls);
        idle();
        assertEquals(Arrays.asList("start", "finish"), calls.calls);
        // Status in the finish data tells whether the reward was earned.
        assertTrue(calls.finish.getBoolean("Status"));

        System.setProperty("ads.fail", "reward");
        AdManager.ins().showVideo(calls);
        idle();
        assertFalse(calls.finish.getBoolean("Status"));

        // one that fails to show finishes unrewarded, and the next loads
        System.setProperty("ads.fail", "display");
        Calls failed = new Calls();
        AdManager.ins().showVideo(failed);
        idle();
        assertEquals(Collections.singletonList("finish"), failed.calls);
        assertFalse(failed.finish.getBoolean("Status"));
        // 4 loads: the first success, then one after each of the three shows.
        assertEquals(4, logged("AdManager", "[MAX - VideoAd] onAdLoaded"));
    }

    @Test
    public void f_nativeAdFillsTheGameViewAndHides() {
        init("{\"Facebook\": {\"nativeKey\": \"fb-native\"}}");
        FrameLayout nativeView = new FrameLayout(activity);
        // The game view starts hidden; showNative makes it visible once the ad has loaded.
        nativeView.setVisibility(View.GONE);
        activity.addContentView(nativeView, new FrameLayout.LayoutParams(300, 250));
        Calls calls = new Calls();
        AdManager.ins().showNative(nativeView, calls);
        idle();
        assertEquals(View.VISIBLE, nativeView.getVisibility());
        // The ad is laid out in the given view with the media view first and the options view
        // second.
        assertTrue(nativeView.getChildAt(0) instanceof MediaView);
        assertTrue(nativeView.getChildAt(1) instanceof AdOptionsView);
        nativeView.performClick();
        assertEquals(Arrays.asList("start", "click"), calls.calls);

        // Hiding empties the view, detaches it from the content view and answers finish.
        AdManager.ins().hideNative();
        assertEquals(0, nativeView.getChildCount());
        assertNull(nativeView.getParent());
        assertEquals(Arrays.asList("start", "click", "finish"), calls.calls);
        // Init's load plus the one started on hide.
        assertEquals(2, logged("AdManager", "[Facebook] loadNativeAds"));
    }

    @Test
    public void g_maxRevenueIsReportedToAnalytics() {
        // Analytics must be initialized for revenue to reach both Firebase and the Facebook event
        // logger.
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        init(MAX_ALL);
        AdManager.ins().showInter(new Calls());
        idle();
        // One revenue event from the interstitial, with the value 0.005 in USD from AppLovin.
        assertEquals(1, logged("FirebaseAnalytics", "logEvent iaa_revenue Bundle[{value=0.005, ad_format=INTER, currency=USD, ad_network=AppLovin}]"));
        // the banner's and the interstitial's
        assertEquals(2, logged("AppEventsLogger", "logEvent iaa_revenue"));
    }

    @Test
    public void h_deferredAppLinkIsAnsweredAndItsTagsReported() throws Exception {
        AnalyticsManager.ins().initAnalytics(activity, "{}");
        init("{\"Facebook\": {}}");
        JSONObject[] result = new JSONObject[1];
        AdManager.ins().fetchAppLinkData(data -> result[0] = data);
        // Without a deferred link the callback is not answered, so the slot stays null.
        assertNull(result[0]);

        // The tags parameter is a URL-encoded JSON object, and its fields become the st_network_dl
        // event's parameters.
        System.setProperty("facebook.deferred.link",
                "blockpuzzle://open?ref=spring&promo_code=P10&tags=%7B%22campaign%22%3A%22c1%22%7D");
        AdManager.ins().fetchAppLinkData(data -> result[0] = data);
        // The answer arrives before fetchAppLinkData returns; ref, promo_code and the full link
        // are mapped to Ref, PromotionCode and TargetUrl.
        assertEquals("spring", result[0].getString("Ref"));
        assertEquals("P10", result[0].getString("PromotionCode"));
        assertTrue(result[0].getString("TargetUrl").startsWith("blockpuzzle://open"));
        assertTrue(result[0].has("AppLinkData"));
        assertEquals(1, logged("FirebaseAnalytics", "logEvent st_network_dl Bundle[{campaign=c1}]"));
    }

    @Test
    public void i_destroyReleasesTheAds() {
        init(MAX_ALL);
        Calls calls = new Calls();
        AdManager.ins().showBanner(calls);
        View banner = banner();
        controller.destroy();
        // After destroy the banner no longer reports clicks, so only the earlier start is
        // recorded.
        banner.performClick();
        assertEquals(Collections.singletonList("start"), calls.calls);
    }

    @Test
    public void z_removedAdsLoadNoBannerNorInterstitial() {
        AdManager.ins().removeAds();
        init(MAX_ALL);
        // Removal blocks banner and interstitial loads only; rewarded video still loads.
        assertEquals(0, logged("AdManager", "[MAX] loadBannerAds"));
        assertEquals(0, logged("AdManager", "[MAX] loadInterAds"));
        assertEquals(1, logged("AdManager", "[MAX] loadRewardAds"));
    }
}
