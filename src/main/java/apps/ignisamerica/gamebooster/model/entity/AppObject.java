/*
 * Holds one listed app's details and its assigned mode, and turns the storable fields into a
 * JSONObject for saving.
 */
package apps.ignisamerica.gamebooster.model.entity;

import android.graphics.drawable.Drawable;

import org.json.JSONException;
import org.json.JSONObject;

public class AppObject {
	public String package_name = "";
	public String appname;
	public Drawable thumb;
	public Boolean checked = false;
	public Long updated;
	public Long added;
	public String file_size; 
	public String installed_date;
	public int pid = 0;
	public ModeObject mode;
	
	public AppObject() {
		super();
	}
	
	public AppObject(String name, Drawable icon) {
        super();
        this.appname = name;
        this.thumb = icon;
		this.checked = false;
    }
	
	public AppObject(String name, Drawable icon, Long date) {
        super();
        this.appname = name;
        this.thumb = icon;
        this.updated = date;
		this.checked = false;
    }
	
	/**
	 * The icon, checked flag and pid are left out. org.json drops a key when put is given a null
	 * value, so an unset appname, date, size or install date produces no key.
	 */
	public JSONObject getJSONObject()
	{
		JSONObject objResult = new JSONObject();
		try {
			objResult.put("package_name", this.package_name);
			objResult.put("appname", this.appname);
			objResult.put("updated", this.updated);
			objResult.put("added", this.added);
			objResult.put("file_size", this.file_size);
			objResult.put("installed_date", this.installed_date);
			// With a mode the key holds its int id; without one it holds the string "-1", so
			// readers must accept both types.
			if(this.mode != null)
			{
				objResult.put("mode_id", this.mode.id);
			}else{
				objResult.put("mode_id", "-1");
			}
		} catch (JSONException e) {
			// On a JSONException the keys already added are returned.
			return objResult;
		}
		return objResult;
	}
	
}
