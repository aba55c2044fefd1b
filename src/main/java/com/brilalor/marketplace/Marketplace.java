package com.brilalor.marketplace;

import java.util.ArrayList;

/**
 * The content of a marketplace: the featured apps of the pager and the apps of the grid. Either
 * list may be null when there is none.
 */
public interface Marketplace {

    public ArrayList<MarketplaceFeaturedApp> getFeaturedApps();

    /**
     * MarketplaceAdapter.setAppsList takes a null list as an empty grid.
     */
    public ArrayList<MarketplaceApp> getMarketplaceApps();
}
