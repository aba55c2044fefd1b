/*
 * Gson maps the JSON's trending and normal application arrays onto two App lists, and the
 * Marketplace getters hand them out as lists of the marketplace's app interface types.
 */
package apps.ignisamerica.gamebooster.pojo;

import com.brilalor.marketplace.Marketplace;
import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Promotions implements Marketplace {
    @SerializedName("trending_applications")
    public ArrayList<App> trending;
    @SerializedName("normal_applications")
    public ArrayList<App> normal;

    @Override
    public ArrayList<MarketplaceFeaturedApp> getFeaturedApps() {
        // A null list stays null; otherwise a new list holding the same App elements is returned,
        // so changes to it leave trending untouched.
        return trending == null ? null : new ArrayList<MarketplaceFeaturedApp>(trending);
    }

    @Override
    public ArrayList<MarketplaceApp> getMarketplaceApps() {
        return normal == null ? null : new ArrayList<MarketplaceApp>(normal);
    }

}
