package com.brilalor.marketplace;

import java.io.Serializable;

/**
 * Represents an App shown in the featured pager of the marketplace.
 */
public interface MarketplaceFeaturedApp extends Serializable {

    /**
     * Return the Uri to download the app on the marketplace.
     * @return The download link to the app.
     */
    public String getAppDownloadUri();

    /**
     * Returns the Uri of the app's featured image, shown in the pager.
     * @return The URI of the featured image file.
     */
    public String getFeaturedImageUri();
}
