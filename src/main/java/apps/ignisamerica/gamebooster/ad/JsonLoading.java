/*
 * Downloads a JSON document in the background, copies two integer settings from it into static
 * fields of MainActivity, and then asks MainActivity.mainActivity to show interstitials and its
 * app notice. loadingAdInfo starts GAsyncGetAdInfo. That task checks connectivity, fetches the
 * body through AdInfoHttpRequest and hands it to parseUpdateData. onPostExecute runs whether or
 * not anything was downloaded, so MainActivity acts on whatever values those fields hold at that
 * point.
 */
package apps.ignisamerica.gamebooster.ad;

import android.app.Activity;
import android.content.Context;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import jp.panda.ilibrary.GAsyncTask;
import jp.panda.ilibrary.GDeviceManager;
import jp.panda.ilibrary.GDocHttpRequest;
import jp.panda.ilibrary.GDocHttpResponse;
import jp.panda.ilibrary.GHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoading {

	private Context mContext = null;

	public void loadingAdInfo(Activity act) {
		mContext = act;
		GAsyncGetAdInfo request = new GAsyncGetAdInfo(act);
		request.execute();
	}
	
	private void parseUpdateData(String data)
	{
		try {
			// If the body is not valid JSON or a key is missing, the trace is printed and the
			// fields keep their earlier values. Because the keys are read in order, app_notify can
			// update even when interstitial_count fails.
			JSONObject json = new JSONObject(data);
			MainActivity.app_notify=json.getInt("appstore_notify");
			MainActivity.interstitial_count=json.getInt("interstitial_count");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private class AdInfoHttpRequest extends GHttpRequest 
	{
	    /**
	     * Wraps a plain request to the given URL in the library's request type and returns the
	     * response body as a string.
	     */
	    public String getAppInfo(Context context, String url) {
	   	   GDocHttpRequest httpRequest = new GDocHttpRequest(context,
	                url, null, null);
	    	
	        GDocHttpResponse  resInfo = super.httpRequestExecute(httpRequest, 1);

	        return super.getStringFromResponseInfo(resInfo);
	    }
	}
	
	/**
	 * Fetches the notification and interstitial settings in the background.
	 */
	private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean> {
		private Context mContext = null;
		
		public GAsyncGetAdInfo(Context context) {
			super();
			mContext = context;
		}

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean bRet = false;
			// When offline, no request is made and nothing is parsed.
			if (GDeviceManager.isNetWorkConnected(this.mContext)) {
				String Url="http://notify.example/usaapps/and_14gameboost/notify.json";
			    AdInfoHttpRequest mHttpRequest = new AdInfoHttpRequest();
			    String body = mHttpRequest.getAppInfo(this.mContext,Url);
				parseUpdateData(body);
			}
			
			return bRet;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			// This runs on the UI thread after the background step and needs
			// MainActivity.mainActivity to be set.
			MainActivity.mainActivity.ShowInterstitials();
			MainActivity.mainActivity.NotifyApp();
		}
	}
}
