// Stand-in for the Smaato SDK's interstitial: there is no ad server here, so each load answers its
// listener at once that it failed, and it is never ready.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final AdSettings mAdSettings = new AdSettings();
    private InterstitialAdListener mListener;

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void asyncLoadNewBanner() {
        if (mListener != null) {
            mListener.onFailedToLoadAd();
        }
    }

    public boolean isInterstitialReady() {
        return false;
    }

    /**
     * Shows nothing here; the SDK displays a ready ad.
     */
    public void show() {
    }
}
