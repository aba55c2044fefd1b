// Stand-in for the MoPub SDK's interstitial: there is no ad server here, so it never loads an ad.
package com.mopub.mobileads;

import android.app.Activity;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
    }

    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    public void load() {
    }

    public void show() {
    }
}
