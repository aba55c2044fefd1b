/*
 * Lets MoPub mediation fill a banner slot with a Smaato banner. loadBanner saves MoPub's listener,
 * builds a BannerView with publisher and ad-space ids, registers itself for Smaato callbacks and
 * starts an asynchronous load. onReceiveAd then reports the outcome through the saved listener,
 * which is why loadBanner must run before any callback arrives. onInvalidate detaches the view
 * when MoPub discards the adapter.
 */
package apps.ignisamerica.gamebooster.ad;

import android.content.Context;

import com.mopub.common.util.Views;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;

import java.util.Map;

class SmaatoBanner extends CustomEventBanner implements AdListenerInterface {
    private BannerView mBannerView;
    private CustomEventBannerListener mBannerListener;
    // Placeholder Smaato ids
    private final String SOMA_PUBLISHER="0";
    private final String SOMA_ADSPACE="0";

    @Override
    protected void loadBanner(Context context,
            CustomEventBannerListener customEventBannerListener,
            Map<String, Object> localExtras,
            Map<String, String> serverExtras) {

    	mBannerListener=customEventBannerListener;
        
        final int ad_space_id = Integer.parseInt(SOMA_ADSPACE);
        int publisher_id = Integer.parseInt(SOMA_PUBLISHER);

        mBannerView = new BannerView(context);
        mBannerView.addAdListener(this);

        mBannerView.getAdSettings().setPublisherId(publisher_id);

        mBannerView.getAdSettings().setAdspaceId(ad_space_id);
        
        try{
            mBannerView.asyncLoadNewBanner();
        } catch (NoClassDefFoundError e) {
        	mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        }
    }

    @Override
    protected void onInvalidate() {
        // Removes the banner from whatever container MoPub placed it in.
        Views.removeFromParent(mBannerView);
        if (mBannerView != null) {
            mBannerView.addAdListener(null);
        }
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloader, ReceivedBannerInterface receivedBanner)
            throws AdReceiveFailed {
        // The outcome goes to MoPub: a banner with an error as a no-fill, any other as loaded.
        if (receivedBanner.getErrorCode() != ErrorCode.NO_ERROR) {
        	mBannerListener.onBannerFailed(MoPubErrorCode.NETWORK_NO_FILL);
        } else {
        	// The view handed to MoPub is the same BannerView built in loadBanner.
        	mBannerListener.onBannerLoaded(mBannerView);
        }
    }
}
