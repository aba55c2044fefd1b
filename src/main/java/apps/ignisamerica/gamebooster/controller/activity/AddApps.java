package apps.ignisamerica.gamebooster.controller.activity;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.adapter.ListAdapter;
import apps.ignisamerica.gamebooster.model.entity.AppObject;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AddApps extends BaseActivity {
	private MoPubView moPubView;
	public ListView lv;
	public Button btn_add;
	public ArrayList<String> appsnamelist = new ArrayList<>();
	public ArrayList<Long> appsinstlist = new ArrayList<>();
	public ArrayList<Integer> appspidlist = new ArrayList<>();
	public ArrayList<AppObject> apps = new ArrayList<>();
	public ArrayList<AppObject> sorted_apps = new ArrayList<>();
	public TextView sort_title;
    public ListAdapter adapter;
    public int nopid=0;
    public int sort = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_apps);
        TextView title = (TextView) findViewById(R.id.activity_title);
        title.setTypeface(MainActivity.Octopus);
        // Ads
        moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        moPubView.loadAd();

        // List
        lv = (ListView) findViewById(R.id.ListView);

        // Add button
        btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setTypeface(MainActivity.Aleiron);
        btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Add the selected apps
				FlurryAgent.logEvent("Added Game");
				apps.clear();
				// adapter is only set once loading has finished and a sort has run; it is also replaced
				// on every sort, so this reads the list that is currently shown.
				for (int i = 0; i < adapter.apps.size(); i++) {
					// If Checked, add the app to added_apps
					if (adapter.apps.get(i).checked) {
						// set app as added right now
						adapter.apps.get(i).added = Calendar.getInstance().getTimeInMillis() + i;
						// add app to apps
						apps.add(adapter.apps.get(i));
					}
				}
				// Inserting at index 0 puts the newly added batch ahead of the apps that were
				// already added, keeping their selection order.
				MainActivity.added_apps.addAll(0, apps);
				finish();
			}
		});

        // create new thread to load apps
        (new LoadApps()).execute();

        // Get title
        sort_title = (TextView) findViewById(R.id.sort_title);
        sort_title.setTypeface(MainActivity.Aleiron);

        LinearLayout sort_ll = (LinearLayout) findViewById(R.id.sort_ll);
        sort_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is set once the background load has filled the lists; the sorts wait for
                // it.
                if (adapter != null)
                    ShowSortPopupWindow(view);
            }
        });
    }

	/**
	 * Runs on the UI thread after loading. It hides both loading images, shows the list, and
	 * always starts with the name sort, which matches the initial sort value of 1.
	 */
	public void Loaded() {
		// Stop load circle
		ImageView iv = (ImageView) findViewById(R.id.load_consel);
		iv.setVisibility(View.GONE);
		ImageView iv1 = (ImageView) findViewById(R.id.load_wheel);
		iv1.setVisibility(View.GONE);

        btn_add.setVisibility(View.VISIBLE);
        lv.setVisibility(View.VISIBLE);
        SortByName();
	}

    public void ShowSortPopupWindow(View view){
        //Inflate the view from a predefined XML layout
        View layout = getLayoutInflater().inflate(R.layout.popup_add_app, null);
        // create a wrap-content PopupWindow
        final PopupWindow popupWindow = new PopupWindow(layout, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        LinearLayout sort_app_title = (LinearLayout) layout.findViewById(R.id.sort_ll);
        TextView popup_title = (TextView) layout.findViewById(R.id.popup_title);
        popup_title.setText(sort_title.getText());
        popup_title.setTypeface(MainActivity.Aleiron);

        sort_app_title.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // Position At View
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The popup opens 50 pixels left of the sort header and level with its top. The empty
        // ColorDrawable background together with focusable lets a touch outside the popup close
        // it.
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, location[0]-50, location[1]);

        // Sort By Recent
        TextView recent = (TextView) layout.findViewById(R.id.sort_recent);
        recent.setTypeface(MainActivity.Aleiron);
        recent.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                sort_title.setText(getResources().getString(R.string.sort_apps_recent));
                sort = 0;
                popupWindow.dismiss();
                SortByRecent();
                FlurryAgent.logEvent("Changed Sort");
            }
        });

        // Sort By Name
        TextView name = (TextView) layout.findViewById(R.id.sort_name);
        name.setTypeface(MainActivity.Aleiron);
        name.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                sort_title.setText(getResources().getString(R.string.sort_apps_name));
                popupWindow.dismiss();
                sort = 1;
                SortByName();
                FlurryAgent.logEvent("Changed Sort");
            }
        });

        // Sort By Installed
        TextView installed = (TextView) layout.findViewById(R.id.sort_installed);
        installed.setTypeface(MainActivity.Aleiron);
        installed.setOnClickListener(new TextView.OnClickListener(){
            @Override
            public void onClick(View v) {
                sort_title.setText(getResources().getString(R.string.sort_apps_installed));
                sort = 2;
                popupWindow.dismiss();
                SortByInstalled();
                FlurryAgent.logEvent("Changed Sort");
            }
        });
    }
    /**
     * The sorted name keys are mapped back to apps by package name. The first match wins, so an
     * app appears once per key and the list length follows appsnamelist.
     */
    public void SortByName(){
        sorted_apps.clear();
        Collections.sort(appsnamelist);
        for (int i=0; i<appsnamelist.size(); i++) {
            // Index 1 is the package part only when the label itself holds no "_-_". A label that
            // does would split into extra pieces and shift the index.
            String[] splited = appsnamelist.get(i).split("_-_");
            String temp = splited[1];
            for (int j=0; j<apps.size(); j++) {
                if (temp.equals(apps.get(j).package_name)) {
                    sorted_apps.add(apps.get(j));
                    break;
                }
            }
        }
        // A new adapter is built for each sort. The third argument is 1 for the name and recent
        // views and 2 for the installed view.
        adapter = new ListAdapter(AddApps.this, sorted_apps, 1);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    public void SortByInstalled(){
        sorted_apps.clear();
        // Apps are listed newest first by first install time. Of two apps with the same time,
        // each key takes the first app carrying it that is not listed yet, so both show once.
        Collections.sort(appsinstlist, Collections.reverseOrder());
        for (int i=0; i<appsinstlist.size(); i++) {
            Long temp = appsinstlist.get(i);
            for (int j=0; j<apps.size(); j++) {
                if (temp.equals(apps.get(j).updated) && !sorted_apps.contains(apps.get(j))) {
                    sorted_apps.add(apps.get(j));
                    break;
                }
            }
        }
        adapter = new ListAdapter(AddApps.this, sorted_apps, 2);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    public void SortByRecent(){
        sorted_apps.clear();
        // Running apps have real, positive pids and come first, highest pid first. Apps that are
        // not running follow, in load order, because their negative values were handed out in
        // decreasing order.
        Collections.sort(appspidlist, Collections.reverseOrder());
        for (int i=0; i<appspidlist.size(); i++) {
            int temp = appspidlist.get(i);
            for (int j=0; j<apps.size(); j++) {
                if (temp == apps.get(j).pid) {
                    sorted_apps.add(apps.get(j));
                    break;
                }
            }
        }
        adapter = new ListAdapter(AddApps.this, sorted_apps, 1);
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

	@Override
    protected void onDestroy() {
        super.onDestroy();
        moPubView.destroy();
    }
	/**
	 * The lists are filled in the background; the list view is built only in onPostExecute, after
	 * all of the lists are complete.
	 */
	private class LoadApps extends AsyncTask<Void, Void, Void> {
		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Start Load Circle
            ImageView iv = (ImageView) findViewById(R.id.load_wheel);
            Animation rotate = AnimationUtils.loadAnimation(AddApps.this, R.anim.rotate);
            // Start animating the image
            iv.startAnimation(rotate);
        }
        @Override
        protected Void doInBackground(Void... params) {
			// get all apps
			PackageManager pm = getPackageManager();
			List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			// put app names and package names that are not already added in arrays
			// (so that we can put them alphabetically later)
			for (ApplicationInfo packageInfo : packages) {
				// Keeps only the apps without FLAG_SYSTEM.
				if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM) {
					Boolean Same = false;
					String Name = pm.getApplicationLabel(packageInfo).toString();
					String PackageName = packageInfo.packageName;
					// make sure app is not in list already
					for (int i = 0; i < MainActivity.added_apps.size(); i++) {
						// This check sits inside the loop over added apps, so when that list is
						// empty it never runs and nothing is skipped by it.
						if (PackageName.equals(getResources().getString(R.string.package_name)) && Name.equals("Game Booster")) {
							Same = true;
							break;
						} else if (Name.equals(MainActivity.added_apps.get(i).appname) && PackageName.equals(MainActivity.added_apps.get(i).package_name)) {
							Same = true;
							break;
						}
					}
					// put app if it is not in current app list
					if (!Same) {

                        // The three key lists and apps are filled in the same try block. An
                        // exception at any point after the first add leaves the key lists one
                        // entry ahead of apps, and the sorts would then find no match for that
                        // key.
                        try {
                            int pid = getPID(PackageName);
                            appspidlist.add(pid);
                            // The name and package are joined with "_-_" so that sorting this
                            // string orders by label, while the package name can still be split
                            // back out to find the matching AppObject.
                            appsnamelist.add(Name+"_-_"+PackageName);
                            appsinstlist.add(pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_META_DATA).firstInstallTime);
                            AppObject ao = new AppObject(Name, pm.getApplicationIcon(packageInfo));
                            ao.package_name = PackageName;
                            ao.updated = pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_META_DATA).firstInstallTime;
                            ao.installed_date = getDate(pm.getPackageInfo(packageInfo.packageName, PackageManager.GET_META_DATA).firstInstallTime, "MM/dd/yy");
                            ao.pid = pid;

                            File file = new File(packageInfo.publicSourceDir);
                            // 1048576 is 1024 × 1024, so a 5,242,880-byte APK shows as "5.00 MB".
                            ao.file_size = String.format("%2.02f", file.length() / 1048576f)+" MB";
                            apps.add(ao);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
					}
				}
			}
			return null;
        }
		@Override
	    protected void onPostExecute(Void aVoid) {
            // Stop Load Circle
            ImageView iv = (ImageView) findViewById(R.id.load_wheel);
            iv.clearAnimation();
	        Loaded();
	    }
        public String getDate(long milliSeconds, String dateFormat)
        {
            // Create a DateFormatter object for displaying date in specified format.
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

            // Create a calendar object that will convert the date and time value in milliseconds to date.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(milliSeconds);
            return formatter.format(calendar.getTime());
        }
        /**
         * A running process whose name equals the package name gives its real pid. Any other app
         * gets 0, -1, -2 and so on from the shared counter, so no two apps share a value. This
         * keeps the pid match in SortByRecent unique.
         */
        public int getPID(String pkg_name) {
            // Returns the running process id, or a unique negative value if not running
            ActivityManager am = (ActivityManager) AddApps.this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pidsTask = am.getRunningAppProcesses();

            for (int i = 0; i < pidsTask.size(); i++) {
                if(pkg_name.equals(pidsTask.get(i).processName)) {
                    return pidsTask.get(i).pid;
                }
            }
            return nopid--;
        }
	}
}
