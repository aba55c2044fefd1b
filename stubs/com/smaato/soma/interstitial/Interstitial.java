// Stand-in for the Smaato SDK's interstitial: there is no ad server here, so it is never ready.
package com.smaato.soma.interstitial;

import android.content.Context;

import com.smaato.soma.AdSettings;

public class Interstitial {
    private final AdSettings mAdSettings = new AdSettings();

    public Interstitial(Context context) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void show() {
    }
}
