/*
 * Holds marketplace colours as hex strings read from JSON without a leading '#', and turns each
 * into a packed ARGB int on first request, caching the result. Each getter returns
 * Integer.MAX_VALUE when its string is null or empty; for the two indicator colours,
 * MarketplaceFragment treats that value as "not set" and leaves the indicator unchanged.
 */
package apps.ignisamerica.gamebooster.pojo;

import android.graphics.Color;
import android.text.TextUtils;

import com.brilalor.marketplace.MarketplaceStyle;
import com.google.gson.annotations.SerializedName;

public class Style implements MarketplaceStyle{
    @SerializedName("page_control_circle_off_color")
    public String indicatorBkgColor;
    @SerializedName("page_control_circle_on_color")
    public String indicatorStripColor;
    @SerializedName("app_title_color")
    public String titleColor;
    @SerializedName("app_promotion_text_color")
    public String descriptionColor;

    /**
     * Integer.MAX_VALUE marks a colour that has not been parsed yet; each cache field serves
     * exactly one getter.
     */
    private int cachedBkg = Integer.MAX_VALUE;
    private int cachedStrip = Integer.MAX_VALUE;
    private int cachedTitle = Integer.MAX_VALUE;
    private int cachedDesc = Integer.MAX_VALUE;
    @Override
    public int getIndicatorBackgroundColor() {
        int ans = Integer.MAX_VALUE;
        if(!TextUtils.isEmpty(indicatorBkgColor)){
            if(cachedBkg != Integer.MAX_VALUE){
                ans = cachedBkg;
            }else{
                // Color.parseColor throws IllegalArgumentException for text it cannot read; for
                // example "FF0000" becomes "#FF0000" and parses to 0xFFFF0000.
                ans = cachedBkg = Color.parseColor("#" + indicatorBkgColor);
            }
        }
        return ans;
    }

    @Override
    public int getIndicatorStripColor() {
        int ans = Integer.MAX_VALUE;
        if(!TextUtils.isEmpty(indicatorStripColor)){
            if(cachedStrip != Integer.MAX_VALUE){
                ans = cachedStrip;
            }else{
                ans= cachedStrip = Color.parseColor("#" + indicatorStripColor);
            }

        }
        return ans;
    }

    @Override
    public int getTitleTextColor() {
        int ans = Integer.MAX_VALUE;
        // Uses the same pattern as the indicator getters, so empty or null title text yields
        // Integer.MAX_VALUE.
        if(!TextUtils.isEmpty(titleColor)){
            if(cachedTitle != Integer.MAX_VALUE){
                ans = cachedTitle;
            }else{
                ans = cachedTitle = Color.parseColor("#" + titleColor);
            }
        }
        return ans;
    }

    @Override
    public int getDescriptionTextColor() {
        int ans = Integer.MAX_VALUE;
        if(!TextUtils.isEmpty(descriptionColor)){
            if(cachedDesc != Integer.MAX_VALUE){
                ans = cachedDesc;
            }else{
                ans = cachedDesc = Color.parseColor("#" + descriptionColor);
            }
        }
        return ans;
    }
}
