/*
 * Fetches a remote JSON document on a background task and copies two counts from it into
 * MainActivity's static fields. It then has the main activity show interstitials and notify.
 * loadingAdInfo starts the task, doInBackground checks connectivity and requests the document
 * through AdInfoHttpRequest, and parseUpdateData reads the text. onPostExecute then makes the two
 * MainActivity calls.
 */
package apps.ignisamerica.gamebooster.model.utils;

import android.app.Activity;
import android.content.Context;

import jp.panda.ilibrary.GAsyncTask;
import jp.panda.ilibrary.GDeviceManager;
import jp.panda.ilibrary.GDocHttpRequest;
import jp.panda.ilibrary.GDocHttpResponse;
import jp.panda.ilibrary.GHttpRequest;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonLoading {
	private Context mcsContext = null;

	public void loadingAdInfo( Activity csActivity ) {
		mcsContext = csActivity;
		GAsyncGetAdInfo csAsync = new GAsyncGetAdInfo(csActivity);
		csAsync.execute();
	}

	private class GAsyncGetAdInfo extends GAsyncTask<String, Void, Boolean> {
		/**
		 * Shadows the outer field; the task uses only this copy.
		 */
		private Context mcsContext = null;

		public GAsyncGetAdInfo( Context csContext ) {
			super();
			mcsContext = csContext;
		}

		@Override
		protected void onPreExecute() {            
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			boolean bRt = false;
			// With no connection nothing is fetched, and the static counts keep their previous
			// values.
			if( GDeviceManager.isNetWorkConnected(mcsContext) )
			{
				parseUpdateData(( new AdInfoHttpRequest() ).getAppInfo( mcsContext, "http://notify.example/game_booster/notify.json" ));
			}

			// This always returns false, because bRt is never changed.
			return bRt;
		}

		@Override
		protected void onPostExecute( Boolean result ) {
			// Runs whether or not anything was fetched or parsed; the result flag is ignored.
			MainActivity.mainActivity.ShowInterstitials();
			MainActivity.mainActivity.NotifyApp();
		}

	}

	private class AdInfoHttpRequest extends GHttpRequest {
		public String getAppInfo(Context csContext, String strURL ) {
			GDocHttpRequest dRequest = new GDocHttpRequest( csContext, strURL, null, null);
			GDocHttpResponse dResponse = super.httpRequestExecute( dRequest, 1);
			return super.getStringFromResponseInfo( dResponse );
		}
	}

	/**
	 * getInt throws when a key is missing or not numeric. app_notify is assigned first, so if only
	 * interstitial_count fails, the first value is already stored.
	 */
	private void parseUpdateData( String strJson ) {
		try {
			JSONObject csObject = new JSONObject( strJson );
			MainActivity.app_notify = csObject.getInt("appstore_notify");
			MainActivity.interstitial_count = csObject.getInt("interstitial_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
