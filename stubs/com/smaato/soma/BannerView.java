// Stand-in for the Smaato SDK's banner view. There is no ad server here: each load answers its
// listener at once that no ad is available.
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.exception.AdReceiveFailed;

public class BannerView extends FrameLayout {
    private final AdSettings mAdSettings = new AdSettings();
    private AdListenerInterface mAdListener;

    public BannerView(Context context) {
        super(context);
    }

    public void addAdListener(AdListenerInterface adListener) {
        mAdListener = adListener;
    }

    public AdSettings getAdSettings() {
        return mAdSettings;
    }

    public void asyncLoadNewBanner() {
        if (mAdListener == null) {
            return;
        }
        try {
            // Passes a null downloader, which the SDK does not.
            mAdListener.onReceiveAd(null, new ReceivedBannerInterface() {
                @Override
                public ErrorCode getErrorCode() {
                    return ErrorCode.NO_AD_AVAILABLE;
                }
            });
        } catch (AdReceiveFailed e) {
            e.printStackTrace();
        }
    }
}
