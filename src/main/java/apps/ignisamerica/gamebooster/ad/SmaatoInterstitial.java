/*
 * Bridges Smaato interstitials into MoPub mediation. loadInterstitial saves MoPub's listener,
 * builds the Interstitial, registers itself for callbacks and starts loading. Each Smaato callback
 * below forwards to one MoPub listener call: a failure is reported as a no-fill, ready as loaded,
 * will-show as shown, landing page as clicked, and close as dismissed. showInterstitial shows the
 * ad only once it is ready, and otherwise just logs.
 */
package apps.ignisamerica.gamebooster.ad;

import android.content.Context;
import android.util.Log;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.util.Map;

public class SmaatoInterstitial  extends CustomEventInterstitial implements InterstitialAdListener
{

    private Interstitial mInterstitial;
    /**
     * Set in loadInterstitial; every callback below forwards through it.
     */
    private CustomEventInterstitialListener mInterstitialListener;
    // Placeholder Smaato ids
    private final String SOMA_PUBLISHER="0";
    private final String SOMA_ADSPACE="0";

    @Override
    protected void loadInterstitial(Context context,
                                    CustomEventInterstitialListener customEventInterstitialListener,
                                    Map<String, Object> localExtras,
                                    Map<String, String> serverExtras) {

        mInterstitialListener = customEventInterstitialListener;

        int ad_space_id = Integer.parseInt(SOMA_ADSPACE);
        int publisher_id = Integer.parseInt(SOMA_PUBLISHER);


        // The static activity is used instead of the context argument, so
        // MainActivity.mainActivity must be non-null when MoPub asks for an ad.
        mInterstitial = new Interstitial(MainActivity.mainActivity);

        mInterstitial.setInterstitialAdListener(this);
    	
        mInterstitial.getAdSettings().setPublisherId(publisher_id);
    	mInterstitial.getAdSettings().setAdspaceId(ad_space_id);

        mInterstitial.asyncLoadNewBanner();

    }

    @Override
    protected void showInterstitial() {
        // This needs loadInterstitial to have run first, because mInterstitial is assigned only
        // there.
        if (mInterstitial.isInterstitialReady()) {
            mInterstitial.show();
        } else {
            Log.d("MoPub", "Tried to show a SMAATO interstitial ad before it finished loading. Please try again.");
        }
    }

    @Override
    protected void onInvalidate() {
        // The null check covers an invalidate that arrives before any load has started.
        if (mInterstitial != null) {
            mInterstitial.setInterstitialAdListener(null);
        }
    }

    @Override
    public void onFailedToLoadAd() {
        // Every load failure is reported with the same no-fill code, whatever its cause.
        mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NETWORK_NO_FILL);
    }

    @Override
    public void onReadyToShow() {
        mInterstitialListener.onInterstitialLoaded();
    }

    @Override
    public void onWillShow() {
        mInterstitialListener.onInterstitialShown();
    }

    @Override
    public void onWillOpenLandingPage() {
        // Opening the landing page is what MoPub counts as a click.
        mInterstitialListener.onInterstitialClicked();
    }

    @Override
    public void onWillClose() {
        mInterstitialListener.onInterstitialDismissed();
    }

}
