package com.brilalor.marketplace;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brilalor.marketplace.internal.MarketplaceAdapter;
import com.brilalor.marketplace.internal.view.AppView;
import com.brilalor.marketplace.internal.view.AutoPagerView;
import com.brilalor.marketplace.internal.view.FeaturedAppView;
import com.brilalor.marketplace.internal.view.HeaderGridView;
import com.brilalor.marketplace.internal.view.ViewPagerIndicator;
import com.brilalor.marketplace.util.UIUtil;

import java.util.ArrayList;

/**
 * The Fragment to be extended to show a marketplace.
 * Will usually create an implementation of the Marketplace interface, and call {@link #setMarketplace(Marketplace)}
 * when the marketplace is loaded.
 */
public abstract class MarketplaceFragment extends DialogFragment implements MarketplaceAdapter.AppIconDisplayRequest,
        AppView.OnDownloadClickListener, FeaturedAppView.OnDownloadClickListener{

    private static final String TAG = MarketplaceFragment.class.getSimpleName();
    private HeaderGridView mHeaderGridView;
    private MarketplaceAdapter mAdapter;

    //Featured apps.
    private AutoPagerView mAutoPagerView;
    private ViewPagerIndicator mPagerIndicator;
    private FeaturedAppsPageAdapter mAutoPagerAdapter;

    /**
     * The frameless style is set here so it is in place before the dialog window is created.
     */
    public MarketplaceFragment(){
        super();
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ans = inflater.inflate(R.layout.mp__marketplace, container, false);
        return ans;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderGridView = (HeaderGridView) view.findViewById(R.id.lv_marketplace);

        //Create an instance of the header of the marketplace view.
        final View header = LayoutInflater.from(getActivity()).inflate(R.layout.mp__market_header, null);

        //Initialize the gridview.
        mHeaderGridView.setNumColumns(getColNum());
        mHeaderGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only AppView rows open a download. Other views in the grid are ignored by this
                // listener.
                if(view instanceof AppView){
                    final AppView aw = (AppView) view;
                    onAppDownloadClicked(aw.getLastDisplayedApp());
                }
            }
        });

        //Initializes the featured apps area.
        mAutoPagerView = (AutoPagerView) header.findViewById(R.id.mp__featured_header_pager);
        // A limit of 2 keeps two pages on each side of the current one alive, so paging does not
        // keep rebuilding views and re-requesting icons.
        mAutoPagerView.setOffscreenPageLimit(2);
        mAutoPagerAdapter = new FeaturedAppsPageAdapter();
        mAutoPagerView.setAdapter(mAutoPagerAdapter);

        //The indicator for the AutoPagerView pages.
        mPagerIndicator = (ViewPagerIndicator) header.findViewById(R.id.mp__pager_indicator);
        mPagerIndicator.setPager(mAutoPagerView);

        //Initialize the grid view.
        mAdapter = new MarketplaceAdapter(getActivity(), this, this);
        mAdapter.setAppViewTypeface(getTypefaceForAppView());
        mHeaderGridView.setAdapter(mAdapter);
        mHeaderGridView.setEmptyView(view.findViewById(R.id.pb_list_empty));

        //Adds the header view to the gridview.
        mHeaderGridView.addHeaderView(header, false);

        //Loads the marketplace.
        loadMarketplace();

        //Keep the adapter informed of the total header height.
        mHeaderGridView.setOnHeaderSizeChangedListener(new HeaderGridView.OnHeaderSizeChangedListener() {
            @Override
            public void onHeaderViewsChanged(int totalHeaderHeight) {
                // The adapter needs the header height and the column count together to lay out the
                // rows under the header.
                mAdapter.setHeaderInfo(totalHeaderHeight, getColNum());
            }
        });

        //Size the autopagerview height to the width of its featured items.
        mAutoPagerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                // Layout passes before the pager has a size are skipped. The listener stays
                // attached until a pass with a non-zero height.
                if(mAutoPagerView.getHeight() == 0){
                    return;
                }
                int pagerWidth = mAutoPagerView.getWidth();

                //Ideally we would like our banners to be 88x50 px.
                //Adjust the height of the AutoPagerView to the number of items per page
                //while keeping the size ratio of the ideal featured view.

                float targetRatio = 1.76f;

                int numItemsPerPage = getFeaturedAppsPerPage();
                // For example, a 1080 px wide phone pager shows 2 items per page, so the height is
                // 1080 / 2 / 1.76 = 306.8, which is truncated to 306 px.
                float featuredViewHeight = (float)pagerWidth / (float)numItemsPerPage / targetRatio;

                ViewGroup.LayoutParams lp = mAutoPagerView.getLayoutParams();

                lp.height = (int)featuredViewHeight;

                mAutoPagerView.setLayoutParams(lp);



                // removeOnGlobalLayoutListener exists only from JELLY_BEAN on. The deprecated name
                // is used at JELLY_BEAN and below. Removal makes the resize run once.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
                    mAutoPagerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    mAutoPagerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    private int getColNum(){
        return UIUtil.isTablet(getActivity()) ? 2 : 1;
    }

    private int getFeaturedAppsPerPage(){
        return  UIUtil.isTablet(getActivity()) ? 4 : 2;
    }

    /**
     * Returns the desired typeface to use for the App views. Null will keep the default Typeface.
     * @return The Typeface to use in the App Views.
     */
    protected Typeface getTypefaceForAppView(){
        //Default behavior does nothing.
        return null;
    }

    /**
     * Changes the style of the Marketplace, updating the UI of the marketplace
     * @param style The style to set.
     */
    protected final void setMarketplaceStyle(final MarketplaceStyle style){
        // A null style is ignored rather than resetting colors.
        if(style == null){return;}
        Activity a = getActivity();
        if(a == null){
            Log.e(TAG, "Fragment not attached to an Activity");
            return;
        }
        // This may be called from a loader thread, so view updates are posted to the UI thread.
        // When the fragment is detached, the style is dropped after logging.
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.setStyle(style);

                // Update the indicator colors.
                int indicatorBkgColor = style.getIndicatorBackgroundColor();
                // Integer.MAX_VALUE means the style has no color here, so the indicator keeps its
                // own.
                if (Integer.MAX_VALUE != indicatorBkgColor) {
                    mPagerIndicator.setIndicatorBackgroundColor(indicatorBkgColor);
                }

                int indicatorStripColor = style.getIndicatorStripColor();
                if (Integer.MAX_VALUE != indicatorStripColor) {
                    mPagerIndicator.setIndicatorStripColor(indicatorStripColor);
                }
            }
        });
    }

    /**
     * Sets the loaded Marketplace to be displayed.
     * @param marketplace The Marketplace to display
     */
    protected final void setMarketplace(final Marketplace marketplace){
        // Unlike a null style, a null marketplace is a caller error. A detached fragment only logs
        // the problem and drops the data.
        if(marketplace == null){
            throw new IllegalArgumentException("Cannot set null Marketplace");
        }
        final Activity a = getActivity();
        if(a == null){
            Log.e(TAG, "Fragment not attached to an Activity");
            return;
        }
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMarketplace(marketplace);
            }
        });
    }

    private void showMarketplace(Marketplace marketplace){
        final ArrayList<MarketplaceFeaturedApp> featuredApps = marketplace.getFeaturedApps();
        // The featured header is shown only when there is at least one featured app.
        mHeaderGridView.setHeadersVisible(featuredApps != null && featuredApps.size() > 0);
        mAutoPagerAdapter.setFeaturedApps(featuredApps, getFeaturedAppsPerPage());
        mAdapter.setAppsList(marketplace.getMarketplaceApps());
        // The indicator is redrawn after the pager adapter has its new page count.
        mPagerIndicator.invalidateIndicator();

    }

    /**
     * Loads the marketplace. When the Marketplace is loaded, call {@link #setMarketplace(Marketplace)} so that it is displayed.
     */
    protected abstract void loadMarketplace();

    private class FeaturedAppsPageAdapter extends PagerAdapter{
        private ArrayList<MarketplaceFeaturedApp> mApps;
        private int mAppsPerPage = 1;

        public FeaturedAppsPageAdapter(){
            mApps = new ArrayList<MarketplaceFeaturedApp>(8);
        }

        /**
         * An empty or null list clears the pages but keeps the previous page size. A page size
         * below 1 is raised to 1, so getCount never divides by zero.
         */
        public void setFeaturedApps(ArrayList<MarketplaceFeaturedApp> apps, int numApps){
            mApps.clear();
            if(apps != null && apps.size() > 0){
                mAppsPerPage = Math.max(numApps, 1);
                mApps.addAll(apps);
            }
            notifyDataSetChanged();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            //Determine the Featured apps to show in the page.
            int startIndex = position*mAppsPerPage;
            // endIndex is the last real app on this page. For example, with 5 apps at 2 per page,
            // position 2 gives startIndex 4 and endIndex 4, so that page holds [app 4, null].
            int endIndex = Math.min(mApps.size()-1, startIndex+mAppsPerPage-1);

            // Every page gets exactly mAppsPerPage entries, so a partial last page keeps the same
            // item widths as the full pages.
            ArrayList<MarketplaceFeaturedApp> featuredAppViews = new ArrayList<MarketplaceFeaturedApp>(mAppsPerPage);

            //Fill the page up to mAppsPerPage entries, padding with null past the last app.
            for(int i = startIndex; i <= startIndex+mAppsPerPage-1; i++){
                MarketplaceFeaturedApp app = null;
                if(i <= endIndex){
                    app = mApps.get(i);
                }
                featuredAppViews.add(app);
            }

            //Create the View of the page, fill it with the featured apps.
            FeaturedPageView ans = new FeaturedPageView(MarketplaceFragment.this, featuredAppViews);
            container.addView(ans);
            return ans;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so it is removed directly. isViewFromObject
            // relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {

            // This is a ceiling division. For example, 5 apps at 2 per page gives 3 pages, and an
            // empty list gives 0.
            int ans = mApps.size()/mAppsPerPage;
            if(mApps.size()% mAppsPerPage != 0){
                ++ans;
            }
            return ans;
        }
    }

    /**
     * This is one pager page: a row of equally sized featured views. Clicks are forwarded to the
     * owning fragment.
     */
    private static class FeaturedPageView extends LinearLayout implements FeaturedAppView.OnDownloadClickListener{

        private final MarketplaceFragment mParent;
        public FeaturedPageView(MarketplaceFragment parent, ArrayList<MarketplaceFeaturedApp> apps) {
            super(parent.getActivity());
            mParent = parent;

            setOrientation(LinearLayout.HORIZONTAL);

            LayoutInflater li = LayoutInflater.from(getContext());
            int width = 0;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            int weight = 1;
            for(MarketplaceFeaturedApp app : apps){
                FeaturedAppView faw = (FeaturedAppView) li.inflate(R.layout.mp__item_featured, this, false);
                LayoutParams lp = (LayoutParams)faw.getLayoutParams();
                // Width 0 with weight 1 splits the row equally among all entries, including the
                // empty padding views.
                lp.width = width;
                lp.height = height;
                lp.weight = weight;
                addView(faw, lp);
                //If we have a null app to populate, it's one of the extra views we added
                //to fill up a partial page.
                if(app != null){
                    faw.setOnDownloadClickListener(this);
                    // The app is stored before the icon request, so the view already holds its app
                    // when the image loader uses it.
                    faw.storeDisplayedApp(app);
                    requestImageLoad(faw, app);
                }

            }
        }

        private void requestImageLoad(FeaturedAppView faw, MarketplaceFeaturedApp app){
           mParent.displayFeaturedAppIcon(faw, app);
        }

        @Override
        public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp maf) {
            mParent.onFeaturedAppDownloadClicked(maf);
        }
    }

    /**
     * Request the image that should be loaded in the given Featured App View.
     * The implementation should asynchronously fetch the Image from the AppView icon.
     * @param appView The View that should load the image.
     * @param app The featured app that is represented in this view.
     */
    protected abstract void displayFeaturedAppIcon(ImageView appView, MarketplaceFeaturedApp app);


}
