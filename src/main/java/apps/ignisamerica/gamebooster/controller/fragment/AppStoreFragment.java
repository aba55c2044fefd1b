/*
 * Shows the marketplace as a full-screen dialog whose content comes from one promotions JSON
 * document, fetched on a background thread and read twice by Gson: once as Promotions for the apps
 * and once as Style for the colors. Icons and featured images are fetched on their own threads and
 * set on the UI thread, and download taps hand the app's URI to an ACTION_VIEW intent.
 */
package apps.ignisamerica.gamebooster.controller.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import apps.ignisamerica.gamebooster.pojo.Promotions;
import apps.ignisamerica.gamebooster.pojo.Style;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp;
import com.brilalor.marketplace.MarketplaceFragment;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import jp.panda.ilibrary.GDocHttpRequest;
import jp.panda.ilibrary.GHttpRequest;

/**
 * The app store: the promotions JSON gives the featured apps, the other apps and the colors.
 */
public class AppStoreFragment extends MarketplaceFragment {
    private static final String PROMOTIONS_URL = "http://notify.example/game_booster/promotions.json";

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, when the dialog's window exists, to stretch it to the whole
        // screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void loadMarketplace() {
        // The application context is taken on the calling thread, before the worker starts.
        final Context context = getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                GHttpRequest http = new GHttpRequest();
                String body = http.getStringFromResponseInfo(http.httpRequestExecute(new GDocHttpRequest(context, PROMOTIONS_URL, null, null), 1));
                try {
                    Gson gson = new Gson();
                    // A null body makes Gson return null, so nothing is set; a malformed body
                    // throws JsonParseException and is only logged.
                    Promotions promotions = gson.fromJson(body, Promotions.class);
                    if (promotions != null) {
                        // The same body is parsed again as Style, so the colors live in the same
                        // document as the apps.
                        setMarketplaceStyle(gson.fromJson(body, Style.class));
                        setMarketplace(promotions);
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public void displayAppIcon(ImageView iconView, MarketplaceApp app) {
        loadImage(iconView, app.getAppIconUri());
    }

    @Override
    protected void displayFeaturedAppIcon(ImageView appView, MarketplaceFeaturedApp app) {
        loadImage(appView, app.getFeaturedImageUri());
    }

    @Override
    public void onAppDownloadClicked(MarketplaceApp app) {
        // Any activity that handles the URI's scheme opens it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppDownloadUri())));
    }

    @Override
    public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getAppDownloadUri())));
    }

    /**
     * Fetches the image in the background; it is shown if the view still stands for that URI.
     */
    private void loadImage(final ImageView view, final String uri) {
        // Tagging before the fetch lets a recycled view, retagged for another URI, drop this
        // bitmap when it arrives late.
        view.setTag(uri);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(uri).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a failed fetch or undecodable data the bitmap is null and the view
                        // keeps its current image.
                        if (loaded != null && uri.equals(view.getTag())) {
                            view.setImageBitmap(loaded);
                        }
                    }
                });
            }
        }).start();
    }
}
