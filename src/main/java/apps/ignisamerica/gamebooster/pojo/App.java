/*
 * Maps one entry of the promotions JSON onto both marketplace interfaces, so the same object can
 * serve the grid and the featured pager.
 */
package apps.ignisamerica.gamebooster.pojo;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp;
import com.google.gson.annotations.SerializedName;

/**
 * One promoted app as Gson reads it from the promotions JSON.
 */
public class App implements MarketplaceApp, MarketplaceFeaturedApp {
    /**
     * Keys absent from the JSON leave the strings null and the flags false.
     */
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("download_url")
    public String downloadUrl;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("banner_url")
    public String bannerUrl;
    /**
     * hot and new place the app in the hot and new lists through isAppInHotList and
     * isAppInNewList.
     */
    @SerializedName("hot")
    public boolean hot;
    /**
     * "new" is a Java keyword, so the field is named isNew.
     */
    @SerializedName("new")
    public boolean isNew;

    @Override
    public String getAppTitle() {
        return title;
    }

    @Override
    public String getAppDescription() {
        return description;
    }

    @Override
    public String getAppDownloadUri() {
        return downloadUrl;
    }

    @Override
    public String getAppIconUri() {
        return iconUrl;
    }

    @Override
    public String getFeaturedImageUri() {
        return bannerUrl;
    }

    @Override
    public boolean isAppInHotList() {
        return hot;
    }

    @Override
    public boolean isAppInNewList() {
        return isNew;
    }
}
