/*
 * Describes one mode profile and serializes it into a JSONObject: its title, icon resource ids,
 * flags, and the device settings it applies.
 */
package apps.ignisamerica.gamebooster.model.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ModeObject {
	public int id;
	public String title;
	public String subtitle;
	public int logo_id;
	public int icon_id;
	public int small_icon_id;
	public Boolean custom = false;
	public Boolean checked = false;
	
	/**
	 * These boxed flags stay null until set, and a null one is left out of the JSON. The int
	 * settings always write a value, which is 0 when unset.
	 */
	public Boolean mobiledata;
	public Boolean bluetooth;
	public int autobrightness;
	public Boolean screenrotation;
	public Boolean autosync;
	public int sound;
	
	public ModeObject() {
		super();
	}
	
	public ModeObject(String title, String subtitle, int id) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.id=id;
	}
	
	/**
	 * subtitle is not written. On a JSONException the partly filled object is returned.
	 */
	public JSONObject getJSONObject()
	{
		JSONObject objResult = new JSONObject();
		try {
			objResult.put("id", this.id);
			objResult.put("title", this.title);
			objResult.put("logo_id", this.logo_id);
			objResult.put("icon_id", this.icon_id);
			objResult.put("small_icon_id", this.small_icon_id);
			objResult.put("custom", this.custom);
			objResult.put("checked", this.checked);
			objResult.put("mobiledata", this.mobiledata);
			objResult.put("bluetooth", this.bluetooth);
			objResult.put("autobrightness", this.autobrightness);
			objResult.put("screenrotation", this.screenrotation);
			objResult.put("autosync", this.autosync);
			objResult.put("sound", this.sound);
		} catch (JSONException e) {
			return objResult;
		}
		return objResult;
	}
}
