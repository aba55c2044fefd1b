package apps.ignisamerica.gamebooster.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson fills both lists from the "trending_applications" and "normal_applications" keys. A list
 * stays null when its key is missing from the JSON.
 */
public class Promotions {
    @SerializedName("trending_applications")
    public ArrayList<App> trending;
    @SerializedName("normal_applications")
    public ArrayList<App> normal;

}
