/*
 * Feeds a grid whose first row is blank spacers sized to the headers drawn over the grid, followed
 * by one AppView per app. setHeaderInfo supplies the spacer count and height, setAppsList copies
 * the apps in, and each setter calls notifyDataSetChanged so the grid rebinds; getView styles each
 * AppView and asks the icon callback to load its image.
 */
package com.brilalor.marketplace.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceStyle;
import com.brilalor.marketplace.internal.view.AppView;

import java.util.ArrayList;

/**
 * The grid's cells: first one empty cell per column, as high as the headers laid over them, then
 * an AppView per app.
 */
public class MarketplaceAdapter extends BaseAdapter {

    public interface AppIconDisplayRequest {
        /**
         * Request the image that should be loaded in the given icon view of an app.
         * @param iconView The View that should load the image.
         * @param app The app that is represented in this view.
         */
        public void displayAppIcon(ImageView iconView, MarketplaceApp app);
    }

    private final Context mContext;
    private final AppIconDisplayRequest mIconDisplayRequest;
    private final AppView.OnDownloadClickListener mOnDownloadClickListener;
    private final ArrayList<MarketplaceApp> mApps = new ArrayList<MarketplaceApp>();
    private Typeface mTypeface;
    private MarketplaceStyle mStyle;
    private int mHeaderHeight;
    /**
     * 0 until setHeaderInfo is called, and in that case no spacers are shown.
     */
    private int mNumColumns;

    public MarketplaceAdapter(Context context, AppIconDisplayRequest iconDisplayRequest,
                              AppView.OnDownloadClickListener onDownloadClickListener) {
        mContext = context;
        mIconDisplayRequest = iconDisplayRequest;
        mOnDownloadClickListener = onDownloadClickListener;
    }

    public void setAppViewTypeface(Typeface typeface) {
        mTypeface = typeface;
        notifyDataSetChanged();
    }

    public void setHeaderInfo(int totalHeaderHeight, int numColumns) {
        mHeaderHeight = totalHeaderHeight;
        mNumColumns = numColumns;
        notifyDataSetChanged();
    }

    public void setStyle(MarketplaceStyle style) {
        mStyle = style;
        notifyDataSetChanged();
    }

    /**
     * A null list empties the grid.
     */
    public void setAppsList(ArrayList<MarketplaceApp> apps) {
        mApps.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With no apps the spacers are dropped too, so the grid is empty; with 5 apps and 2
        // columns there are 7 cells.
        return mApps.isEmpty() ? 0 : mApps.size() + mNumColumns;
    }

    @Override
    public MarketplaceApp getItem(int position) {
        // Spacer positions have no app; with 2 columns, position 3 maps to app index 1.
        return position < mNumColumns ? null : mApps.get(position - mNumColumns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep spacers and AppViews in separate recycle pools, which is why a
        // recycled convertView for an app position is an AppView.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mNumColumns ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < mNumColumns) {
            // The height is set on every bind because setHeaderInfo can change it.
            View spacer = convertView != null ? convertView : new View(mContext);
            spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mHeaderHeight));
            return spacer;
        }
        AppView appView = convertView != null ? (AppView) convertView : new AppView(mContext);
        MarketplaceApp app = getItem(position);
        appView.setTypeface(mTypeface);
        appView.setOnDownloadClickListener(mOnDownloadClickListener);
        // When the style keeps a color, no color is set, so a recycled view keeps the one it had.
        if (mStyle != null && mStyle.getTitleTextColor() != Integer.MAX_VALUE) {
            appView.setTitleTextColor(mStyle.getTitleTextColor());
        }
        if (mStyle != null && mStyle.getDescriptionTextColor() != Integer.MAX_VALUE) {
            appView.setDescriptionTextColor(mStyle.getDescriptionTextColor());
        }
        appView.drawDividers(false, false, false, true);
        appView.fill(app);
        // The icon is requested on every bind, after fill, so a recycled view is asked for the new
        // app's image.
        mIconDisplayRequest.displayAppIcon(appView.getIconView(), app);
        return appView;
    }
}
