package com.brilalor.marketplace;

import java.io.Serializable;

/**
 * Represents an App shown in the marketplace.
 */
public interface MarketplaceApp extends Serializable {

    /**
     * Return the App's title
     * @return The app's title
     */
    public String getAppTitle();

    /**
     * Return the app's description
     * @return The description of the app
     */
    public String getAppDescription();

    /**
     * Return the Uri to download the app on the marketplace.
     * @return The download link to the app.
     */
    public String getAppDownloadUri();

    /**
     * Returns the Uri of the app's icon, to be displayed on the marketplace.
     * @return The URI of the app's icon image file.
     */
    public String getAppIconUri();

    /**
     * Returns true if the app should be in the hot list of the marketplace
     * @return True if the app should be in the hot list of the marketplace
     */
    public boolean isAppInHotList();

    /**
     * Returns true if the app should be in the new list of the marketplace
     * @return True if the app should be in the new list of the marketplace
     */
    public boolean isAppInNewList();
}
