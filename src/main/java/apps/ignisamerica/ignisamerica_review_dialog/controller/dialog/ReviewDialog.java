/*
 * Shows a full-screen review prompt, paced by a launch counter and a permission flag kept in
 * shared preferences. Each showFrequency call asks isAllowShow whether the coming launch number is
 * a multiple of the frequency and the flag is still set. It shows the dialog if so, then always
 * stores the incremented count. Never and Review clear the flag so the dialog stops appearing,
 * Review also opens the store page, and Later only dismisses. App name and frequency travel
 * through the fragment arguments and saved state, so a recreated dialog keeps them.
 */
package apps.ignisamerica.ignisamerica_review_dialog.controller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import apps.ignisamerica.ignisamerica_review_dialog.R;
import apps.ignisamerica.ignisamerica_review_dialog.model.manager.ReviewDialogPrefManager;
import apps.ignisamerica.ignisamerica_review_dialog.model.util.CommonUtil;

public class ReviewDialog extends BaseCallbackDialog<ReviewDialog.ReviewDialogCallbackListener> {
    private static final String KEY_APP_NAME = "key_app_name";
    /**
     * Shows the dialog on every fourth launch when no frequency is given.
     */
    private static final int DEFAULT_FREQUENCY = 4;
    private static final String KEY_FREQUENCY = "key_frequency";
    private String mAppName;
    private int mFrequency;

    public static ReviewDialog newInstance(String appName){
        return newInstance(appName, DEFAULT_FREQUENCY);
    }
    public static ReviewDialog newInstance(String appName, int frequency) {

        ReviewDialog reviewDialog = new ReviewDialog();
        // The fields are set for immediate use. The arguments bundle also holds them, because a
        // recreated fragment gets only its arguments, not these fields.
        reviewDialog.mAppName = appName;
        reviewDialog.mFrequency = frequency;
        Bundle bundle = new Bundle();
        bundle.putString(KEY_APP_NAME, appName);
        bundle.putInt(KEY_FREQUENCY, frequency);
        reviewDialog.setArguments(bundle);
        return reviewDialog;
    }


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fresh dialog reads its arguments; after recreation it uses the values saved in
        // onSaveInstanceState.
        if(savedInstanceState == null) {
            mAppName = getArguments().getString(KEY_APP_NAME);
            mFrequency = getArguments().getInt(KEY_FREQUENCY);
        } else {
            mAppName = savedInstanceState.getString(KEY_APP_NAME);
            mFrequency = savedInstanceState.getInt(KEY_FREQUENCY);
        }

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_review);
        // Back presses and outside touches do not close it, so the user must press one of the
        // three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView text_title = (TextView) dialog.findViewById(R.id.text_title);
        // The app name fills the format argument of the review_title string.
        text_title.setText(getString(R.string.review_title, mAppName));

        Button button_never = (Button) dialog.findViewById(R.id.button_never);
        button_never.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; when it is null the callback is simply skipped.
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickNever();
                }
                ReviewDialog.this.dismiss();
                // Clearing the flag makes isAllowShow false on every later call, whatever the
                // count.
                ReviewDialog.this.setIsAllowShowReviewDialog(getActivity(), false);
            }
        });
        Button button_review = (Button) dialog.findViewById(R.id.button_review);
        button_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickReview();
                }
                ReviewDialog.this.dismiss();
                ReviewDialog.this.setIsAllowShowReviewDialog(getActivity(), false);
                showStorePage(getActivity());
            }
        });
        Button button_later = (Button) dialog.findViewById(R.id.button_later);
        button_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCallbackListener() != null) {
                    getCallbackListener().onClickLater();
                }
                // The flag stays set, so the dialog can show again at the next launch that is a
                // multiple of the frequency.
                ReviewDialog.this.dismiss();
            }
        });
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_APP_NAME, mAppName);
        outState.putInt(KEY_FREQUENCY, mFrequency);
    }

    /**
     * The count is incremented whether or not the dialog shows. Example with frequency 4 and a
     * stored count of 3: the coming launch is 4 and 4 % 4 == 0, so it shows and 4 is stored.
     * Stored counts 4 to 6 give launches 5 to 7 and no dialog, and a stored 7 gives 8 and shows it
     * again.
     */
    public boolean showFrequency(Context context, FragmentManager manager, String tag){
        boolean result = isAllowShow(context);
        if (result) {
            super.show(manager, tag);
        }
        incrementLaunchCount(context);
        return result;
    }

    /**
     * Uses the same pacing as the other overload. Returns -1 when the dialog is not shown,
     * otherwise the value super.show returns for the transaction.
     */
    public int showFrequency(Context context, FragmentTransaction transaction, String tag){
        int result = -1;
        if (isAllowShow(context)) {
            result = super.show(transaction, tag);
        }
        incrementLaunchCount(context);
        return result;
    }

    private boolean isAllowShow(Context context){
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        int launchCount = ReviewDialogPrefManager.getLaunchCount(pref);
        int currentLaunchCount = launchCount + 1;
        boolean isAllowShowReviewDialog = ReviewDialogPrefManager.getIsAllowShowReviewDialog(pref);
        // mFrequency must be non-zero, since the modulo would throw ArithmeticException. A
        // frequency of 1 shows the dialog on every launch while the flag is set.
        return (currentLaunchCount % mFrequency == 0) && isAllowShowReviewDialog;
    }

    /**
     * apply writes asynchronously, so the new count is visible in memory at once but reaches
     * storage later.
     */
    private void incrementLaunchCount(Context context){
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        int launchCount = ReviewDialogPrefManager.getLaunchCount(pref);
        int currentLaunchCount = launchCount + 1;
        SharedPreferences.Editor editor = pref.edit();
        ReviewDialogPrefManager.setLaunchCount(editor, currentLaunchCount);
        editor.apply();
    }

    /**
     * Passing true makes the dialog eligible again at the next multiple of the frequency.
     */
    public void setIsAllowShowReviewDialog(Context context ,boolean isAllowShow){
        SharedPreferences pref = ReviewDialogPrefManager.getSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        ReviewDialogPrefManager.setIsAllowShowReviewDialog(editor, isAllowShow);
        editor.apply();
    }


    /**
     * If building the store link throws NameNotFoundException, the error is only logged and no
     * page opens.
     */
    private void showStorePage(Context context) {
        try {
            String storeLink = CommonUtil.getStoreDirectLink(context);
            Uri uri = Uri.parse(storeLink);
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method is called once per button press, before the dialog dismisses.
     */
    public interface ReviewDialogCallbackListener{
        void onClickNever();
        void onClickReview();
        void onClickLater();
    }
}
