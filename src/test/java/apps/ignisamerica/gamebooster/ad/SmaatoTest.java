/*
 * Drives the app's SmaatoBanner and SmaatoInterstitial through the MoPub listener interfaces and
 * records every callback in order in a list. The Smaato stubs answer each load at once with no ad,
 * so the list is complete when the load call returns and can be checked right away. One list per
 * test makes any extra or missing callback fail the equality.
 */
package apps.ignisamerica.gamebooster.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The Smaato custom events, called as MoPub calls them. */
@RunWith(RobolectricTestRunner.class)
public class SmaatoTest {

    @Test
    public void bannerWithoutAnAdReportsNoFillToMoPub() {
        // onInvalidate is called before any load and again after it, to check that invalidating in
        // either state does not throw.
        SmaatoBanner banner = new SmaatoBanner();
        banner.onInvalidate();
        // A loaded View or an error code is appended here; the assertion expects exactly one
        // entry.
        final List<Object> reported = new ArrayList<>();
        banner.loadBanner(RuntimeEnvironment.getApplication(), new CustomEventBanner.CustomEventBannerListener() {
            @Override
            public void onBannerLoaded(View bannerView) {
                reported.add(bannerView);
            }

            @Override
            public void onBannerFailed(MoPubErrorCode errorCode) {
                reported.add(errorCode);
            }
        }, Collections.<String, Object>emptyMap(), Collections.<String, String>emptyMap());
        // The BannerView stub reports NO_AD_AVAILABLE at once, and this shows that SmaatoBanner
        // passes it on as NETWORK_NO_FILL without also calling onBannerLoaded.
        assertEquals(Collections.singletonList(MoPubErrorCode.NETWORK_NO_FILL), reported);
        banner.onInvalidate();
    }

    @Test
    public void interstitialLoadReportsNoFillToMoPubAndIsNotShownBeforeItIsReady() {
        // The Interstitial stub calls onFailedToLoadAd synchronously and always reports that it is
        // not ready.
        SmaatoInterstitial interstitial = new SmaatoInterstitial();
        final List<Object> reported = new ArrayList<>();
        interstitial.loadInterstitial(RuntimeEnvironment.getApplication(),
                new CustomEventInterstitial.CustomEventInterstitialListener() {
                    @Override
                    public void onInterstitialLoaded() {
                        reported.add("loaded");
                    }

                    @Override
                    public void onInterstitialFailed(MoPubErrorCode errorCode) {
                        reported.add(errorCode);
                    }

                    @Override
                    public void onInterstitialShown() {
                        reported.add("shown");
                    }

                    @Override
                    public void onInterstitialClicked() {
                        reported.add("clicked");
                    }

                    @Override
                    public void onInterstitialDismissed() {
                        reported.add("dismissed");
                    }
                }, Collections.<String, Object>emptyMap(), Collections.<String, String>emptyMap());
        // Exactly one callback, a no-fill failure, with no "loaded" before it.
        assertEquals(Collections.singletonList(MoPubErrorCode.NETWORK_NO_FILL), reported);
        interstitial.showInterstitial();
        // Showing an interstitial that is not ready must add no "shown" or other callback.
        assertEquals(Collections.singletonList(MoPubErrorCode.NETWORK_NO_FILL), reported);
        // ShadowLog keeps Log calls by tag; get(0) throws if nothing was logged under MoPub, so
        // the warning has to be the first entry.
        assertTrue(ShadowLog.getLogsForTag("MoPub").get(0).msg.startsWith("Tried to show a SMAATO interstitial"));
    }
}
