/*
 * Collects the mode and app lists and serializes them for storage. PrepareModesJSON wraps each
 * mode's JSONObject in a "modes" array, and PrepareAppsJSON puts the array built by appsJSON under
 * "apps". Each returns its result as a string.
 */
package apps.ignisamerica.gamebooster.model.parser;

import apps.ignisamerica.gamebooster.model.entity.AppObject;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSON {
	public ArrayList<ModeObject> modes = new ArrayList<ModeObject>();
	public ArrayList<AppObject> apps = new ArrayList<AppObject>();
	
	public int notification_count;
	public Boolean notification_on;

	public JSON(){
		super();
	}
	
	/**
	 * Stores the given lists themselves, so later changes to them show up in the next
	 * serialization.
	 */
	public JSON(ArrayList<ModeObject> modes, ArrayList<AppObject> apps)
	{
		this.modes = modes;
		this.apps = apps;
	}
	
	public String PrepareModesJSON()
	{
		JSONObject jsonmain = new JSONObject();
		JSONArray jsonmodes = new JSONArray();
		// An empty list yields {"modes":[]}.
		for(int i=0;i<this.modes.size();i++)
		{
			jsonmodes.put(this.modes.get(i).getJSONObject());
		}
		try {
			jsonmain.put("modes", jsonmodes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonmain.toString();
	}
	public String PrepareAppsJSON()
	{
		JSONObject jsonmain = new JSONObject();
		try {
			jsonmain.put("apps", appsJSON(this.apps));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonmain.toString();
	}
	public JSONArray appsJSON(ArrayList<AppObject> apps_array) {
		JSONArray objResult = new JSONArray();
		for(int i =0;i<apps_array.size()-2;i++){
			objResult.put(apps_array.get(i).getJSONObject());
		}
		return objResult;
	}
}
